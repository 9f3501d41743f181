/*
 * Fetches one app's detail from the server and hands it to the page callback. loadAppDetail builds
 * request parameters from the locale and id, adds the shared base parameters through NetUtil,
 * shows a progress dialog and starts an asynchronous xUtils GET. The callback parses the JSON with
 * the inherited Gson. It then either delivers the data to the page or shows an error toast for the
 * returned code or network failure.
 */
package com.solriza.gaofit.presenter;

import android.content.Context;

import com.solriza.gaofit.R;
import com.solriza.gaofit.callback.AppDetailCallback;
import com.solriza.gaofit.result.AppDetailResult;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;

import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppDetailPresenterImpl extends BasePresenterImpl<AppDetailCallback> implements AppDetailPresenter {

    public AppDetailPresenterImpl(Context context, AppDetailCallback pageCallback) {
        super(context, pageCallback);
    }

    @Override
    public void loadAppDetail(long id) {
        RequestParams params = new RequestParams("http://watch.example/api/v1/app/getAppDetail");
        // Locale is sent as language and country joined by an underscore, for example "en" and
        // "US" give "en_US"; an empty country leaves a trailing underscore.
        params.addBodyParameter("lang", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        params.addBodyParameter("id", String.valueOf(id));
        NetUtil.addBaseParams(params);

        // The dialog opened here is closed with a delay in onFinished rather than in each outcome
        // handler.
        ProgressDialogUtil.showProgressDialog(context, R.string.loading);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                AppDetailResult detailResult = gson.fromJson(result, AppDetailResult.class);
                if (detailResult.isSuccess()) {
                    pageView.loadAppDetailSuccess(detailResult.getData());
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
                ProgressDialogUtil.dismissDelayed();
            }
        });
    }
}
