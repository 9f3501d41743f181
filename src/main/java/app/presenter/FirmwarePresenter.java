/*
 * Checks a firmware server for an update to the stored band and downloads firmware files,
 * reporting each outcome to a FirmwareView. The device is loaded once in the constructor, and its
 * MAC and version are the query for checkFirmware. A found update goes to view.showFirmwareInfo.
 * downloadFirmware stands on its own: it takes any URL and target path, forwards progress, and
 * calls view.startUpgrade once the file is saved. Failed requests and a negative check answer both
 * end in view.onNoUpdateInfo.
 */
package app.presenter;

import android.content.Context;

import app.view.FirmwareView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.result.FirmwareResult;
import com.solriza.gaofit.utils.ProgressDialogUtil;
import com.solriza.gaofit.utils.RequestSigner;

import java.io.File;

import app.device.DeviceStorage;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FirmwarePresenter extends BasePresenter<FirmwareView> implements
        FirmwareOps {

    /**
     * Snapshot taken at construction; checkFirmware does not see later changes in DeviceStorage.
     */
    public BleDevice device;

    public FirmwarePresenter(Context context, FirmwareView listener) {
        super(context, listener);
        device = DeviceStorage.loadDevice(context);
    }

    @Override
    public void checkFirmware() {
        RequestParams params = new RequestParams("http://firmware.example/api/v1/dfu/bracelet");
        params.addBodyParameter("mac", device.getMac());
        params.addBodyParameter("version", device.getVersion());
        RequestSigner.addChannelAndSign(params);
        LogUtil.d("固件升级：" + params.getUri());
        // The loading dialog opened here is closed in onFinished, which xUtils calls after
        // success, error or cancellation alike.
        ProgressDialogUtil.showProgressDialog(context, R.string.loading);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                FirmwareResult firmResult = gson.fromJson(result, FirmwareResult.class);
                // Any non-success answer is handled the same as having no update; the raw body is
                // only logged.
                if (firmResult.isSuccess()) {
                    view.showFirmwareInfo(firmResult.getData());
                } else {
                    LogUtil.e("检查新固件版本失败：" + result);
                    view.onNoUpdateInfo();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                // Network errors also report no update, so the view cannot tell a failed check
                // from an up-to-date device.
                view.onNoUpdateInfo();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                ProgressDialogUtil.dismissImmediately();
            }
        });
    }

    @Override
    public void downloadFirmware(String url, final String savePath) {
        RequestParams params = new RequestParams(url);
        // With auto-rename off, the download is written to exactly savePath rather than to a name
        // taken from the response.
        params.setSaveFilePath(savePath);
        //是否自动命名
        params.setAutoRename(false);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                view.startUpgrade();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex.getMessage());
                view.onNoUpdateInfo();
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
                // Progress is forwarded unchanged, as the total and current byte counts xUtils
                // reports.
                view.onLoading(total, current, isDownloading);
            }
        });
    }
}
