/*
 * Sends two GET requests through xUtils and reports to an AppInfoView. checkVersion sends the
 * locale, package name and installed version name, then either offers an update or reports idle.
 * refresh looks up the stored bound device, fetches an image address for its name, saves it in the
 * device preferences and then asks the page to load it. Both parse answers with the Gson inherited
 * from BasePresenter, and both leave a cancelled request unanswered.
 */
package app.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solriza.gaofit.core.model.NetworkResponse;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.result.AppVersionResult;
import com.solriza.gaofit.utils.RequestSigner;

import java.util.Locale;

import app.device.DeviceStorage;
import contract.AppInfoView;
import network.NetworkUtils2;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Asks the server whether a newer app version exists and which image belongs to the bound device.
 * Answers arrive on the main thread.
 */
public class AppInfoPresenter extends BasePresenter<AppInfoView> implements HealthPresenter {

    public AppInfoPresenter(Context context, AppInfoView view) {
        super(context, view);
    }

    /**
     * Offers the update when the server returns a version for this app, otherwise reports idle.
     */
    public void checkVersion() {
        RequestParams params = new RequestParams("http://app-api.example/api/app/checkVersion");
        Locale locale = Locale.getDefault();
        // Language and country joined by an underscore, such as en_US; a locale without a country
        // gives en_.
        params.addBodyParameter("lang", locale.getLanguage() + "_" + locale.getCountry());
        params.addBodyParameter("packageName", context.getPackageName());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("environment", "2");
        // Empty when the package manager cannot find this package, so the check is still sent.
        params.addBodyParameter("versionName", getVersionName());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppVersionResult versionResult = gson.fromJson(result, AppVersionResult.class);
                // A null parse (an empty body), a failed answer and an answer without data all end
                // in onIdle, so the page is told something on every success.
                if (versionResult != null && versionResult.isSuccess() && versionResult.getData() != null) {
                    view.showUpdateDialog(versionResult.getData());
                } else {
                    view.onIdle();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("检测新版本失败 " + ex.getMessage());
                // Errors report idle too, so a failed check ends the wait the same way a negative
                // answer does.
                view.onIdle();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fetches the image address for the bound device's model, stores it with the device and
     * tells the page. Nothing happens without a named bound device or without a network.
     */
    public void refresh() {
        BleDevice device = DeviceStorage.loadDevice(context);
        // Returns without any call on the view when no device is stored, its name is empty or
        // there is no connection.
        if (device == null || TextUtils.isEmpty(device.getName()) || !NetworkUtils2.INSTANCE.isConnected()) {
            return;
        }
        RequestParams params = new RequestParams("http://device-api.example/api/v2/device/getDeviceImgByModelName");
        params.addBodyParameter("modelName", device.getName());
        RequestSigner.addChannelAndSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the String type argument that erasure would drop, so getData
                // yields the address as a String.
                NetworkResponse<String> response = gson.fromJson(result, new TypeToken<NetworkResponse<String>>() {
                }.getType());
                if (response != null && !TextUtils.isEmpty(response.getData())) {
                    // The address is stored before the page is told, and only when it is
                    // non-empty.
                    DeviceStorage.saveStringPref(context, "KEY_IMG_URL", response.getData());
                    view.loadDeviceImage();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the page is not told.
                LogUtil.e(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
