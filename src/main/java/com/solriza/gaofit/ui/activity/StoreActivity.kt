/*
 * Shows a three-column grid of watch dials of one type, loaded page by page through a presenter.
 * onCreate reads the type and name extras, sets up the list, then checks the stored device; only
 * when that check passes does it create the presenter and request the first page. The presenter
 * answers through onDashboardLoaded with a page number: page 1 replaces the kept list, later pages
 * append to it. Pull-to-refresh reloads from the start, load-more asks for the next page, and
 * tapping an item opens the detail screen with that model.
 */
package com.solriza.gaofit.ui.activity

import adapter.DashboardAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ble.DeviceCommandHelper
import com.blankj.utilcode.util.LogUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.WatchApplication
import com.solriza.gaofit.model.DashboardModel
import com.solriza.gaofit.pojo.BleDevice
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView
import contract.DashboardView
import databinding.StoreDashboardBinding
import listener.OnItemClickListener
import manager.BleDeviceManager
import org.xutils.view.annotation.ContentView
import presenter.DashboardPresenter
import presenter.DashboardPresenterImpl
import util.ViewShowMarksChecker

@ContentView(R.layout.fragment_store_dashboard)
class StoreActivity : BaseActivity(), DashboardView, PullLoadMoreRecyclerView.PullLoadMoreListener,
    OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned first in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: StoreDashboardBinding

    /**
     * Stays null when the device check fails, so the safe calls in onRefresh and onLoadMore then
     * do nothing.
     */
    var presenter: DashboardPresenter? = null
    /**
     * Holds the page 1 list that later pages are appended to; item clicks index into it.
     */
    var dashboardList: MutableList<DashboardModel>? = null
    var adapter: DashboardAdapter? = null

    //表盘的类型
    var type = 0

    var name: String = "--" //表盘的名字

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        mBinding = StoreDashboardBinding.inflate(layoutInflater)
        setContentView(mBinding.getRoot())


        // Missing extras fall back to type 0 and name "--".
        type = intent.getIntExtra("TYPE", 0)
        name = intent.getStringExtra("NAME") ?: "--"

        // The list is set up before the device check, so the check can turn pulling off on an
        // unsupported device.
        initRecyclerView()
        initDeviceCheck()
    }

    /**
     * 检查设备是否支持该类型的表盘
     */
    fun initDeviceCheck() {
        val device: BleDevice? = BleDeviceManager.getDevice(WatchApplication.context)
        // Dial-capable device types need non-null, supported marks; other devices are blocked only
        // when marks exist and are unsupported; with no device, loading goes ahead.
        if (device != null && DeviceCommandHelper.isDialSupportType(device.type)) {
            if (device.viewShowMarks == null || !ViewShowMarksChecker.isSupported(device.viewShowMarks)) {
                mBinding.emptyText.setText(R.string.device_no_support)
                mBinding.recyclerView.setPullRefreshEnable(false)
                mBinding.recyclerView.setVisibility(View.GONE)
                mBinding.emptyLayout.setVisibility(View.VISIBLE)
                return
            }
        } else if (device != null && device.viewShowMarks != null) {
            if (!ViewShowMarksChecker.isSupported(device.viewShowMarks)) {
                mBinding.emptyText.setText(R.string.device_no_support)
                mBinding.recyclerView.setVisibility(View.GONE)
                mBinding.recyclerView.setPullRefreshEnable(false)
                mBinding.emptyLayout.setVisibility(View.VISIBLE)
                return
            }
        }
        presenter = DashboardPresenterImpl(this, this)
        LogUtils.i("加载表盘请求")
        presenter?.loadDashboards(type)
    }

    fun exitActivity() {
        finish()
    }

    fun initRecyclerView() {
        mBinding.recyclerView.setGridLayout(3)
        mBinding.recyclerView.setFooterViewText(getString(R.string.loading))
        mBinding.recyclerView.setOnPullLoadMoreListener(this)
        mBinding.recyclerView.setPullRefreshEnable(true)


        adapter = DashboardAdapter(this).apply {
            setOnItemClickListener(this@StoreActivity)
        }
        mBinding.recyclerView.setAdapter(adapter)
    }


    /**
     * 更新数据
     *
     * @param list 表盘集合
     */
    override fun onDashboardLoaded(list: MutableList<DashboardModel>?, page: Int) {
        LogUtils.e("Max---", "获取页数 =  $page    当前类型 = $type")
        mBinding.emptyLayout.setVisibility(View.GONE)

        // A null list counts as empty, so the non-null assertions below run only on a list with
        // items.
        val isEmptyData = list == null || list.isEmpty()
        if (!isEmptyData) {
            val size = list!!.size
            // The page cursor advances only when a page returned items, so an empty page leaves it
            // in place.
            presenter!!.nextPage()
        }
        //第一页且没有数据时显示空提示
        if (isEmptyData && page == 1) {
            LogUtils.i("暂无数据")

            mBinding.emptyText.setText(R.string.no_data)
            adapter?.setData(list)
            mBinding.emptyLayout.setVisibility(View.VISIBLE)
        } else if (page == 1) {
            this.dashboardList = list
            adapter?.setData(list)
        } else {
            if (!isEmptyData) {
                dashboardList?.addAll(list!!)
                adapter?.j()
            }
        }
    }

    override fun onLoadComplete() {
        mBinding.recyclerView.l()
    }

    /**
     * Requests the first page again; the response arrives with page 1 and replaces the kept list.
     */
    override fun onRefresh() {
        LogUtils.i("刷新表盘")

        presenter?.loadDashboards(type)
    }

    override fun onLoadMore() {
        LogUtils.i("加载更多")
        presenter?.loadMoreDashboards(type)
    }


    /**
     * Clears the grid and shows the timeout text in the empty layout.
     */
    override fun showTimeoutError() {
        adapter?.setData(null)
        mBinding.emptyText.setText(R.string.error_time_out)
        mBinding.emptyLayout.setVisibility(View.VISIBLE)
    }

    override fun onItemClick(position: Int) {
        val intent = Intent(this,
            DashboardDetailActivity::class.java)
        // The position indexes the kept list; if no page has loaded, the extra is null.
        intent.putExtra("dashboardModel", dashboardList?.get(position))
        startActivity(intent)
    }
}
