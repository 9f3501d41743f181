/*
 * Fetches ECG records for the stored device from an HTTP API through xUtils and hands the parsed
 * results to the attached view. Both requests send the device IMEI and a time value and go through
 * RequestSigner. Each one parses the JSON body with Gson into a NetworkResponse envelope, and on
 * code 0 passes the data to view.onEcgDataLoaded. Any other code first goes through
 * handleTokenFailure, which signs the user out on -3. Remaining codes and transport errors are
 * shown through NetworkErrorHandler.
 */
package app.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import listener.EcgDataListener;

import com.google.gson.reflect.TypeToken;
import com.solriza.gaofit.R;
import com.solriza.gaofit.core.model.NetworkResponse;
import com.solriza.gaofit.model.EcgDetailsViewModel;
import com.solriza.gaofit.utils.NetworkErrorHandler;
import com.solriza.gaofit.utils.RequestSigner;
import com.solriza.gaofit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

import app.device.DeviceStorage;
import network.NetworkUtils2;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EcgPresenterImpl extends BasePresenter<EcgDataListener> implements EcgPresenter {
    public Context context;

    public EcgPresenterImpl(Context context, EcgDataListener listener) {
        super(context, listener);
        this.context = context;
    }

    @Override
    public void fetchEcgList(String status, String time) {
        RequestParams params = new RequestParams("http://ecg.example:8384/api/v2/fileHandle/getEcgListByStatus");
        // The IMEI is read from DeviceStorage on every call, so a newly stored device is used from
        // the next request on.
        params.addBodyParameter("imei", DeviceStorage.loadDevice(context).getImei());
        params.addBodyParameter("status", status);
        params.addBodyParameter("time", time);
        RequestSigner.addSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String res) {
                //解析
                Type type = new TypeToken<NetworkResponse<List<EcgDetailsViewModel>>>() {
                }.getType();
                // The TypeToken above keeps the nested generic type List<EcgDetailsViewModel>,
                // which Java erasure would otherwise drop, so Gson builds view-model objects
                // inside data instead of generic maps.
                NetworkResponse<List<EcgDetailsViewModel>> liveBeans = gson.fromJson(res, type);
                // Code 0 is the only success case; its data list goes to the view as parsed.
                if (liveBeans.getCode() == 0) {
                    view.onEcgDataLoaded(liveBeans.getData());
                } else {
                    // handleTokenFailure returns true only for -3, after signing the user out, so
                    // the generic error message is not shown for an expired sign-in.
                    if (!handleTokenFailure(liveBeans.getCode())) {
                        NetworkErrorHandler.showErrorCode(context, liveBeans.getCode());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception message is logged before NetworkErrorHandler reports the throwable
                // to the user; no retry is made.
                com.blankj.utilcode.util.LogUtils.e(ex.getMessage());
                NetworkErrorHandler.showNetworkError(ex, context);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    @Override
    public void fetchEcgStatusNum(@NonNull String time) {
        RequestParams params = new RequestParams("http://ecg.example:8384/api/v2/fileHandle/getEcgStatusNum");
        params.addBodyParameter("imei", DeviceStorage.loadDevice(context).getImei());
        params.addBodyParameter("time", time);
        RequestSigner.addSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                com.blankj.utilcode.util.LogUtils.e(ex.getMessage());
                NetworkErrorHandler.showNetworkError(ex, context);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<NetworkResponse<EcgDetailsViewModel>>() {
                }.getType();
                NetworkResponse<EcgDetailsViewModel> response = gson.fromJson(result, type);

                if (response.getCode() == 0) {
                    // The single data object is wrapped into a one-element unmodifiable list, so
                    // one onEcgDataLoaded callback serves both requests. A null data field makes
                    // Objects.requireNonNull in ImmutableListHelper throw inside this callback.
                    view.onEcgDataLoaded(SingletonListHelper.singletonList(response.getData()));
                } else {
                    if (!handleTokenFailure(response.getCode())) {
                        NetworkErrorHandler.showErrorCode(context, response.getCode());
                    }
                }
            }
        });
    }

    /**
     * The server's code -3 means the sign-in has expired: the user is signed out (as the account
     * page does) and told so. Any other code is left to the caller.
     */
    public final boolean handleTokenFailure(int code) {
        if (code != -3) {
            return false;
        }
        NetworkUtils2.userLiveData.putValue(null);
        ToastUtil.showShortResource(R.string.toast_token_failure);
        return true;
    }
}
