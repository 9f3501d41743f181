/*
 * Loads paged dashboard lists for the bound device, choosing one of four endpoints by type and
 * sending device name, page and a page size of 30 as a GET. refreshDashboards and
 * loadMoreDashboards set the shared page counter and then call loadDashboards. loadDashboards
 * skips the request entirely when no named device is stored. Once a request is sent, its callbacks
 * report data with the requested page, undo the page advance on failure and always end with
 * loadDashboardsFinish.
 */
package com.solriza.gaofit.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.solriza.gaofit.callback.TabStoreDashboardCallback;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.result.DashboardResult;
import app.device.DeviceStorage;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TabStoreDashboardPresenterImpl extends BasePresenterImpl<TabStoreDashboardCallback> implements TabStoreDashboardPresenter {
    private int page = 1;
    private final int limit = 30;

    public TabStoreDashboardPresenterImpl(Context context, TabStoreDashboardCallback pageView) {
        super(context, pageView);
    }

    @Override
    public void refreshDashboards(int type) {
        page = 1;
        loadDashboards(type);
    }

    @Override
    public void loadMoreDashboards(int type) {
        page++;
        loadDashboards(type);
    }

    /**
     * Indexed by the type argument, so type must be 0 to 3 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] urls = new String[]{"http://developer.vendor.example/developer/device/dashobard/getDashboardSetTopByDevice",
            "http://developer.vendor.example/developer/device/dashobard/getDashboardDownloadByPage",
            "http://developer.vendor.example/developer/device/dashobard/getDashboardSetNewByDevice",
            "http://developer.vendor.example/developer/device/dashobard/getDashboardSetNewByDevice"};

    private void loadDashboards(int type) {
        RequestParams params = new RequestParams(urls[type]);
        params.addBodyParameter("deviceType", "1");
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        BleDevice bindDevice = DeviceStorage.loadDevice(context);
        // With no bound device, or one without a name, no request is made. The page counter goes
        // back to 1, the page receives null data for page 1, and loadDashboardsFinish is not
        // called on this path.
        if (bindDevice == null || TextUtils.isEmpty(bindDevice.getName())) {
            page = 1;
            pageView.loadDashboardsSuccess(null, page);
        } else {
            if (bindDevice.getName() != null) {
                params.addBodyParameter("screenName", bindDevice.getName());
            }
            NetUtil.addBaseParams2(params);
            final int requestPage = page;
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.d(result);
                    DashboardResult dashboardResult = gson.fromJson(result, DashboardResult.class);
                    if (dashboardResult.isSuccess()) {
                        pageView.loadDashboardsSuccess(dashboardResult.getData(), requestPage);
                    } else {
                        RequestErrorUtil.showToast(context, dashboardResult.getCode());
                        // A failure code steps page back so the next load-more retries the same
                        // page, but never below 1.
                        if (page > 1)
                            page--;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtil.e(ex.getMessage());
                    RequestErrorUtil.showNetRequestError(ex, context);
                    // A transport failure on the first page is reported through
                    // loadDashboardsError. On later pages the counter is stepped back instead, so
                    // a failed page 4 leaves page at 3.
                    if (page == 1)
                        pageView.loadDashboardsError();
                    else
                        page--;
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    pageView.loadDashboardsFinish();
                }
            });
        }

    }

    @Override
    public int getLimit() {
        return limit;
    }
}
