/*
 * Builds a GET request for one track id and adds the signed-in user's token when there is one,
 * plus the shared base parameters from NetUtil. It parses the answer with the inherited Gson into
 * a SportTrailDetailResult. A successful answer goes to the TrailDetailView, a failed answer or a
 * request error becomes a message through RequestErrorUtil, and a cancel reports nothing.
 */
package app.presenter;

import android.content.Context;

import com.solriza.gaofit.model.User;
import com.solriza.gaofit.result.SportTrailDetailResult;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

import network.NetworkUtils2;
import view.TrailDetailView;

/**
 * Loads one outdoor sport record (its figures and track points) from the server and hands it to
 * the detail screen.
 */
public class TrailDetailPresenter extends BasePresenter<TrailDetailView> implements TrailDetailContract {

    public TrailDetailPresenter(Context context, TrailDetailView view) {
        super(context, view);
    }

    @Override
    public void loadTrailDetail(String id) {
        RequestParams params = new RequestParams("http://api.fitapp.example/api/v2/sportTrack/getSportTrackDetail");
        params.addBodyParameter("trackId", id);
        // Without a signed-in user the request goes out with no token.
        User user = NetworkUtils2.userLiveData.getValue();
        if (user != null) {
            params.addBodyParameter("token", user.getToken());
        }
        NetUtil.addBaseParams(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SportTrailDetailResult detailResult = gson.fromJson(result, SportTrailDetailResult.class);
                if (detailResult.isSuccess()) {
                    view.showDetail(detailResult.getData());
                } else {
                    // The server's code chooses the message shown.
                    RequestErrorUtil.showToast(context, detailResult.getCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                // Request errors are both logged and shown to the user.
                RequestErrorUtil.showNetRequestError(ex, context);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
