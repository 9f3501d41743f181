/*
 * Fetches one dashboard's detail and passes it to the page callback. loadDashboardDetail sends the
 * language and id as parameters and shows a progress dialog. In the asynchronous callback it
 * parses the JSON with the inherited Gson. It calls loadDetailSuccess when the result reports
 * success, otherwise it shows a toast for the returned code; network errors go to
 * RequestErrorUtil.
 */
package com.solriza.gaofit.presenter;

import android.content.Context;

import com.solriza.gaofit.R;
import com.solriza.gaofit.callback.DashboardDetailCallback;
import com.solriza.gaofit.result.DashboardDetailResult;
import com.solriza.gaofit.utils.PhoneUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DashboardDetailPresenterImpl extends BasePresenterImpl<DashboardDetailCallback> implements DashboardDetailPresenter {

    public DashboardDetailPresenterImpl(Context context, DashboardDetailCallback pageCallback) {
        super(context, pageCallback);
    }

    @Override
    public void loadDashboardDetail(long id) {
        RequestParams params = new RequestParams("http://dev.example/developer/api/dashboard/getDashboardDetailById");
        // Language comes from PhoneUtil, and unlike the app detail request no NetUtil base
        // parameters are added here.
        params.addBodyParameter("lang", PhoneUtil.getLang());
        params.addBodyParameter("id", String.valueOf(id));

        // Opened before the request and closed in onFinished immediately, rather than with the
        // delayed dismiss used for app detail.
        ProgressDialogUtil.show(context, R.string.loading);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                DashboardDetailResult detailResult = gson.fromJson(result, DashboardDetailResult.class);
                if (detailResult.isSuccess()) {
                    pageView.loadDetailSuccess(detailResult.getData());
                } else {
                    RequestErrorUtil.showToast(context, detailResult.getCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                RequestErrorUtil.showNetRequestError(ex, context);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.dismiss();
            }
        });
    }
}
