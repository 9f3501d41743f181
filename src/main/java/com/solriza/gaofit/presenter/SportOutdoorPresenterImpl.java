/*
 * Fetches the monthly outdoor sport summary for a month and passes the parsed data to the
 * SportOutdoorCallback page. The request is a GET carrying the month and the shared base params.
 * It also carries the token, but only when NetworkUtils2.userLiveData holds a user with a non-null
 * token. Success calls loadSportSuccess, and a server failure shows a toast unless
 * isNeedLoginAgain returns true for its code. No progress dialog is shown.
 */
package com.solriza.gaofit.presenter;

import android.content.Context;

import com.solriza.gaofit.callback.SportOutdoorCallback;
import com.solriza.gaofit.result.SportResult;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;

import network.NetworkUtils2;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**<pre>
 *     desc   : 户外数据Presenter实现类
 * </pre>
 */

public class SportOutdoorPresenterImpl extends BasePresenterImpl<SportOutdoorCallback> implements SportOutdoorPresenter {
    //默认初始页数
    private int page = 1;
    //条数初始化为0
    private int count = 0;

    public SportOutdoorPresenterImpl(Context context, SportOutdoorCallback pageView) {
        super(context, pageView);
    }

    @Override
    public void loadSport(String month) {
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v2/sportTrack/getMonthSummaryData");
        // Both the user and its token are checked, so a user without a token sends no token
        // parameter.
        if (NetworkUtils2.userLiveData.getValue() != null && NetworkUtils2.userLiveData.getValue().getToken() != null) {
            params.addBodyParameter("token", NetworkUtils2.userLiveData.getValue().getToken());
        }
        params.addBodyParameter("date", month);
        params.setMultipart(true);
        NetUtil.addBaseParams(params);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                SportResult sportResult = gson.fromJson(result, SportResult.class);
                if (sportResult.isSuccess()) {
                    pageView.loadSportSuccess(sportResult.getData());
                } else {
                    // When isNeedLoginAgain returns true for the code, no toast is shown here.
                    if (!isNeedLoginAgain(sportResult.getCode())) {
                        RequestErrorUtil.showToast(context, sportResult.getCode());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged: there is no toast and no page callback, so the
                // page keeps whatever it showed before.
                LogUtil.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Nothing is needed here because no progress dialog was opened for this request.
            @Override
            public void onFinished() {

            }
        });
    }

}
