/*
 * Shows one dashboard (dial) and sends it to the connected device, optionally with a user-picked
 * image. onCreate takes the DashboardModel from the intent and finishes at once if it is absent.
 * It then clears DialImageUtil's cache and uses the device type, viewShowMarks and version to
 * decide which buttons work. It also reads the dial size from the file name and registers
 * syncReceiver. onActivityResult prepares a picked image and sets imageFile, syncId and
 * hasCustomImage, which btnOption then uses to upload through the presenter instead of syncing the
 * stock file. Status broadcasts for this dashboard's id update the option button until onDestroy
 * unregisters the receiver.
 */
package com.solriza.gaofit.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ble.DeviceCommandHelper;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.solriza.gaofit.R;
import com.solriza.gaofit.model.DashboardModel;
import com.solriza.gaofit.pojo.BleDevice;

import device.BleDeviceManager;

import java.io.File;
import java.util.List;

import com.luck.picture.lib.basic.PictureSelector;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import presenter.DashboardDetailPresenter;
import presenter.DashboardDetailPresenterImpl;

import util.DialImageUtil;
import util.FileUtil;
import util.LanguageUtil;
import util.ToastUtil;
import util.ViewShowMarksChecker;

import view.DashboardDetailView;

@ContentView(R.layout.activity_dashboard_detail)
public class DashboardDetailActivity extends BaseActivity implements DashboardDetailView {

    @ViewInject(R.id.imgvDashboard)
    public ImageView dashboardImv;
    @ViewInject(R.id.tvSize)
    public TextView sizeTv;
    @ViewInject(R.id.tvAuthor)
    public TextView authorTv;
    @ViewInject(R.id.tvName)
    public TextView nameTv;
    @ViewInject(R.id.btnOption)
    public Button optionBtn;
    @ViewInject(R.id.custom_dial)
    public Button customDialBtn;
    public DashboardDetailPresenter presenter;
    public DashboardModel dashboard;
    public File imageFile;
    public BleDevice device;
    public ImageOptions imageOptions;
    /**
     * dialWidth and dialHeight stay 0 unless the file name yields a size. A width of 0 turns off
     * the upscale in onActivityResult, because no bitmap width is below 0.
     */
    public int dialWidth;//表盘宽
    public int dialHeight;//表盘高
    public int syncId;
    public boolean hasCustomImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(getString(R.string.title_dashboard_detail));
        dashboard = (DashboardModel) getIntent().getSerializableExtra("dashboardModel");
        if (dashboard == null) {
            finish();
            // Returning here skips registering syncReceiver, which is why onDestroy unregisters
            // only when dashboard is not null.
            return;
        }
        DialImageUtil.clearCache(this);
        presenter = new DashboardDetailPresenterImpl(this, this);

        Log.d("DashboardDetailActivity", "表盘url：" + dashboard.getFileUrl());
        device = BleDeviceManager.getCurrentDevice(this);
        if (device == null) {

            optionBtn.setEnabled(false);
        } else {

            // Type 1 devices and custom-dial types need viewShowMarks that ViewShowMarksChecker
            // accepts, or the option button is disabled. Other types are disabled only when marks
            // are present and rejected, so missing marks leave them enabled.
            if (device.getType() == 1 || DeviceCommandHelper.supportsCustomDial(device.getType())) {
                if (device.getViewShowMarks() != null && ViewShowMarksChecker.isDashboardSupported(device.getViewShowMarks())) {
                    if (DeviceCommandHelper.supportsCustomDial(device.getType())) {

                        // The custom-dial button appears only when the device version, read as a
                        // long, reaches the fixed threshold and the dashboard name does not
                        // contain "gif".
                        if (!TextUtils.isEmpty(device.getVersion()) && (Long.parseLong(device.getVersion()) >= 20220803174105l) && !dashboard.getDashboardName().contains("gif")) {
                            customDialBtn.setVisibility(View.VISIBLE);
                        }

                        LogUtils.i("表盘名称："+dashboard.getDashboardName());
                        // The name is checked for emptiness, but the size comes from the file
                        // name. It needs at least three underscore parts, and the second must look
                        // like WIDTHxHEIGHT: "dial_240x280_a" gives dialWidth 240 and dialHeight
                        // 280. A bad number or a missing height is swallowed by the catch, which
                        // leaves any value not yet parsed at 0.
                        if (!TextUtils.isEmpty(dashboard.getDashboardName()) && dashboard.getFileName().contains("_")) {

                            String[] split = dashboard.getFileName().split("_");
                            if (split.length >= 3) {
                                String resolution = split[1];
                                if (resolution.contains("x")) {
                                    String[] split1 = resolution.split("x");
                                    try {
                                        dialWidth = Integer.parseInt(split1[0]);
                                        dialHeight = Integer.parseInt(split1[1]);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    }
                } else {

                    optionBtn.setText(R.string.device_not_support);
                    optionBtn.setEnabled(false);
                }

            } else if (device.getViewShowMarks() != null && !ViewShowMarksChecker.isDashboardSupported(device.getViewShowMarks())) {
                optionBtn.setText(R.string.device_not_support);
                optionBtn.setEnabled(false);
            }
        }


        IntentFilter dashboardIntentFilter = new IntentFilter();
        dashboardIntentFilter.addAction("com.solriza.gaofit.DASHBOARD_SYNC_STATUS");
        registerReceiver(syncReceiver, dashboardIntentFilter);

        // Built before showDashboard, which needs it for the first image bind; failed loads show
        // the empty-circle image and pending loads show the loading image.
        imageOptions = new org.xutils.image.ImageOptions.Builder()
                .setCircular(false)
                                                           .setFailureDrawableId(R.mipmap.img_empty_circle)

                .setLoadingDrawableId(R.mipmap.intheloading).build();
        showDashboard(dashboard);
    }

    @Event(R.id.ibBack)
    private void ibBackClick(View view) {
        finish();
    }

    @Event(R.id.btnOption)
    private void btnOption(View view) {
        if (device == null || DeviceCommandHelper.getConnectState(device.getType()) != 2) {
            ToastUtil.showRes(R.string.toast_device_not_connected);
        } else {
            LogUtils.i(this, "ID ："+dashboard.getId());
            LogUtils.i( "同步文件");
            // A picked image is uploaded through the presenter only on custom-dial types and only
            // when imageFile and a non-zero syncId both exist; otherwise the stock dashboard file
            // is synced by its id.
            if (DeviceCommandHelper.supportsCustomDial(device.getType()) && hasCustomImage) {
                if (imageFile != null && syncId != 0) {
                    presenter.uploadCustomDial(imageFile, String.valueOf(syncId));
                    return;
                }
            }
            DeviceCommandHelper.startFileSync(this, device.getType(), 1, 0, dashboard.getId());
            // Quick-switch and direct-switch types just show a switching toast and leave the
            // button usable. Other types lock the button until a status broadcast of 0 or 1 makes
            // it clickable again.
            if (!DeviceCommandHelper.isQuickSwitchType(device.getType()) && !DeviceCommandHelper.isDirectSwitchType(device.getType())) {
                optionBtn.setText(R.string.ready_download);
                optionBtn.setClickable(false);
            } else {
                ToastUtil.showRes(R.string.switching);
            }
        }
    }

    @Event(R.id.custom_dial)
    private void customDialClick(View view) {
        DialImageUtil.openImagePicker(this, dialWidth, dialHeight);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188 with RESULT_OK is handled, and the first selected item supplies
        // path.
        if (requestCode == 188) {
            if (resultCode == RESULT_OK) {
                List<LocalMedia> localMediaList = PictureSelector.obtainSelectorList(data);
                String path = localMediaList.get(0).j();
                // syncId is the current time in milliseconds with its first four digits dropped:
                // "1234567890123" becomes 567890123, which fits in an int.
                String syncIdStr = String.valueOf(System.currentTimeMillis());
                syncId = Integer.parseInt(syncIdStr.substring(4));
                imageFile = new File(path);
                File scaledImageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // The working copy is a PNG named after syncId in the app's external pictures
                // directory.
                imageFile = new File(scaledImageDir.getAbsolutePath(), syncId + ".png");
                if (path != null) {
                    final Bitmap bitmap = BitmapFactory.decodeFile(path);

                    // Images narrower than the dial are stretched to exactly dialWidth by
                    // dialHeight, each axis on its own: a 240x240 pick for a 360x480 dial scales
                    // by 1.5 and 2.0. Images as wide as the dial or wider are copied unchanged.
                    if (bitmap.getWidth() < dialWidth) {

                        float scaleWidth = dialWidth * 1.0f / bitmap.getWidth();
                        float scaleHeight = dialHeight * 1.0f / bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth, scaleHeight);
                        Bitmap scaledBitmap = Bitmap
                                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        byte[] imageByte = DialImageUtil.bitmapToBytes(scaledBitmap);
                        FileIOUtils.writeFileFromBytesByStream(imageFile.getPath(), imageByte);
                    } else {
                        // The file at path is copied into imageFile; the size shown is that of
                        // imageFile. The preview, however, binds the picked path.
                        FileUtil.copyFile(path, imageFile.getPath());
                    }
                    // The size text then shows the prepared file, the name is hidden, and
                    // hasCustomImage switches btnOption to the upload path.
                    long size = FileUtil.getFileSize(imageFile);
                    String sizeStr = FileUtil.formatSize(size);
                    sizeTv.setText(sizeStr);
                    nameTv.setVisibility(View.GONE);
                    hasCustomImage = true;
                    x.image().bind(dashboardImv, path, imageOptions);

                }

            }
        }
    }


    /**
     * Shows the Chinese name with the name view visible for Chinese; otherwise it sets the English
     * name but hides the view, so that name is not seen.
     */
    public void showDashboard(DashboardModel dashboard) {
        x.image().bind(dashboardImv, dashboard.getImgUrl(), imageOptions);
        sizeTv.setText(FileUtil.formatSize(dashboard.getFileLenth()));
        nameTv.setVisibility(LanguageUtil.isChinese() ? View.VISIBLE : View.GONE);
        nameTv.setText(LanguageUtil.isChinese() ? dashboard.getDashboardName() : dashboard
                .getDashboardEnname());
        authorTv.setText(dashboard.getAuthor());
    }

    public static DashboardModel getDashboard(DashboardDetailActivity activity) {
        return activity.dashboard;
    }

    @Override
    public void startDashboardSync() {
        // Sends the custom-file sync with the dashboard id and the syncId chosen in
        // onActivityResult, the same id passed to uploadCustomDial.
        DeviceCommandHelper.startCustomFileSync(this, 1, 0, dashboard.getId(), syncId);
        ToastUtil.showRes(R.string.switching);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dashboard != null) {
            unregisterReceiver(syncReceiver);
        }
        // Clears DialImageUtil's cache, as onCreate does at the start of each visit.
        DialImageUtil.clearCache(this);
    }

    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int id = intent.getIntExtra("id", 0);
            // Broadcasts for other dashboard ids are ignored; a missing id reads as 0.
            if (getDashboard(DashboardDetailActivity.this).getId() != id) {
                return;
            }

            if ("com.solriza.gaofit.DASHBOARD_SYNC_STATUS".equals(action)) {
                int status = intent.getIntExtra("status", 0);
                // Statuses 0 and 1 make the button clickable again, 2 and 3 only change its text,
                // and any other value changes nothing.
                switch (status) {
                    case 0:
                        optionBtn.setText(R.string.file_sync_status_network_error);
                        optionBtn.setClickable(true);
                        break;
                    case 2:
                        optionBtn.setText(R.string.file_sync_status_download_start);
                        break;
                    case 3:
                        optionBtn.setText(R.string.file_sync_status_change_success);
                        break;
                    case 1:
                        optionBtn.setText(R.string.file_sync_status_download_fail);
                        optionBtn.setClickable(true);
                        break;
                }
            }
        }
    };

}
