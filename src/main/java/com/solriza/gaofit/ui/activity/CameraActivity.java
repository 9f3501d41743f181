/*
 * Full-screen camera screen whose preview follows the activity lifecycle; each captured picture is
 * written to a timestamped JPEG and then announced to the media store. A capture can start from
 * the ibTak button or from an in-app broadcast, and another broadcast closes the screen. The
 * receiver is registered in onCreate and unregistered in onDestroy. The save folder depends on the
 * Android version: the app cache on Android 10 and later, and the public Pictures/GaoFit folder
 * before that.
 */
package com.solriza.gaofit.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.solriza.gaofit.R;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

import camera.OnImageSavedListener;
import camera.OnPictureTakenListener;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_camera)
public class CameraActivity extends BaseActivity {


    @ViewInject(R.id.cameraView)
    public CameraView cameraView;

    public String saveDir;

    /**
     * Holds the facing that the next ibFacing click will select; it starts as true even though the
     * preview opens on the back camera.
     */
    public boolean useFrontCamera;

    public CameraReceiver receiver;



    /**
     * 供内部类获取图片保存目录
     */
    public static String getPictureDirectoryOf(CameraActivity activity) {
        return activity.getPictureDirectory();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        saveDir = getPictureDirectory();
        cameraView.setLifecycleOwner(this);
        cameraView.setFacing(Facing.BACK);
        useFrontCamera = true;

        // 拍照完成后保存图片
        cameraView.j(new OnPictureTakenListener() {
            @Override
            public void onPictureTaken(PictureResult picture) {
                // Names are unique only to the second, since yyyyMMddHHmmss gives fourteen digits
                // before .jpg.
                String fileName = DateUtil.formatDate(new Date(), "yyyyMMddHHmmss") + ".jpg";

                int currentVersion = Build.VERSION.SDK_INT;
                LogUtil.d("当前sdk：：" + currentVersion);
                // P is API 28, so this branch covers API 29 (Android 10) and above; saveDir is
                // recomputed on every shot, overriding the value set in onCreate.
                if (currentVersion > Build.VERSION_CODES.P) {
                    // 安卓10之后的 图片存放路径
                    saveDir = getCacheDir().getAbsolutePath() + "/";
                } else {
                    saveDir = getPictureDirectoryOf(CameraActivity.this);
                }
                File file = new File(saveDir + fileName);
                LogUtil.d("图片保存在：" + file.getAbsolutePath());
                picture.toFile(file, new OnImageSavedListener() {
                    @Override
                    public void onImageSaved(@Nullable File file) {
                        // A null file means the write failed, so the user gets the failure toast
                        // and nothing is scanned.
                        if (null == file) {
                            ToastUtil.showShortResource(R.string.toast_take_a_picture_fail);
                        } else {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                try {
                                    // Copies the cached file into the shared image collection
                                    // under fileName; a missing file is only logged, and the scan
                                    // broadcast below still goes out.
                                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // The authority string must match the FileProvider declared for
                                // the app, or getUriForFile throws.
                                Uri uri = FileProvider.getUriForFile(CameraActivity.this, "com.solriza.gaofit.fileprovider", file);
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            } else {
                                // Older versions accept a plain file URI for the scanner
                                // broadcast.
                                Uri uri = Uri.fromFile(file);
                                Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                scanFileIntent.setData(uri);
                                sendBroadcast(scanFileIntent);
                            }
                            ToastUtil.showShortResource(R.string.toast_take_a_picture_success);
                        }
                    }
                });
            }
        });

        // 注册相机控制广播
        receiver = new CameraReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solriza.gaofit.CLOSE_CAMERA");
        filter.addAction("com.solriza.gaofit.TAKE_A_PICTURE");
        // 创建广播  注册广播
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
        // This pairs with the registration in onCreate; without it the receiver would stay
        // registered after the activity is gone.
        if (receiver != null) {
            //解除注册
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause and reopening on resume releases the camera while the screen is hidden.
        cameraView.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.open();
    }



    public class CameraReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.solriza.gaofit.CLOSE_CAMERA".equals(action)) {
                // 关闭相机
                finish();
            } else if ("com.solriza.gaofit.TAKE_A_PICTURE".equals(action)) {
                cameraView.A();
            }
        }
    }


    @Event(R.id.ibTak)
    private void ibTakClick(View view){
        cameraView.A();
    }


    @Event(R.id.ibFacing)
    private void onFacingClick(View view) {
        // Applies the facing named by the flag and then flips the flag, so successive clicks
        // alternate front, back, front.
        cameraView.setFacing(useFrontCamera ? Facing.FRONT : Facing.BACK);
        useFrontCamera = !useFrontCamera;
    }

    @Event(R.id.ibGallery)
    private void onibGalleryClick(View view) {
        // Opens any app that can view images; no specific picture is passed to it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("image/*");
        startActivity(intent);
    }


    /**
     * Builds the public Pictures/GaoFit path under external storage, creates any missing folders,
     * and returns the path with a trailing separator.
     */
    public final String getPictureDirectory() {
        getExternalFilesDir(Environment.DIRECTORY_PICTURES); //获得手机内部存储路径下Picture文件夹
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/Pictures/GaoFit/";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }
}
