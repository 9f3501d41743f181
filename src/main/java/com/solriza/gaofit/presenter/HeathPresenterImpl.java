/*
 * Fetches the image for the bound device's model and checks for a newer app version, reporting
 * through HealthCallback. loadDeviceImg stores the returned image URL in DeviceStorage preferences
 * before notifying the page. Both requests parse replies with the base class gson and, on a
 * failure code, show a toast unless isNeedLoginAgain returns true for that code.
 */
package com.solriza.gaofit.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.callback.HealthCallback;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.result.AppVersionResult;
import com.solriza.gaofit.result.DeviceImgResult;
import app.device.DeviceStorage;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.RequestErrorUtil;

import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HeathPresenterImpl extends BasePresenterImpl<HealthCallback> implements HeathPresenter {

    public HeathPresenterImpl(Activity context, HealthCallback pageView) {
        super(context, pageView);
    }

    @Override
    public void loadDeviceImg() {
        BleDevice bindDevice = DeviceStorage.loadDevice(WatchApplication.instance);
        // No request is made and the page gets no callback when no device is bound, its name is
        // empty, or the network is down.
        if (bindDevice == null || TextUtils.isEmpty(bindDevice.getName())) {
            return;
        }

        if (!NetworkUtils.isConnected()) {
            return;
        }

        RequestParams params = new RequestParams("http://device-api.example//api/v2/device/getDeviceImgByModelName");
        params.addBodyParameter("modelName", bindDevice.getName());
        // The device name is sent as the model name, together with the shared parameters from
        // NetUtil.addBaseParams2.
        NetUtil.addBaseParams2(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("TabBaseDeviceFragment 更新数据：" + result);
                DeviceImgResult imgResult = gson.fromJson(result, DeviceImgResult.class);
                if (imgResult.isSuccess()) {
                    // The URL is already stored under KEY_IMG_URL when loadDeviceImgSuccess runs.
                    DeviceStorage.saveStringPref(context, "KEY_IMG_URL", imgResult.getData());
                    pageView.loadDeviceImgSuccess();
                } else if (!isNeedLoginAgain(imgResult.getCode())) {
                    RequestErrorUtil.showToast(context, imgResult.getCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors are only logged; the page is not told.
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

    @Override
    public void checkVersion() {
        LogUtil.d("开始检测新版本");
        RequestParams params = new RequestParams("http://app-api.example/api/app/checkVersion");
        Locale locale = Locale.getDefault();
        // Language and country are joined with an underscore, for example en_US; an empty country
        // leaves a trailing underscore.
        params.addBodyParameter("lang", locale.getLanguage() + "_" + locale.getCountry());
        params.addBodyParameter("packageName", AppUtils.getAppPackageName());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("environment", String.valueOf(2));
        params.addBodyParameter("versionName", AppUtils.getAppVersionName());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                AppVersionResult versionResult = gson.fromJson(result, AppVersionResult.class);
                if (versionResult.isSuccess()) {
                    // The reply data goes to hasNewVersion on any successful reply; this method
                    // makes no version comparison of its own.
                    pageView.hasNewVersion(versionResult.getData());
                } else if (!isNeedLoginAgain(versionResult.getCode())) {
                    RequestErrorUtil.showToast(context, versionResult.getCode());
                }
            }

            // Network errors are dropped without a log or callback.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
