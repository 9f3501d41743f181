/*
 * Builds the home screen's tab pager. It asks TabHomePresenter for news categories, and when they
 * arrive creates a leading video tab plus one HomeNewFragment per category, keeping the fragments
 * and titles lists aligned by index. The tabs are shown in a ViewPager tied to a scrollable
 * TabLayout. If no categories arrive, an error layout with a retry control is shown. Reselecting
 * the tab titled 推荐* opens a dialog. Confirming it stores CLOSE_RECOMMEND, sets
 * MainActivity.isCloseReCommend, drops that tab and rebuilds the pager. The stored flag removes
 * the tab again whenever categories are reloaded.
 */
package com.solriza.gaofit.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.callback.TabHomeCallback;
import com.solriza.gaofit.listener.OnItemClickListener;
import com.solriza.gaofit.model.ArticleViewModel;
import com.solriza.gaofit.model.DashboardModel;
import com.solriza.gaofit.model.HomeViewModel;
import com.solriza.gaofit.model.NewsTypeModel;
import com.solriza.gaofit.presenter.TabHomePresenter;
import com.solriza.gaofit.presenter.TabHomePresenterImpl;
import com.solriza.gaofit.ui.activity.DashboardDetailActivity;
import com.solriza.gaofit.ui.activity.MainActivity;
import com.solriza.gaofit.ui.activity.SearchActivity;
import com.solriza.gaofit.ui.activity.WebActivity;
import com.solriza.gaofit.ui.adapter.HomeNewsAdapter;
import com.solriza.gaofit.ui.adapter.HomeViewPageAdapter;
import com.solriza.gaofit.utils.DensityUtil;
import com.solriza.gaofit.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *@Description: 首页
 */


@ContentView(R.layout.fragment_tab_home)
public class TabHomeFragment extends BaseFragment implements TabHomeCallback, OnItemClickListener {
    @ViewInject(R.id.search)
    LinearLayout search;
    @ViewInject(R.id.viewStatusBar)
    View viewStatusBar;
    @ViewInject(R.id.tabs)
    TabLayout tabs;
    @ViewInject(R.id.view_pager)
    ViewPager viewPager;
    @ViewInject(R.id.error_ll)
    LinearLayout errorLl;

    private HomeViewModel homeViewModel;
    /**
     * fragments and news are parallel lists: title i belongs to fragment i, so every removal or
     * rebuild changes both together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> news = new ArrayList<>();
    private TabHomePresenter presenter;
    /**
     * Maps a clicked position in the news list to an article and opens its address with the
     * article title.
     */
    private HomeNewsAdapter.OnItemClickListener newsOnItemClickListener = new HomeNewsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            ArticleViewModel article = (ArticleViewModel) homeViewModel.getNewsList().get(position);
            startWeb(article.getUrl(), article.getTitle());
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sizes the spacer view to the status bar height so the content starts below it.
        viewStatusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getStatusBarHeightCompat(getContext())));
        presenter = new TabHomePresenterImpl(getActivity(), this);
        // The categories arrive asynchronously through the getNewsType callback, which builds the
        // tabs.
        presenter.getNewsType();

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Only reselecting the tab whose text is exactly 推荐* opens the dialog; selecting
                // it the first time does nothing.
                if (tab.getText().equals("推荐*")){
                    setDialog();
                }
            }
        });

    }

    private void setDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定要关闭推荐");
        builder.setNegativeButton(R.string.dialog_cancel,null);
        // The flag is saved for later launches and set on MainActivity before the pager is
        // rebuilt, so HomeNewFragment pages created afterwards use the closed address mapping.
        builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SPUtil.setBoolean(WatchApplication.sApp, "CLOSE_RECOMMEND",true);
                MainActivity.isCloseReCommend = true;

                removeRecommend();
                setViewPager();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        setDialogWindow(dialog);
    }

    private void removeRecommend(){
        // Looks the tab up by title. If it is absent, indexOf gives -1 and nothing changes, so a
        // repeated call is harmless.
        int index = news.indexOf("推荐*");
        if (index >= 0){
            fragments.remove(index);
            news.remove(index);
        }
    }

    /**
     * Widens the dialog to 95% of the screen and centres it. For example, a 1080 px wide display
     * gives 1026 px. It runs after show(), once the window exists.
     */
    private void setDialogWindow(AlertDialog alertDialog){
        Window dialogWindow = alertDialog.getWindow();
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void startWeb(String url, String title) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Event(value = R.id.search, type = View.OnClickListener.class)
    private void searchClick(View view) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Event(value = R.id.search_ll, type = View.OnClickListener.class)
    private void searchLlClick(View view) {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    /**
     * Retry control on the error layout; it repeats the category request.
     */
    @Event(value = R.id.refresh_tv, type = View.OnClickListener.class)
    private void refreshTvClick(View view) {
        presenter.getNewsType();
    }

    /**
     * Opens the detail screen for the dashboard item at the clicked position, passing its id.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
        intent.putExtra("id", ((DashboardModel) homeViewModel.getDashboards().get(position)).getId());
        startActivity(intent);
    }

    @Override
    public void getNewsType(List<NewsTypeModel> newsTypeModels) {
        // A null or empty answer shows the error layout and leaves any existing tabs as they were.
        if (newsTypeModels != null && newsTypeModels.size() > 0) {
            errorLl.setVisibility(View.GONE);
            setTabLayout(newsTypeModels);
        } else {
            errorLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds both lists from scratch. For example, categories A (id 0) and B (id 3) give tabs 视频
     * (-1), A (0) and B (3); the video tab's -1 matches HomeNewFragment's video index when
     * recommendations are on.
     */
    private void setTabLayout(List<NewsTypeModel> newsTypeModels) {
        fragments.clear();
        news.clear();
        //视频
        fragments.add(HomeNewFragment.newInstance(-1,"视频"));
        news.add("视频");
        for (NewsTypeModel news : newsTypeModels) {
            fragments.add(HomeNewFragment.newInstance(news.getId(),news.getNewsType()));
            this.news.add(news.getNewsType());
        }
        if (SPUtil.getBoolean(WatchApplication.sApp, "CLOSE_RECOMMEND",false)){
            removeRecommend();
        }
        setViewPager();
    }

    /**
     * Called after every rebuild and removal. A new adapter replaces the old one, one page on each
     * side stays alive offscreen, and setupWithViewPager recreates the tabs from the adapter's
     * titles.
     */
    private void setViewPager(){
        viewPager.setNestedScrollingEnabled(true);
        viewPager.setOffscreenPageLimit(1);
        HomeViewPageAdapter adapter = new HomeViewPageAdapter(getContext(), getChildFragmentManager(), fragments, news);
        viewPager.setAdapter(adapter);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setupWithViewPager(viewPager);
    }

}
