/*
 * Shows a three-column, paged grid of dashboards of one type, with pull-to-refresh and load-more.
 * getInstance stores the type in the fragment arguments. onCreate reads the type back and computes
 * the cell width, and onViewCreated, which runs after it, builds the adapter with that width and
 * requests the first page. Results come back through loadDashboardsSuccess, which decides whether
 * load-more stays on and whether the empty panel shows; errors reuse that panel with a retry
 * message.
 */
package com.solriza.gaofit.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.callback.TabStoreDashboardCallback;
import com.solriza.gaofit.listener.OnItemClickListener;
import com.solriza.gaofit.model.DashboardModel;
import com.solriza.gaofit.presenter.TabStoreDashboardPresenter;
import com.solriza.gaofit.presenter.TabStoreDashboardPresenterImpl;
import com.solriza.gaofit.ui.activity.DashboardDetailActivity;
import com.solriza.gaofit.ui.adapter.StoreDashboardAdapter;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_store_dashboard)
public class StoreDashboardFragment extends BaseFragment implements TabStoreDashboardCallback, PullLoadMoreRecyclerView.PullLoadMoreListener, OnItemClickListener {
    @ViewInject(R.id.recyclerDashboard)
    PullLoadMoreRecyclerView recyclerDashboard;
    @ViewInject(R.id.no_data_ll)
    LinearLayout noDataLl;
    @ViewInject(R.id.message_tv)
    TextView messageTv;
    private TabStoreDashboardPresenter presenter;
    private List<DashboardModel> dashboardModels;
    private StoreDashboardAdapter adapter;
    private int width;
    private static final String DASHBOARD_TYPE = "DASHBOARD_TYPE";
    private int type;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerDashboard.setGridLayout(3);
        recyclerDashboard.setFooterViewText(getString(R.string.loading));
        recyclerDashboard.setOnPullLoadMoreListener(this);
        // dashboardModels is still null at this point, and the adapter gets real data through
        // setData when page 1 arrives.
        adapter = new StoreDashboardAdapter(dashboardModels, width);
        adapter.setOnItemClickListener(this);
        recyclerDashboard.setAdapter(adapter);
        presenter = new TabStoreDashboardPresenterImpl(getContext(), this);
        presenter.refreshDashboards(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen width minus two 15dp margins on each side, split into three columns; e.g. a
        // 1080px screen at 3x density gives (1080 - 90 - 90) / 3 = 300px.
        width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15) * 2 - SizeUtils.dp2px(15) * 2) / 3;
        if (getArguments() != null) {
            // Without arguments the type stays 0.
            type = getArguments().getInt(DASHBOARD_TYPE);
        }

    }

    @Override
    public void onRefresh() {
        presenter.refreshDashboards(type);
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreDashboards(type);
    }

    @Override
    public void loadDashboardsSuccess(List<DashboardModel> dashboardModels, int page) {
        noDataLl.setVisibility(View.GONE);
        //没有数据或数据量达不到limit值时,关闭上拉刷新
        if (dashboardModels == null || dashboardModels.isEmpty () || dashboardModels.size() < presenter.getLimit()) {
            recyclerDashboard.setPushRefreshEnable (false);
        }
        //第一页没有数据时显示无数据页面
        if ((dashboardModels == null || dashboardModels.isEmpty()) && page == 1) {
            messageTv.setText(R.string.no_data);
            // The adapter is given the empty or null result so items from an earlier load are no
            // longer shown.
            adapter.setData(dashboardModels);
            adapter.notifyDataSetChanged();
            noDataLl.setVisibility(View.VISIBLE);
            return;
        }
        if (page==1) {
            //数据量达到limit值时打开上拉刷新
            recyclerDashboard.setPushRefreshEnable (dashboardModels.size() >= presenter.getLimit());
            // The held list is replaced so later pages append to this one and onItemClick indexes
            // it.
            this.dashboardModels = dashboardModels;
            adapter.setData(dashboardModels);
            adapter.notifyDataSetChanged();
        } else if(dashboardModels != null && !dashboardModels.isEmpty()){
            this.dashboardModels.addAll(dashboardModels);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadDashboardsFinish() {
        recyclerDashboard.setPullLoadMoreCompleted();
    }

    @Override
    public void loadDashboardsError() {
        // The message is set before the panel is shown, and the list is left as it was.
        messageTv.setText("请求异常,请重试!");
        noDataLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
        // The whole model is passed to the detail screen under the "dashboardModel" key, not just
        // an id.
        intent.putExtra("dashboardModel", dashboardModels.get(position));
        startActivity(intent);
    }
    /**
     * Keeping the type in the arguments rather than only in a field lets onCreate read it back,
     * including when the system recreates the fragment.
     */
    public static StoreDashboardFragment getInstance(int type) {
        StoreDashboardFragment storeDashboardFragment = new StoreDashboardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DASHBOARD_TYPE, type);
        storeDashboardFragment.setArguments(bundle);
        return storeDashboardFragment;
    }
}
