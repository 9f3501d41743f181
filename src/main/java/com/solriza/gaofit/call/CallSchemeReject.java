/*
 * Ends a call in two independent ways: rejectCall uses the public TelecomManager.endCall on API 28
 * and newer after checking ANSWER_PHONE_CALLS, while endCall reaches the hidden telephony binder
 * by reflection. The two share no state and neither calls the other.
 */
package com.solriza.gaofit.call;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.telecom.TelecomManager;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xutils.common.util.LogUtil;

public class CallSchemeReject implements ICallSchemeReject {
    @Override
    public void rejectCall(Context context) {
        LogUtil.d("rejectCall");
        //android 9.0(pie)及以上拒接来电
        if (Build.VERSION.SDK_INT >= 28) {
            TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (tm != null) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                    LogUtil.d("ANSWER_PHONE_CALLS 权限未同意");
                    return;
                }
                // The boolean endCall returns is only logged, so callers can't tell whether a call
                // was ended.
                LogUtil.i("endCall result:" + tm.endCall());
            } else {
                LogUtil.e("tm is null");
            }
        }
    }

    // 通过反射的方式来拒接来电
    @Override
    public void endCall() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, RemoteException {
        // Each reflective step throws its checked exception straight to the caller; nothing is
        // caught here.
        Class<?> c = Class.forName("android.os.ServiceManager");
        // 获取 ServiceManager 的 getService 方法
        Method m = c.getMethod("getService", String.class);
        // 调用 getService 获取 RemoteService
        IBinder binder = (IBinder) m.invoke(null, Context.TELEPHONY_SERVICE);
        // ITelephony is hidden from the SDK, so its stub and endCall are reached by reflection too.
        Object telephony = Class.forName("com.android.internal.telephony.ITelephony$Stub")
                .getMethod("asInterface", IBinder.class).invoke(null, binder);
        // Looked up on the runtime class of the object asInterface returned, so this throws
        // NoSuchMethodException if that class has no public no-argument endCall.
        telephony.getClass().getMethod("endCall").invoke(telephony);
    }
}
