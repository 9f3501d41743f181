/*
 * Shows one installable app's details and sends the app to the connected device. onCreate reads
 * the app id from the intent and asks AppDetailPresenterImpl to load the details, which come back
 * through showAppDetail; it also checks the current BLE device. The option button's text and
 * clickability are set from three places: updateButtonState, which reads the last stored sync
 * status when the screen opens; btnOptionClick, which starts the sync; and syncReceiver, which
 * reacts to status broadcasts for this app id. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.solriza.gaofit.ui.activity;

import adapter.AppImageAdapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ble.DeviceCommandHelper;

import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.model.AppDetailViewModel;
import com.solriza.gaofit.pojo.BleDevice;

import device.BleDeviceManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import presenter.AppDetailPresenter;
import presenter.AppDetailPresenterImpl;

import util.ToastUtil;

import view.AppDetailView;

@ContentView(R.layout.activity_app_detail)
public class AppDetailActivity extends BaseActivity implements AppDetailView {

    @ViewInject(R.id.imgvLogo)
    public ImageView logoImv;
    @ViewInject(R.id.tvDownloadNumber)
    public TextView downloadNumberTv;
    @ViewInject(R.id.tvVersion)
    public TextView versionTv;
    @ViewInject(R.id.tvName)
    public TextView nameTv;
    @ViewInject(R.id.tvDetail)
    public TextView detailTv;
    @ViewInject(R.id.recyclerImage)
    public RecyclerView imageRecycler;
    @ViewInject(R.id.btnOption)
    public Button optionBtn;

    public AppDetailPresenter presenter;
    public BleDevice device;
    public long appId;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.title_app_detail));
        initTitleBar();
        presenter = new AppDetailPresenterImpl(this, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 0 is LinearLayoutManager.HORIZONTAL passed as a raw int, which is why the WrongConstant
        // lint warning is suppressed; the image list scrolls sideways.
        layoutManager.setOrientation(0);
        imageRecycler.setLayoutManager(layoutManager);
        // Defaults to 0 when the extra is missing; the same id keys the stored sync status and
        // filters the broadcasts.
        appId = getIntent().getLongExtra("id", 0);
        presenter.loadAppDetail(appId);

        device = BleDeviceManager.getCurrentDevice(this);
        // A missing device or device type 1 disables the button. updateButtonState runs afterwards
        // and may change its text and clickable flag, but setEnabled(false) still keeps it from
        // responding.
        if (device == null || device.getType() == 1) {
            optionBtn.setText(R.string.device_not_support);
            optionBtn.setEnabled(false);
        }
        // 检查APP的同步状态，并更新按钮文本
        updateButtonState();

        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solriza.gaofit.APP_SYNC_STATUS");
        registerReceiver(syncReceiver, intentFilter);
    }

    @Event(R.id.ibBack)
    private void ibBackClick(View view) {
        finish();
    }

    @Event(R.id.btnOption)
    private void btnOptionClick(View view) {
        // Sync starts only when getConnectState reports 2 for the device's type; any other state,
        // or no device, only shows a toast.
        if (device == null || DeviceCommandHelper.getConnectState(device.getType()) != 2) {
            ToastUtil.showRes(R.string.toast_device_not_connected);
        } else {
            // The values 2 and 0 are passed as given, and the long appId is cast to int, so the
            // int id in later broadcasts matches appId only while the id fits in an int. The
            // button stays unclickable until a broadcast or a stored status makes it clickable
            // again.
            DeviceCommandHelper.startFileSync(this, device.getType(), 2, 0, (int) appId);
            optionBtn.setText(R.string.ready_download);
            optionBtn.setClickable(false);
        }
    }

    public static long getAppId(AppDetailActivity activity) {
        return activity.appId;
    }

    @Override
    public void showAppDetail(AppDetailViewModel appDetail) {
        x.image().bind(logoImv, appDetail.getLogoUrl());
        nameTv.setText(appDetail.getName());
        versionTv.setText(appDetail.getVersionName());
        String downloadNumber = String.format(getString(R.string.app_install_number), String.valueOf(appDetail.getDownloadNumber()));
        downloadNumberTv.setText(downloadNumber);
        detailTv.setText(appDetail.getContent());
        AppImageAdapter adapter = new AppImageAdapter(appDetail.getImageUrls());
        imageRecycler.setAdapter(adapter);
    }

    // 添加广播接收器
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts for other apps are dropped; a missing id reads as 0, so it matches only
            // when appId itself is 0.
            int appId = intent.getIntExtra("id", 0);
            if (AppDetailActivity.this.appId != appId) {
                return;
            }
            if ("com.solriza.gaofit.APP_SYNC_STATUS".equals(action)) {
                int status = intent.getIntExtra("status", 0);
                // Only statuses 0 (network error) and 5 (install failed) make the button clickable
                // again. Status 1 shows the download failure but leaves clickability as it was,
                // and unknown statuses change nothing.
                switch (status) {
                    case 0:
                        optionBtn.setText(R.string.file_sync_status_network_error);
                        optionBtn.setClickable(true);
                        break;
                    case 1:
                        optionBtn.setText(R.string.file_sync_status_download_fail);
                        break;
                    case 2:
                        optionBtn.setText(R.string.file_sync_status_download_start);
                        break;
                    case 3:
                        optionBtn.setText(R.string.file_sync_status_download_success);
                        break;
                    case 4:
                        optionBtn.setText(R.string.file_sync_status_apk_install);
                        break;
                    case 5:
                        optionBtn.setText(R.string.file_sync_status_apk_install_failed);
                        optionBtn.setClickable(true);
                        break;
                    case 6:
                        optionBtn.setText(R.string.file_sync_status_apk_install_success);
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在Activity销毁时注销广播接收器
        unregisterReceiver(syncReceiver);
    }

    /**
     * Restores the button from the status stored in WatchApplication under this app id, parsed as
     * an integer; a null status leaves the button as onCreate set it.
     */
    public final void updateButtonState() {
        // 从当前的同步状态中获取APP的同步状态
        String syncStatus = WatchApplication.getSyncStatus(String.valueOf(appId));
        if (syncStatus != null) {
            int status = Integer.parseInt(syncStatus);
            // Statuses 0, 1 and 5 are treated as failures: the stored status is removed so the
            // next visit starts fresh, a toast is shown, and break reaches the final
            // setClickable(true). Statuses 2 and 4 return early so the button stays locked while
            // work is in progress.
            switch (status) {
                case 0:
                    // 同步失败，按钮显示“使用”
                    ToastUtil.showText(getString(R.string.file_sync_status_network_error));
                    // This clears the stored status of this app only.
                    WatchApplication.syncStatuses.remove(String.valueOf(appId));
                    optionBtn.setText(R.string.app_btn_download_and_use);
                    break;
                case 1:
                    // 下载失败，按钮显示“使用”
                    WatchApplication.syncStatuses.remove(String.valueOf(appId));
                    optionBtn.setText(R.string.app_btn_download_and_use);
                    ToastUtil.showText(getString(R.string.file_sync_status_download_fail));
                    break;
                case 2:
                    // 下载中，按钮不可点击
                    optionBtn.setText(R.string.file_sync_status_download_start);
                    optionBtn.setClickable(false);
                    return;
                case 4:
                    // 安装中，按钮显示“安装中”
                    optionBtn.setText(R.string.file_sync_status_apk_install);
                    optionBtn.setClickable(false);
                    return;
                case 5: // 安装失败
                    WatchApplication.syncStatuses.remove(String.valueOf(appId));
                    ToastUtil.showText(getString(R.string.file_sync_status_apk_install_failed));
                    // 按钮显示“使用”
                    optionBtn.setText(R.string.app_btn_download_and_use);
                    break;
                // Any other value, such as 3 or 6, returns before setClickable(true) and keeps the
                // stored status.
                default:
                    // 其他状态不处理
                    return;
            }
            optionBtn.setClickable(true);
        }
    }

}
