/*
 * Shows one tab of dial orders, filtered by a state value passed in through the arguments. Pages
 * come from a view model owned by this fragment, and order changes arrive through a view model
 * shared with the activity. Page loads start on resume, on pull-to-refresh and on each pageNumber
 * emission. A page-one result replaces the list and later pages are appended, and each result also
 * sets the load-more footer. Row buttons cancel or delete an order, open a payment dialog, or
 * start a device sync. A payment method chosen in the dialog makes payState emit parameters, which
 * are then paid through Alipay or WeChat on a background executor.
 */
package com.solriza.gaofit.feature.dialorder

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.chad.library.adapter4.QuickAdapterHelper
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseBindingFragment
import com.solriza.gaofit.core.model.Alipay
import com.solriza.gaofit.core.model.DailOrder
import com.solriza.gaofit.core.model.Failure
import com.solriza.gaofit.core.model.Loading
import com.solriza.gaofit.core.model.Success
import com.solriza.gaofit.core.model.WechatPay
import app.binding.DailOrderGroupBinding as FragmentDailOrderGroupBinding
import app.binding.PaymentBinding
import app.binding.TipViewBinding
import com.solriza.gaofit.feature.dashboarddetail.DashboardDetailActivity
import com.solriza.gaofit.utils.DeviceUtils
import com.solriza.gaofit.utils.ToastUtil
import com.solriza.gaofit.utils.collectFlow
import app.measure.DeviceCommandHelper
import executor.BackgroundExecutor
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.chad.library.adapter4.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener
import app.device.DeviceStorage

class DailOrderGroupFragment : BaseBindingFragment<FragmentDailOrderGroupBinding>(FragmentDailOrderGroupBinding::inflate) {

    private val adapter: OrderAdapter by lazy { OrderAdapter() }
    /**
     * Read lazily; the !! throws if the fragment was created without the argument that newInstance
     * sets.
     */
    private val state by lazy { arguments?.getInt(KEY_STATE)!! }
    /**
     * The factory hands this tab's state to the view model, and viewModels gives each fragment
     * instance its own copy.
     */
    private val groupViewModel: DailOrderGroupViewModel by viewModels {
        DailOrderGroupViewModel.DailOrderGroupViewModelFactory(
            state
        )
    }
    /**
     * Activity-scoped, so cancel and delete results and refresh requests reach every tab that
     * shares the activity.
     */
    private val orderViewModel: DailOrderViewModel by activityViewModels()
    /**
     * Remembers the page of the latest request so the Loading branch can tell a first-page reload
     * from a load-more, since Loading carries no page.
     */
    private var requestedPage = 1
    /**
     * Load and retry both ask for the page after groupViewModel.currentPage, so a retry requests
     * the same page the failed load did.
     */
    private val loadMoreHelper: QuickAdapterHelper by lazy {
        QuickAdapterHelper.Builder(adapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onLoad() {
                    loadOrders(groupViewModel.currentPage + 1)
                }

                override fun onFailRetry() {
                    loadOrders(groupViewModel.currentPage + 1)
                }
            })
            .build()
    }

    /**
     * Set before the request so the Loading state that follows sees the page being fetched.
     */
    private fun loadOrders(page: Int) {
        requestedPage = page
        groupViewModel.loadDashboardOrders(page)
    }

    /**
     * Page one is reloaded on every resume, so returning from detail or payment screens shows
     * fresh orders.
     */
    override fun onResume() {
        super.onResume()
        loadOrders(1)
    }

    override fun FragmentDailOrderGroupBinding.initView() {
        // A throwaway FrameLayout serves as parent so the layout params resolve without the view
        // being attached.
        val emptyBinding = TipViewBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.empty_state_view, FrameLayout(requireContext()), false)
        )
        com.bumptech.glide.Glide
            .with(requireContext())
            .load(R.mipmap.no_data)
            .override(SizeUtils.dp2px(150F))
            .into((emptyBinding.iconImage))
        emptyBinding.tvTip.setText(R.string.empty_order_tip)
        emptyBinding.tvTip.visibility = View.VISIBLE
        emptyBinding.tvTip.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray9))
        adapter.setStateViewEnable(true)
        adapter.setStateView(emptyBinding.root)
        // The helper's adapter wraps OrderAdapter with the trailing footer; setting OrderAdapter
        // directly would lose load-more.
        recyclerView.adapter = loadMoreHelper.adapter
        swipeRefreshLayout.setOnRefreshListener {
            loadOrders(1)
        }
    }

    override fun initData() {
        // Any emission shows the spinner and restarts from page one; the spinner is cleared by
        // Success or Failure.
        orderViewModel.pageNumber.collectFlow(this) {
            binding.swipeRefreshLayout.isRefreshing = true
            loadOrders(1)
        }
        // The pair holds an order number and its new state; orders not currently listed on this
        // tab are ignored.
        orderViewModel.actionResult.collectFlow(this) {
            LogUtils.i("[收到新状态] 页面类型 $state 订单新状态 $it")
            val position = adapter.items.indexOfFirst { order -> order.outTradeNo == it.first }
            if (position == -1) {
                return@collectFlow
            }
            // Tab 0 keeps any state but -1, while other tabs drop orders whose state no longer
            // matches. For example, an order moving to 5 is removed from tab 1 but updated in
            // place on tab 0.
            if (it.second == -1 || (state != 0 && it.second != state)) {
                // 新状态为 -1 或不属于当前页面类型时，从列表移除
                adapter.removeAt(position)
                // Once the last row is gone, a refresh is requested through the shared view model
                // so the empty view reflects server data.
                if (adapter.items.isEmpty()) {
                    orderViewModel.refreshDailOrderData()
                }
            } else {
                // 更新订单状态并局部刷新该条目
                adapter.getItem(position)!!.let { order ->
                    adapter.set(position, order.copy(state = it.second))
                }
                adapter.notifyItemChanged(position, "update_order_state")
            }
        }
        groupViewModel.ordersState.collectFlow(this) {
            when (it) {
                is Success -> {
                    val body = it.value
                    // Page one replaces the list and scrolls to the top, and later pages are
                    // appended.
                    if (groupViewModel.currentPage == 1) {
                        adapter.submitList(body.data)
                        binding.recyclerView.smoothScrollToPosition(0)
                    } else {
                        adapter.addAll(body.data)
                    }
                    // Treats pages as 10 items: with count 23, page 2 gives 20 < 23 so more
                    // remain, and page 3 gives 30 ≥ 23 so the end is reached.
                    loadMoreHelper.setTrailingLoadState(com.chad.library.adapter4.loadState.LoadState.NotLoading(groupViewModel.currentPage * 10 >= body.count))
                    binding.swipeRefreshLayout.isRefreshing = false
                }

                is Loading -> {
                    // First-page loads rely on the swipe spinner instead of the footer.
                    if (requestedPage != 1) {
                        loadMoreHelper.setTrailingLoadState(com.chad.library.adapter4.loadState.LoadState.Loading)
                    }
                }

                is Failure -> {
                    // The Error footer offers a retry, which goes to onFailRetry.
                    loadMoreHelper.setTrailingLoadState(com.chad.library.adapter4.loadState.LoadState.Error(it.throwable))
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }
        }

        // Emits after the payment dialog calls payOrder.
        groupViewModel.payState.collectFlow(this) {
            when (it) {
                is Alipay -> payWithAlipay(it)
                is WechatPay -> payWithWechat(it)
            }
        }

        adapter.addOnItemChildClickListener(R.id.btn_cancel) { adapter, view, position ->
            val order = adapter.getItem(position) ?: return@addOnItemChildClickListener
            // Only state 1 cancels and only state 5 deletes; other states do nothing.
            if (order.state == 1) {
                orderViewModel.cancelDashboardOrder(order.outTradeNo)
            }else if (order.state == 5){
                orderViewModel.deleteDashboardOrder(order.outTradeNo)
            }
        }

        adapter.addOnItemChildClickListener(R.id.btn_confirm) { adapter, view, position ->
            val order = adapter.getItem(position) ?: return@addOnItemChildClickListener
            showPaymentDialog(order)
        }

        adapter.addOnItemChildClickListener(R.id.iv_more) { adapter, view, position ->
            val order = adapter.getItem(position) ?: return@addOnItemChildClickListener

            // Uses the order's first dashboard, and does nothing if the order has none.
            startDeviceDownload(order.dashboardInformations?.firstOrNull()?.id ?: return@addOnItemChildClickListener)
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val order = adapter.getItem(position) ?: return@setOnItemClickListener
            val info = order.dashboardInformations?.firstOrNull() ?: return@setOnItemClickListener
            // Opens the detail screen for the first dashboard in the order, and does nothing if
            // there is none.
            DashboardDetailActivity.Launcher.start(requireContext(), info.id, false, "", info.imgUrl, null, -1L, false, info.dashboardName, info.dashboardEnname, info.dashboardPrice, info.dashboardContent, info.dashboardEncontent)
        }

    }

    private fun showPaymentDialog(order: DailOrder) {
        BottomDialog.build()
            .setCustomView(PaymentMethodDialog(order, this))
            .show()
    }

    private fun payWithAlipay(payParam: Alipay) {
        // payV2 blocks until the Alipay flow finishes, so it runs on the executor rather than the
        // main thread.
        BackgroundExecutor.getInstance().execute {
            val alipay = PayTask(requireActivity())
            val result = alipay.payV2(payParam.body, true)
            LogUtils.i("pay ${GsonUtils.toJson(result)}")
            // Only resultStatus 9000 counts as success; any other status shows the failure toast
            // and logs the memo.
            if (result["resultStatus"] == "9000") {
                ToastUtil.showShortResource(R.string.payment_successful)
                // Posted to the UI thread because onPaymentSuccess changes views and the adapter;
                // it is skipped if the fragment is detached.
                activity?.runOnUiThread { onPaymentSuccess() }
            } else {
                ToastUtil.showShortResource(R.string.payment_fail)
                LogUtils.i("[支付宝支付失败] ${result["memo"]}")
            }
        }
    }

    /**
     * Copies the server's parameters one to one into PayReq; sendReq only hands off to WeChat, and
     * no result comes back through this method.
     */
    private fun payWithWechat(payParam: WechatPay) {
        BackgroundExecutor.getInstance().execute {
            val api = WXAPIFactory.createWXAPI(
                requireContext(), getString(R.string.wechat_pay_value)
            )
            val req = PayReq()
            req.appId = payParam.body.appid
            req.partnerId = payParam.body.partnerid
            req.prepayId = payParam.body.prepayid
            req.packageValue = payParam.body.packageValue
            req.nonceStr = payParam.body.noncestr
            req.timeStamp = payParam.body.timestamp
            req.sign = payParam.body.sign
            api.sendReq(req)
        }
    }

    /**
     * Looks for the last paid order among the rows already loaded; if it is not on this tab's
     * loaded pages, only a toast is shown and no refresh is requested.
     */
    fun onPaymentSuccess() {
        val dashboardId = findDashboardId(groupViewModel.lastOutTradeNo)
        if (dashboardId == null) {
            ToastUtil.showShortResource(R.string.unknown_payment_state)
            return
        }
        startDeviceDownload(dashboardId)
        orderViewModel.refreshDailOrderData()
    }

    /**
     * Returns early with a toast when no device is connected; otherwise the toast text depends on
     * the stored device type.
     */
    private fun startDeviceDownload(dashboardId: Int) {
        val device = DeviceStorage.loadDevice(requireContext())
        if (!DeviceUtils.isConnected(device)) {
            ToastUtil.showShortResource(R.string.toast_device_not_connected)
            return
        }
        DeviceCommandHelper.syncFile(
            requireContext(), device.type, 1, 0, dashboardId
        )
        ToastUtil.showShortResource(
            if (DeviceCommandHelper.isType8(device.type) || DeviceCommandHelper.isType9To11(device.type)) {
                R.string.switching
            } else {
                R.string.ready_download
            }
        )
    }

    /**
     * Returns the first dashboard id of the matching order, or null when no row matches or the
     * order has no dashboards.
     */
    private fun findDashboardId(outTradeNo: String?): Int? {
        return adapter.items.find { it.outTradeNo == outTradeNo }?.dashboardInformations?.firstOrNull()?.id
    }

    // 支付方式选择对话框
    class PaymentMethodDialog(private val order: DailOrder, private val fragment: DailOrderGroupFragment) :
        OnBindView<BottomDialog>(R.layout.dialog_payment_method_choose) {

        /**
         * Binds the price and preselects WeChat, lets a tap on either row check its radio, and
         * keeps the two radios mutually exclusive.
         */
        @SuppressLint("SetTextI18n")
        override fun onBind(dialog: BottomDialog, v: View) {
            val binding = PaymentBinding.bind(v)
            binding.priceText.text = "￥" + order.payPrice
            binding.wechatRadio.isChecked = true
            // 点击一整行的时候
            binding.alipayLayout.setOnClickListener { binding.alipayRadio.isChecked = true }
            binding.wechatLayout.setOnClickListener { binding.wechatRadio.isChecked = true }
            // 设置选择监听,当选中一个时,其他的要取消选中
            binding.alipayRadio.setOnCheckedChangeListener { _, isChecked ->
                if (binding.wechatRadio.isChecked == isChecked) {
                    // Changing the other radio fires its own listener, which then finds the two
                    // states differ and stops, so the listeners do not loop.
                    binding.wechatRadio.isChecked = !isChecked
                }
            }
            binding.wechatRadio.setOnCheckedChangeListener { _, isChecked ->
                if (binding.alipayRadio.isChecked == isChecked) {
                    binding.alipayRadio.isChecked = !isChecked
                }
            }
            binding.confirmButton.setOnClickListener {
                dialog.dismiss()
                // Pay type 1 is Alipay and 2 is WeChat; the parameters come back to the fragment
                // through payState.
                fragment.groupViewModel
                    .payOrder(order.outTradeNo, if (binding.alipayRadio.isChecked) 1 else 2)
            }
        }
    }

    companion object {
        private const val KEY_STATE = "key_state"

        /**
         * Supplies KEY_STATE, which the lazy state property requires.
         */
        fun newInstance(state : Int) =
            DailOrderGroupFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_STATE, state)
                }
            }
    }
}
