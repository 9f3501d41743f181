package app.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.result.AppVersionResult;
import com.solriza.gaofit.result.DeviceImgResult;
import com.solriza.gaofit.utils.NetworkErrorHandler;

import java.util.Locale;

import app.device.DeviceStorage;
import contract.AppInfoView;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks the server whether a newer app version exists, and fetches the picture of the bound watch.
 */
public class AppInfoPresenter extends BasePresenter<AppInfoView> implements HealthPresenter {
    public Context context;

    public AppInfoPresenter(Context context, AppInfoView view) {
        super(context, view);
        this.context = context;
    }

    @Override
    public void checkVersion() {
        RequestParams params = new RequestParams("http://app-api.example/api/app/checkVersion");
        Locale locale = Locale.getDefault();
        params.addBodyParameter("lang", locale.getLanguage() + "_" + locale.getCountry());
        params.addBodyParameter("packageName", context.getPackageName());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("environment", "2");
        params.addBodyParameter("versionName", versionName());
        x.http().get(params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                AppVersionResult versionResult = gson.fromJson(result, AppVersionResult.class);
                // No data means the installed version is the newest.
                if (versionResult.isSuccess()) {
                    if (versionResult.getData() != null) {
                        view.showUpdateDialog(versionResult.getData());
                    }
                } else if (!handleTokenFailure(versionResult.getCode())) {
                    NetworkErrorHandler.showErrorCode(context, versionResult.getCode());
                }
            }
        });
    }

    @Override
    public void refresh() {
        BleDevice device = DeviceStorage.loadDevice(context);
        if (device == null || TextUtils.isEmpty(device.getName())) {
            return;
        }
        RequestParams params = new RequestParams("http://device-api.example/api/v2/device/getDeviceImgByModelName");
        params.addBodyParameter("modelName", device.getName());
        x.http().get(params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                DeviceImgResult imgResult = gson.fromJson(result, DeviceImgResult.class);
                if (imgResult.isSuccess()) {
                    DeviceStorage.saveStringPref(context, "KEY_IMG_URL", imgResult.getData());
                    view.loadDeviceImage();
                } else if (!handleTokenFailure(imgResult.getCode())) {
                    NetworkErrorHandler.showErrorCode(context, imgResult.getCode());
                }
            }
        });
    }

    private String versionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private abstract static class ResultCallback implements Callback.CommonCallback<String> {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            LogUtil.e(ex.getMessage());
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
