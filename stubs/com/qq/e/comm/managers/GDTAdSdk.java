// Stand-in for the GDT ad SDK: no ad ever loads, and starting the SDK fails.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onStartFailed(new IllegalStateException("ad service not available")));
    }
}
