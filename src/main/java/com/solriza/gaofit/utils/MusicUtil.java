/*
 * Controls the music stream through the system AudioManager: stepping or setting the volume, and
 * simulating a media key press as a down event followed by a matching up event. Every method looks
 * up the audio service from the given context on each call and keeps no state.
 */
package com.solriza.gaofit.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import org.xutils.common.util.LogUtil;

public class MusicUtil {


    public static void volumePlus(Context context) {

        final AudioManager localAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Flags of 0 move the volume one step without asking for volume UI or a sound.
        localAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);


    }


    public static void volumeMinus(Context context) {

        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);

    }

    /**
     * 设置当前音量
     */
    public static void setVolume(Context context, int plus) {

        // Negative levels are dropped here, and any other value goes straight to setStreamVolume.
        if (plus < 0) {

            return;

        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, plus, AudioManager.FLAG_PLAY_SOUND);//第3个参数表示调节音量时播放提示音

    }


    /*-------------------------- 发送音乐键 --------------------------*/

    /**
     * 发送音乐按键
     */
    public static void sendMusicKeyEvent(Context context, int keyCode) {

        long eventTime = SystemClock.uptimeMillis();

        KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);

        dispatchMediaKeyToAudioService(context, downEvent);

        // The up event copies the down event with only the action changed, so both share the key
        // code and timestamps.
        KeyEvent upEvent = KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP);

        dispatchMediaKeyToAudioService(context, upEvent);

    }

    private static void dispatchMediaKeyToAudioService(Context context, KeyEvent event) {

        // 分发音乐键事件到AudioService

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {

            try {

                // Exceptions are caught and only their message is logged, so the caller never
                // learns that the dispatch failed.
                audioManager.dispatchMediaKeyEvent(event);

            } catch (Exception e) {

                LogUtil.e(e.getMessage());

            }

        } else {

            LogUtil.d("audioManager is null");

        }

    }
}
