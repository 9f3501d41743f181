/*
 * Checks a remote service for newer firmware for the stored Bluetooth device and downloads a
 * firmware file, reporting through FirmwareCallback. The device is read once from DeviceStorage in
 * the constructor, and checkVersion sends its MAC and version. checkVersion shows a progress
 * dialog that its onFinished closes, while download shows none and forwards progress and outcome
 * to the page.
 */
package com.solriza.gaofit.presenter;

import android.content.Context;

import com.solriza.gaofit.R;
import com.solriza.gaofit.callback.FirmwareCallback;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.result.FirmwareResult;
import app.device.DeviceStorage;
import com.solriza.gaofit.utils.NetUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FirmwarePresenterImpl extends BasePresenterImpl<FirmwareCallback> implements FirmwarePresenter {

    /**
     * Loaded once at construction; checkVersion reads its MAC and version, so a device needs to be
     * stored before this presenter is created.
     */
    private BleDevice bleDevice;


    public FirmwarePresenterImpl(Context context, FirmwareCallback pageView) {
        super(context, pageView);
        bleDevice = DeviceStorage.loadDevice(context);
    }

    @Override
    public void checkVersion() {
        String url = "http://device-api.example/api/v1/dfu/bracelet";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mac", bleDevice.getMac());
        params.addBodyParameter("version", bleDevice.getVersion());
        NetUtil.addBaseParams(params);
        LogUtil.d("固件升级：" + params.getUri());
        ProgressDialogUtil.showProgressDialog(context, R.string.loading);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                FirmwareResult firmwareResult = gson.fromJson(result, FirmwareResult.class);
                // The reply is parsed with the base class gson; only a success flag leads to
                // checkVersionSuccess, while a failure flag or a transport error leads to
                // checkVersionFail.
                if (firmwareResult.isSuccess()) {
                    pageView.checkVersionSuccess(firmwareResult.getData());
                } else {
                    LogUtil.e("检查新固件版本失败：" + result);
                    pageView.checkVersionFail();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                pageView.checkVersionFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils runs onFinished after success, error or cancellation, so the dialog
                // opened before the request closes here whatever the outcome.
                ProgressDialogUtil.dismissImmediately();
            }
        });
    }

    @Override
    public void download(String url, String path) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(path);
        // With auto-rename off, xUtils keeps the caller's path instead of a name taken from the
        // server response.
        params.setAutoRename(false);

        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File file) {
                pageView.downloadSuccess();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                pageView.loadLoadFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {


            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress values are passed to the page unchanged.
                pageView.onLoading(total, current, isDownloading);
            }
        });
    }
}
