/*
 * Lists a component's dashboard items page by page, with pull-to-refresh and load-more at the end
 * of the list. requestPage records the page and asks the view model to load it. The dashboardState
 * collector then replaces or appends the adapter's items and sets the footer state. The start
 * method passes the title and ID in as intent extras.
 */
package com.solriza.gaofit.feature.store

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import app.binding.DashboardBinding as ActivityMoreDashboardBinding
import app.binding.TipViewBinding
import com.chad.library.adapter4.QuickAdapterHelper
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import com.solriza.gaofit.core.model.Failure
import com.solriza.gaofit.core.model.Loading
import com.solriza.gaofit.core.model.Success
import com.solriza.gaofit.utils.collectFlow
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter

class MoreDashboardActivity :
    BaseActivity<ActivityMoreDashboardBinding>(ActivityMoreDashboardBinding::inflate) {
    private val viewModel: MoreDashboardViewModel by viewModels()
    /**
     * The non-null assertions rely on the extras being present, as start supplies them. An intent
     * without these extras throws on first access.
     */
    private val name by lazy { intent.getStringExtra(KEY_NAME)!! }
    private val stId by lazy { intent.getStringExtra(KEY_ST_ID)!! }

    private val adapter: TabStoreItemAdapter by lazy { TabStoreItemAdapter(this, 1) }
    /**
     * Last page asked for, which lets the Loading branch tell a page 1 load from a load-more.
     */
    private var requestedPage = 1
    /**
     * Wraps the item adapter with a trailing load-state footer. Both reaching the end and tapping
     * retry ask for the page after the view model's current one.
     */
    private val loadMoreHelper: QuickAdapterHelper by lazy {
        QuickAdapterHelper.Builder(adapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() =
                    requestPage(viewModel.page + 1)

                override fun onFailRetry() =
                    requestPage(viewModel.page + 1)
            })
            .build()
    }

    private fun requestPage(page: Int) {
        requestedPage = page
        viewModel.getDashboardByPage(stId, page)
    }

    override fun initData() {
        requestPage(viewModel.page)
        // collected from creation, as the tab does: the first page can come before onStart
        viewModel.dashboardState.collectFlow(this, Lifecycle.State.CREATED) { state ->
            when (state) {
                is Failure -> {
                    loadMoreHelper.setTrailingLoadState(LoadState.Error(state.throwable))
                    binding.swipeRefreshLayout.isRefreshing = false
                }

                is Loading -> {
                    // A page 1 load shows only the swipe indicator, not the footer spinner.
                    if (requestedPage != 1) loadMoreHelper.setTrailingLoadState(LoadState.Loading)
                }

                is Success -> {
                    val response = state.value
                    // Page 1 replaces the list, so a refresh drops earlier pages, and later pages
                    // are appended.
                    if (viewModel.page == 1) { // 初次请求或者刷新
                        adapter.submitList(response.data)
                    } else {
                        adapter.addAll(response.data)
                    }
                    loadMoreHelper.setTrailingLoadState(
                        LoadState.NotLoading(viewModel.page * 30 >= response.count)
                    )
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }
        }
    }

    override fun ActivityMoreDashboardBinding.initView() {
        titleBar.ivBack.setOnClickListener { finish() }
        titleBar.run {
            tvTitle.text = name
        }
        recyclerView.run {
            // Inside run, adapter names the RecyclerView's own property. It receives the helper's
            // combined adapter so the footer follows the items.
            adapter = loadMoreHelper.adapter
        }

        // The temporary FrameLayout only supplies layout parameters for inflation; the view is not
        // attached to it.
        TipViewBinding.bind(
            LayoutInflater.from(this@MoreDashboardActivity).inflate(
                R.layout.empty_state_view, FrameLayout(this@MoreDashboardActivity), false
            )
        ).let {
            Glide.with(this@MoreDashboardActivity)
                .load(R.mipmap.emptystate)
                .override(SizeUtils.dp2px(220f))
                .into(it.iconImage)
            adapter.setStateView(it.root)
        }
        // Lets the adapter show the empty-state view when its list is empty.
        adapter.setStateViewEnable(true)

        swipeRefreshLayout.setOnRefreshListener {
            // A refresh restarts from page 1, whose Success result replaces the list.
            requestPage(1)
        }
    }

    companion object {
        /**
         * @param name 组件名称，用于该页面的展示
         * @param stId 组件ID，用于分页查询数据
         */
        fun start(context: Context, name: String, stId: String) {
            // Blank values are logged, and no screen is opened.
            if (name.isBlank() || stId.isBlank()) {
                LogUtils.w("name or stId is blank")
                return
            }
            context.startActivity(
                Intent(context, MoreDashboardActivity::class.java)
                    .putExtra(KEY_NAME, name)
                    .putExtra(KEY_ST_ID, stId)
            )
        }

        private const val KEY_NAME = "key_name"
        private const val KEY_ST_ID = "key_st_id"
    }

}
