/*
 * Shows a paged, pull-to-refresh list of store games, built the same way as the app list.
 * onViewCreated sets up the list and requests the first page. The presenter answers through
 * loadAppSuccess with a page number and through loadAppFinish to end the loading indicator. Pull
 * gestures call refreshApp or loadMoreApp, and a tapped row opens the app detail screen with its
 * id.
 */
package com.solriza.gaofit.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solriza.gaofit.R;
import com.solriza.gaofit.callback.TabStoreAppCallback;
import com.solriza.gaofit.listener.OnItemClickListener;
import com.solriza.gaofit.model.AppViewModel;
import com.solriza.gaofit.presenter.TabStoreAppPresenter;
import com.solriza.gaofit.presenter.TabStoreAppPresenterImpl;
import com.solriza.gaofit.ui.activity.AppDetailActivity;
import com.solriza.gaofit.ui.adapter.AppAdapter;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_app)
public class StoreGameFragment extends BaseFragment implements TabStoreAppCallback, PullLoadMoreRecyclerView.PullLoadMoreListener, OnItemClickListener {
    @ViewInject(R.id.recyclerDashboard)
    PullLoadMoreRecyclerView recyclerDashboard;
    private TabStoreAppPresenter presenter;
    private List<AppViewModel> appViewModels;
    private AppAdapter appAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerDashboard.setLinearLayout();
        recyclerDashboard.setOnPullLoadMoreListener(this);
        // The argument 2 selects this list's content; the app list builds the same presenter with
        // 1.
        presenter = new TabStoreAppPresenterImpl(getActivity(), this, 2);
        presenter.refreshApp();
    }

    @Override
    public void loadAppSuccess(List<AppViewModel> appViewModels, int page) {
        if (page==1) {
            // Page 1 replaces the held list and creates a new adapter, so a refresh drops any
            // pages loaded before.
            this.appViewModels = appViewModels;
            appAdapter = new AppAdapter(appViewModels);
            appAdapter.setOnItemClickListener(this);
            recyclerDashboard.setAdapter(appAdapter);
        } else {
            // Later pages are added to the list kept from page 1, so page 1 must have arrived
            // before this runs.
            this.appViewModels.addAll(appViewModels);
            appAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadAppFinish() {
        recyclerDashboard.setPullLoadMoreCompleted();
    }

    @Override
    public void onRefresh() {
        presenter.refreshApp();
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreApp();
    }

    @Override
    public void onItemClick(int position) {
        // Position indexes the held list, meaning page 1 plus any pages appended since.
        AppViewModel appViewModel = appViewModels.get(position);
        Intent intent = new Intent(getActivity(), AppDetailActivity.class);
        intent.putExtra("id", appViewModel.getId());
        startActivity(intent);
    }
}
