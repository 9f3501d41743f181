/*
 * Runs a device firmware update screen: it checks for newer firmware, downloads the package,
 * switches the stored band into DFU mode and flashes it with the Nordic DFU library. On creation
 * the presenter checks for an update, and showFirmwareInfo or showUpToDate fill in the screen. The
 * update button downloads the package into the cache, with byte progress shown through onLoading.
 * startUpgrade then schedules two timed tasks on one Handler: first the DFU-mode command, then the
 * DFU service start. The DFU progress listener drives the rest of the UI and clears the upgrading
 * flag on completion or error.
 */
package com.solriza.gaofit.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.ble.BleCommander;
import app.device.DeviceStorage;
import app.measure.DeviceCommandHelper;
import app.presenter.FirmwareOps;
import app.presenter.FirmwarePresenter;

import app.view.FirmwareView;

import com.blankj.utilcode.util.FileUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.model.FirmwareViewModel;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.service.NordicDfuService;
import com.solriza.gaofit.utils.DeviceStringUtils;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_firmware_update)
public class FirmwareUpdateActivity extends BaseActivity implements FirmwareView {


    @ViewInject(R.id.btnOption)
    public Button btnOption;

    @ViewInject(R.id.tvVersion)
    public TextView tvVersion;


    @ViewInject(R.id.tvAlter)
    public TextView tvAlter;

    @ViewInject(R.id.tvUpdateLog)
    public TextView tvUpdateLog;

    @ViewInject(R.id.progress)
    public ProgressBar progressBar;

    @ViewInject(R.id.tvUpdateProgress)
    public TextView tvUpdateProgress;

    /**
     * Loaded from DeviceStorage in onCreate; its type, MAC and version are read later, so every
     * path assumes it is non-null.
     */
    public BleDevice device;
    /**
     * Set only when showFirmwareInfo receives a non-null model; btnOptionClick reads its URL, and
     * the button is shown only in that branch.
     */
    public FirmwareViewModel viewModel;
    public FirmwareOps downloader;
    public Handler handler;
    /**
     * Assigned on the download click and read again by dfuStartTask and onDfuCompleted, so the DFU
     * start relies on this click having happened first.
     */
    public String filePath;

    @Event(R.id.btnOption)
    private void btnOptionClick(View view) {
        // Same fixed cache file on every attempt, so a new download reuses the earlier package's
        // path.
        filePath = getCacheDir().getAbsolutePath() + "/ota.zip";
        downloader.downloadFirmware(viewModel.getUrl(), filePath);
        // Hiding the button keeps a second download from starting while this one runs.
        btnOption.setVisibility(View.GONE);
        tvUpdateProgress.setVisibility(View.VISIBLE);
        tvUpdateProgress.setText(R.string.downloading);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Event(R.id.ibBack)
    private void ibBackClick(View view) {
        // While a DFU is scheduled or running, leaving needs a confirmation through the exit
        // dialog.
        if (upgrading) {
            showExitDialog();
        } else {
            finish();
        }
    }


    /**
     * Sizes the dialog to 95% of the display width, so a 1080 px wide screen gives 1026 px. It is
     * called after show() in showExitDialog, so the width is set on the dialog once it is on
     * screen.
     */
    public final void setDialogWidth(AlertDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = (int) (d.getWidth() * 0.95);
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
    }


    /**
     * Confirming finishes the activity even mid-update; cancelling just closes the dialog.
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_message_ota_exit);
        builder.setPositiveButton(R.string.dialog_confirm, (dialog, which) -> {
            finish();
        });
        builder.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        setDialogWidth(dialog);
    }

    /**
     * True from startUpgrade until onDfuCompleted or onError; the back button and ibBack read it.
     */
    public boolean upgrading = false;

    @Override
    public void startUpgrade() {
        upgrading = true;
        tvUpdateProgress.setText(R.string.upgrade_preparation);
        // Download progress used a byte-count maximum, and DFU progress arrives as a 0–100
        // percent, so the maximum is reset here.
        progressBar.setMax(100);
        DeviceCommandHelper.setMeasureInterval(getBaseContext(), device.getType(), 3);
        // Both delays count from this call: the DFU-mode command runs at 3 s and the DFU service
        // starts at 5 s, two seconds later.
        handler.postDelayed(downloadTask, 3000);
        handler.postDelayed(dfuStartTask, 5000);
    }

    @Override
    public void onBackPressed() {
        if (upgrading) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setTitleBarText(getString(R.string.title_firmware_update));
        downloader = new FirmwarePresenter(this, this);
        device = DeviceStorage.loadDevice(this);
        // Show only the part after the last underscore of the version string
        tvVersion.setText(device.getVersion().contains("_") ? device.getVersion().substring(device.getVersion().lastIndexOf("_") + 1) : device.getVersion());
        btnOption.setVisibility(View.GONE);
        // The result comes back through showFirmwareInfo or showUpToDate.
        downloader.checkFirmware();
        // Held true for the activity's lifetime and reset in onDestroy.
        WatchApplication.sdkInitialized = true;
        handler = new Handler();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        WatchApplication.sdkInitialized = false;
        if (handler != null) {
            // Removes the pending DFU-mode and DFU-start tasks so neither runs after the activity
            // is gone.
            handler.removeCallbacks(downloadTask);
            handler.removeCallbacks(dfuStartTask);
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Uses byte counts directly as max and progress; for total 204800 and current 51200 the
        // bar is a quarter full.
        progressBar.setMax((int) total);
        progressBar.setProgress((int) current);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is registered only while the activity is in the foreground, so DFU events
        // that arrive while it is paused do not update the UI.
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
    }

    @Override
    public void showUpToDate() {
        btnOption.setVisibility(View.GONE);
        tvUpdateLog.setVisibility(View.GONE);
        tvAlter.setText(R.string.firmware_already_new_version);
    }

    @Override
    public void onNoUpdateInfo() {

    }

    @Override
    public void showFirmwareInfo(FirmwareViewModel viewModel) {
        // A null model is treated like showUpToDate.
        if (viewModel == null) {
            btnOption.setVisibility(View.GONE);
            tvUpdateLog.setVisibility(View.GONE);
            tvAlter.setText(R.string.firmware_already_new_version);
        } else {
            this.viewModel = viewModel;
            // The new version is appended straight after the localized prefix text.
            tvAlter.setText(getString(R.string.firmware_has_new_version) + viewModel.getVersion());
            btnOption.setVisibility(View.VISIBLE);
            tvUpdateLog.setText(viewModel.getContent());
        }
    }

    public final int mode = 1;

    public final String deviceName = "N02_OTA";

    /**
     * Handles only messages whose what is 1 and uses arg1 as the progress value.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(msg.arg1);
            }
        }
    };

    /**
     * Despite its name, this task sends the band the command to enter DFU mode; it does not
     * download anything.
     */
    public Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            BleCommander.enterDfuMode(FirmwareUpdateActivity.this);
        }
    };

    /**
     * Starts the DFU service against the band's MAC offset by 1 through DeviceStringUtils, using
     * the zip at filePath. Progress reaches the UI through dfuProgressListener.
     */
    public Runnable dfuStartTask = new Runnable() {
        @Override
        public void run() {
            // DFU target address is derived from the device MAC
            String newMacAddress = DeviceStringUtils.offsetMacAddress(device.getMac(), 1);
            LogUtil.d("开始升级 newMacAddress->" + newMacAddress + " filePath:" + filePath);
            DfuServiceInitiator starter = new DfuServiceInitiator(newMacAddress)
                    .setDeviceName(deviceName)
                    .setKeepBond(false)
                    .setForceDfu(false)
                    .setDisableNotification(false)
                    .setPacketsReceiptNotificationsEnabled(true);
            starter.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
            starter.setZip(filePath);
            starter.setPrepareDataObjectDelay(300);
            starter.setScope(2);
            starter.start(FirmwareUpdateActivity.this, NordicDfuService.class);
        }
    };

    public DfuProgressListener dfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnected(String deviceAddress) {
            // Connection-phase callbacks switch the bar to indeterminate because they carry no
            // percentage; onProgressChanged switches it back.
            progressBar.setIndeterminate(true);
            tvUpdateProgress.setText(R.string.bracelet_status_connected);
        }

        @Override
        public void onDeviceConnecting(String deviceAddress) {
            progressBar.setIndeterminate(true);
            tvUpdateProgress.setText(R.string.bracelet_status_connecting);
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            progressBar.setIndeterminate(true);
            tvUpdateProgress.setText(R.string.bracelet_status_disconnected);
            LogUtil.d("onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            progressBar.setIndeterminate(true);
            tvUpdateProgress.setText(R.string.bracelet_status_disconnected);
            LogUtil.d("");
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            tvUpdateProgress.setText(R.string.dfu_status_aborted);
            LogUtil.d("onDfuAborted");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            // On success the bar and changelog are hidden, the flag is cleared so back works
            // normally again, and the downloaded zip is deleted.
            tvUpdateProgress.setText(R.string.ota_success);
            progressBar.setVisibility(View.GONE);
            tvUpdateLog.setVisibility(View.GONE);
            tvAlter.setText(R.string.firmware_already_new_version);
            upgrading = false;
            FileUtils.delete(filePath);
            LogUtil.d("onDfuCompleted");
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            progressBar.setIndeterminate(true);
            tvUpdateProgress.setText(R.string.firmware_update_in_progress);
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            progressBar.setIndeterminate(true);
            tvUpdateProgress.setText(R.string.firmware_update_in_progress);
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            progressBar.setIndeterminate(true);
            LogUtil.d("切换成升级模式");
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            // Shows the library's own error message text and clears the flag; the zip is kept at
            // filePath.
            tvUpdateProgress.setText(message);
            LogUtil.d("onError");
            upgrading = false;
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            progressBar.setIndeterminate(true);
            tvUpdateProgress.setText("固件确认中");
            LogUtil.d("onFirmwareValidating");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            LogUtil.d("percent:" + percent);
            // Percent values fill the 0–100 range that startUpgrade set as the bar's maximum.
            progressBar.setIndeterminate(false);
            progressBar.setProgress(percent);
        }
    };


}
