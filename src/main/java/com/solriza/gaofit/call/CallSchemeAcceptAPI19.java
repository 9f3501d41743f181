package com.solriza.gaofit.call;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Answers below Android 8 by pressing the headset hook through the audio service, which hands the
 * key to the ringing call.
 */
public class CallSchemeAcceptAPI19 implements ICallSchemeAccept {
    @Override
    public void acceptCall(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
    }
}
