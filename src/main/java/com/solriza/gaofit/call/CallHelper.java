/*
 * Chooses, once through a lazily built singleton, how an incoming call is answered and how it is
 * rejected or ended, using the device's Android level and the app's target SDK. The constructor
 * fixes both handlers, and acceptCall and rejectOrEndCall then only delegate to what was chosen
 * there.
 */
package com.solriza.gaofit.call;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.solriza.gaofit.utils.PhoneUtil;

import org.xutils.common.util.LogUtil;

public class CallHelper {

    public static CallHelper instance;
    public ICallSchemeAccept acceptCallHandler;
    public ICallSchemeReject rejectCallHandler;

    public CallHelper(Context context) {
        int sdkVer = Build.VERSION.SDK_INT;
        LogUtil.d("当前系统版本："+sdkVer);
        // Example: a device on SDK 28 with the app targeting 22 gets CallSchemeAcceptAPI26, the
        // same device with a target of 30 gets CallSchemeAcceptAPI26_23, and a device on SDK 24
        // falls through to CallSchemeAcceptAPI19.
        if (sdkVer >= Build.VERSION_CODES.O) {
            LogUtil.d("SDK_INT >= 26");
            ApplicationInfo appInfo = context.getApplicationInfo();
            int targetSdkVersion = appInfo.targetSdkVersion;
            if (targetSdkVersion <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // 安卓 8.0 以上且目标版本不高于 5.1 时，通过媒体按键接听
                acceptCallHandler = new CallSchemeAcceptAPI26();
                LogUtil.d("targetSdkVersion <= 22");
            } else {
                LogUtil.d("targetSdkVersion > 22");
                acceptCallHandler = new CallSchemeAcceptAPI26_23();
            }
        } else {
            // 安卓 8.0 以下使用 API19 方案
            LogUtil.d("SDK_INT >= 19");
            acceptCallHandler = new CallSchemeAcceptAPI19();
        }

        // The reject handler is the same on every SDK level; rejectOrEndCall decides whether it is
        // used at all.
        rejectCallHandler = new CallSchemeReject();
    }

    public static synchronized CallHelper getInstance(Context context){
        if (instance == null){
            // Keeping only the application context stops the singleton from holding on to a
            // caller's activity.
            instance = new CallHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void acceptCall(Context context) throws Exception{
        acceptCallHandler.acceptCall(context);
    }

    public void rejectOrEndCall(Context context) throws Exception{
        // Below SDK 28 (for example 27) the call is ended through PhoneUtil, and from 28 up the
        // reject handler is used; exceptions from either path reach the caller.
        if (Build.VERSION.SDK_INT < 28){
            LogUtil.d("endCall =========");
            PhoneUtil.endCall(context);
        } else {
            LogUtil.d("rejectCall =========");
            rejectCallHandler.rejectCall(context);
        }
    }

}
