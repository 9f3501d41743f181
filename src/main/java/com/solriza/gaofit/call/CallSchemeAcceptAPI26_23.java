/*
 * Answers the ringing call through TelecomManager, but only when ANSWER_PHONE_CALLS is granted and
 * the device runs API 26 or newer.
 */
package com.solriza.gaofit.call;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;

import org.xutils.common.util.LogUtil;

public class CallSchemeAcceptAPI26_23 implements ICallSchemeAccept {
    @Override
    public void acceptCall(Context context) throws Exception {
        TelecomManager tm = (TelecomManager) context
                .getSystemService(Context.TELECOM_SERVICE);
        // 判断Android版本是否不低于23(android 6)
        if (Build.VERSION.SDK_INT >= 23) {
            // 检测是否拥有ANSWER_PHONE_CALLS权限
            if (context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {

                // The permission check runs from API 23, but acceptRingingCall exists only from
                // API 26, so on 23 to 25 a granted permission still does nothing.
                if (Build.VERSION.SDK_INT >= 26) {
                    tm.acceptRingingCall();
                }

            } else {
                LogUtil.d("ANSWER_PHONE_CALLS权限未同意");
            }
        }
    }

}
