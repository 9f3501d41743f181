// Stand-in for the GDT ad SDK: no ad ever loads, so every load answers onError.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class RewardVideoAD implements IBidding {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which requests an ad, this always posts onError to the main looper after
     * returning.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new AdError(-1, "ad service not available, no ad")));
    }

    public boolean isValid() {
        return false;
    }

    public int getECPM() {
        return -1;
    }

    public void showAD() {
    }

    @Override
    public void sendWinNotification(Map<String, Object> winInfo) {
    }
}
