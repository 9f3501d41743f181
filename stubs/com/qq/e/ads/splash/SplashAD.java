// Stand-in for the GDT ad SDK: no ad ever loads, so every fetch answers onNoAD.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD implements IBidding {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main looper, after the caller has returned.
     */
    public void fetchFullScreenAdOnly() {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onNoAD(new AdError(-1, "ad service not available, no ad")));
    }

    public void showFullScreenAd(ViewGroup container) {
    }

    public int getECPM() {
        return -1;
    }

    @Override
    public void sendWinNotification(Map<String, Object> winInfo) {
    }
}
