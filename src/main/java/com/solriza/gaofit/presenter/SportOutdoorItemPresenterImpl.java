/*
 * Pages through the sport track records for one date, 20 at a time, for the
 * SportOutdoorItemCallback page. A refresh resets the shared page counter to 1 and a load-more
 * advances it, and then both run the same private loader. If that request fails, the counter is
 * stepped back so the next load-more asks for the same page again. The total count from the last
 * successful response is kept for getLimit, and the page gets loadSportItemFinish after every
 * request.
 */
package com.solriza.gaofit.presenter;

import android.content.Context;

import com.solriza.gaofit.callback.SportOutdoorItemCallback;
import com.solriza.gaofit.result.SportItemResult;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;

import network.NetworkUtils2;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**<pre>
 *     desc   : 查询单个运动Presenter
 * </pre>
 */

public class SportOutdoorItemPresenterImpl extends BasePresenterImpl<SportOutdoorItemCallback> implements SportOutdoorItemPresenter {
    //默认初始页数
    private int page = 1;
    //条数初始化为0
    private int count = 0;

    public SportOutdoorItemPresenterImpl(Context context, SportOutdoorItemCallback pageView) {
        super(context, pageView);
    }


    /**
     * Setting page back to 1 makes the request ask for the first page, and the callback reports
     * requestPage 1 so the page can tell it apart from a later page.
     */
    @Override
    public void refreshSportItem(String date) {
        page = 1;
        loadSportItem(date);
    }

    /**
     * Example: after pages 1 and 2 have loaded, page is 2; this call raises it to 3 and requests
     * page 3.
     */
    @Override
    public void loadMoreSportItem(String date) {
        page++;
        loadSportItem(date);
    }

    /**
     * Returns the total from the last successful response, or 0 before any; the server supplies
     * this number, and it is not the 20 asked for per request.
     */
    @Override
    public int getLimit(){
        return count;
    }

    private void loadSportItem(String date) {
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v2/sportTrack/getSportTrackRecordByPage");
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(20));
        params.addBodyParameter("date",date);
        // The token is only added when a user is published in userLiveData; otherwise the request
        // goes out without one.
        if (NetworkUtils2.userLiveData.getValue() != null) {
            params.addBodyParameter("token", NetworkUtils2.userLiveData.getValue().getToken());
        }
        NetUtil.addBaseParams(params);
        // requestPage holds the page this request asked for, so the success callback reports that
        // page even if page has changed by the time the response arrives.
        final int requestPage = page;
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                SportItemResult sportResult = gson.fromJson(result, SportItemResult.class);
                if (sportResult.isSuccess()) {
                    count = sportResult.getCount();
                    pageView.loadSportItemSuccess(sportResult.getData(), requestPage);
                } else {
                    // Stepping back keeps page on the last loaded page: if page 3 fails, page
                    // returns to 2 and the next load-more asks for 3 again. Page 1 is never
                    // decremented, so the counter cannot drop below 1.
                    if (page > 1) {
                        page--;
                    }
                    // The toast is skipped when isNeedLoginAgain returns true for the code.
                    if (!isNeedLoginAgain(sportResult.getCode())) {
                        RequestErrorUtil.showToast(context, sportResult.getCode());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                // Network errors roll page back in the same way as server failures.
                if (page > 1) {
                    page--;
                }
                RequestErrorUtil.showNetRequestError(ex, context);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // This runs after success, error or cancellation, so the page can end its loading
            // state whether or not data arrived.
            @Override
            public void onFinished() {
                pageView.loadSportItemFinish();
            }
        });
    }
}
