/*
 * Loads the level list for one sport scene type and hands it to the SportSceneLevelCallback page.
 * It sends the token of WatchApplication.user, the type and the shared base params as a GET, and
 * shows a loading dialog until the request ends. Success passes the parsed data to
 * loadLevelSuccess. A server failure shows a toast unless isNeedLoginAgain returns true for its
 * code, and a network error shows RequestErrorUtil's message. On failure the page gets no
 * callback.
 */
package com.solriza.gaofit.presenter;

import android.content.Context;

import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.callback.SportSceneLevelCallback;
import com.solriza.gaofit.result.SportSceneLevelResult;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**<pre>
 *     desc   : 加载场景等级Presenter实现类
 * </pre>
 */

public class SportSceneLevelPresenterImpl extends BasePresenterImpl<SportSceneLevelCallback> implements SportSceneLevelPresenter {
    public SportSceneLevelPresenterImpl(Context context, SportSceneLevelCallback pageView) {
        super(context, pageView);
    }

    @Override
    public void loadLevel(int type) {
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v1/sport/getSportSceneLevel");
        // WatchApplication.user must be set before loadLevel is called, since its token is read
        // from it directly, unlike the sport presenters, which read NetworkUtils2.userLiveData.
        params.addBodyParameter("token", WatchApplication.user.getToken());
        // The type is sent as its decimal text, so 3 becomes "3".
        params.addBodyParameter("type", String.valueOf(type));
        NetUtil.addBaseParams(params);
        // The dialog opened here with ProgressDialogUtil.show is closed by
        // ProgressDialogUtil.dismiss in onFinished.
        ProgressDialogUtil.show(context,R.string.loading);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                SportSceneLevelResult sportSceneLevelResult = gson.fromJson(result, SportSceneLevelResult.class);
                if (sportSceneLevelResult.isSuccess()) {
                    pageView.loadLevelSuccess(sportSceneLevelResult.getData());
                } else {
                    if (!isNeedLoginAgain(sportSceneLevelResult.getCode())) {
                        RequestErrorUtil.showToast(context, sportSceneLevelResult.getCode());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                // Network errors show a message only; the page is not told that loading failed.
                RequestErrorUtil.showNetRequestError(ex, context);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // xUtils runs onFinished after success, error or cancellation, so the loading dialog
            // is closed on every outcome.
            @Override
            public void onFinished() {
                ProgressDialogUtil.dismiss();
            }
        });
    }
}
