/*
 * Loads a paged app list of one fixed type for a TabStoreAppCallback page, sending type, page,
 * page size and device locale as a GET. refreshApp and loadMoreApp only move the page counter and
 * then share loadApp. The callbacks in loadApp report data with the page the request asked for and
 * always end with loadAppFinish.
 */
package com.solriza.gaofit.presenter;

import android.content.Context;

import com.solriza.gaofit.callback.TabStoreAppCallback;
import com.solriza.gaofit.result.AppResult;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;

import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TabStoreAppPresenterImpl extends BasePresenterImpl<TabStoreAppCallback> implements TabStoreAppPresenter {

    private int type;

    /**
     * The page number starts at 1. loadMoreApp advances it before the request is sent, so it
     * already names the page being fetched.
     */
    private int page = 1;
    private final int limit = 20;

    public TabStoreAppPresenterImpl(Context context, TabStoreAppCallback tabStoreAppCallback, int type) {
        super(context, tabStoreAppCallback);
        this.type = type;
    }

    @Override
    public void refreshApp() {
        page = 1;
        loadApp();
    }

    @Override
    public void loadMoreApp() {
        page++;
        loadApp();
    }

    private void loadApp() {
        RequestParams params = new RequestParams("http://watch.vendor.example/api/v1/app/getApp");
        // Joins language and country, so en and US give "en_US"; a locale with no country gives
        // "en_".
        params.addBodyParameter("lang", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        NetUtil.addBaseParams(params);
        // Captured because page can change before the reply arrives. The reported page and the
        // rollback test both use the page this request asked for.
        final int requestPage = page;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                AppResult appsResult = gson.fromJson(result, AppResult.class);
                if (appsResult.isSuccess()) {
                    pageView.loadAppSuccess(appsResult.getData(), requestPage);
                } else {
                    // Rolls back a failed load-more only if no later call has moved page and the
                    // page is above 1. For example, if page 3 fails, page drops to 2 and the next
                    // loadMoreApp asks for 3 again.
                    if (page == requestPage && requestPage > 1) page--;
                    RequestErrorUtil.showToast(context, appsResult.getCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                if (page == requestPage && requestPage > 1) page--;
                RequestErrorUtil.showNetRequestError(ex, context);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                pageView.loadAppFinish();
            }
        });
    }
}
