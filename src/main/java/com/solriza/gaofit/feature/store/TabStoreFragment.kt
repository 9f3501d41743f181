/*
 * Shows the dashboard list as groups and keeps it in step with network and device state. The view
 * model's dashboard flow is the only source the adapter is filled from. Network changes load the
 * list or clear it. Device broadcasts reload the list only when it is empty, and an unbind clears
 * it. The broadcast receiver is registered in onCreate and unregistered in onDestroy, so it
 * outlives individual views but not the fragment. Pull-to-refresh asks for a reload, and its
 * spinner stops when a list arrives or after three seconds.
 */
package com.solriza.gaofit.feature.store

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseBindingFragment
import com.solriza.gaofit.utils.collectFlow
import app.binding.FragmentTabStoreNewBinding
import app.binding.TipViewBinding
import com.chad.library.adapter4.BaseQuickAdapter.OnItemChildClickListener
import network.NetworkUtils2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 款式Fragment
 */
class TabStoreFragment : BaseBindingFragment<FragmentTabStoreNewBinding>(FragmentTabStoreNewBinding::inflate) {
    private val viewModel: TabStoreViewModel by viewModels()

    private val adapter by lazy { DashboardGroupAdapter(requireContext()) }

    override fun FragmentTabStoreNewBinding.initView() {
        // The refresh gesture is allowed only if the network was connected when the view was
        // built.
        swipeRefreshLayout.isEnabled = NetworkUtils2.isConnected
        recyclerView.adapter = adapter
        // A throwaway FrameLayout is passed as parent so the root gets proper layout params, while
        // attachToRoot false keeps it from being attached.
        val emptyLayout = LayoutInflater.from(context).inflate(R.layout.empty_state_view, FrameLayout(requireContext()), false)
        val emptyBinding = TipViewBinding.bind(emptyLayout)
        // 加载空状态图片并设置尺寸
        Glide.with(requireContext())
            .load(R.mipmap.emptystate)
            .override(SizeUtils.dp2px(220f))
            .into(emptyBinding.iconImage)
        emptyBinding.tipText.setText(R.string.tip_empty_dail)
        emptyBinding.tipText.visibility = View.VISIBLE
        // The adapter shows this view in place of rows whenever its list is empty, which covers
        // both offline and no-data cases.
        adapter.setStateView(emptyBinding.root)
        adapter.setStateViewEnable(true)

        adapter.run {
            // The tapped row is expected to be a Triple whose first two parts are Strings, and
            // those two are passed on to the "more" screen; other item types are ignored.
            addOnItemChildClickListener(R.id.ll_more) { itemAdapter, _, position ->
                (itemAdapter.getItem(position) as? Triple<*, *, *>)?.let { triple ->
                    MoreDashboardActivity.start(requireContext(), triple.first as String, triple.second as String)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter().apply {
            addAction("com.solriza.gaofit.UNBIND_BLE_DEVICE")
            addAction("com.weitetech.wear.UPDATE_DEVICE_NAME")
            addAction("com.solriza.gaofit.DEVICE_STATUS_SUCCESS")
        }
        // The same context must be used to unregister in onDestroy; RECEIVER_EXPORTED lets
        // broadcasts from outside the app reach it.
        ContextCompat.registerReceiver(requireContext(), statusReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        requireContext().unregisterReceiver(statusReceiver)
    }

    override fun initData() {
        // On each emission the connection flag is read again: if connected the list is loaded,
        // otherwise it is cleared, so going offline empties the screen.
        NetworkUtils2.userLiveData.observe(this) {
            val isConnected = NetworkUtils2.isConnected
            if (isConnected) {
                viewModel.loadDashboardList()
            } else {
                viewModel.clearData()
            }
        }
        // Every new list stops the refresh spinner; an empty list brings up the state view.
        viewModel.getDashboards().collectFlow(viewLifecycleOwner, Lifecycle.State.CREATED) { list ->
            binding.swipeRefreshLayout.isRefreshing = false
            adapter.submitList(list)
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.loadDashboardList()
            // This fallback stops the spinner after 3000 ms if no list arrives; it runs in the
            // view's scope, so it is cancelled if the view is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(3000)
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }


    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.solriza.gaofit.DEVICE_STATUS_SUCCESS" -> {
                    // A reload happens only when nothing is shown yet, so an existing list is not
                    // fetched again on every status broadcast.
                    if (viewModel.getDashboards().value.isEmpty()) {
                        viewModel.loadDashboardList()
                    }
                }

                "com.solriza.gaofit.UNBIND_BLE_DEVICE" -> {
                    viewModel.clearData()
                }

                "com.weitetech.wear.UPDATE_DEVICE_NAME" -> {
                    // 蓝牙名称更改后重新获取款式
                    if (viewModel.getDashboards().value.isEmpty()) {
                        viewModel.loadDashboardList()
                    }
                }
            }
        }
    }
}
