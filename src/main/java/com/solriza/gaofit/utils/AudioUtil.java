/*
 * Drives the system audio service for the music stream: it simulates a media button press by
 * sending a key-down and a matching key-up through AudioManager, and it sets or steps the music
 * volume. Every method looks up AudioManager from the given Context on each call and keeps no
 * state.
 */
package com.solriza.gaofit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import org.xutils.common.util.LogUtil;

public class AudioUtil {


    /***
     * 其他app控制音乐的播放暂停和上一曲下一曲
     */
    public static void sendMediaKey(Context context, int keyCode) {
        // The same timestamp serves as both down time and event time, so the pair reads as one
        // instant press.
        long eventTime = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);
        dispatchMediaKey(context, downEvent);
        // changeAction copies every field of the down event and only flips the action, so the up
        // event has the same key code and times; without it the key would look held down.
        KeyEvent upEvent = KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP);
        dispatchMediaKey(context, upEvent);
    }

    /**
     * Failures are swallowed: an exception from dispatch is logged at error level and a missing
     * AudioManager at debug level, so callers get no signal that the key was not delivered.
     */
    public static void dispatchMediaKey(Context context, KeyEvent downEvent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                audioManager.dispatchMediaKeyEvent(downEvent);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        } else {
            LogUtil.d("audioManager is null");
        }
    }

    /**
     * 设置音量
     */
    public static void setStreamVolume2(Context context, int volume) {
        // Negative volumes are ignored silently; values above the stream maximum are passed on to
        // the audio service unchanged.
        if (volume < 0) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // FLAG_SHOW_UI makes the system volume panel appear with the new level.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 减少音量
     */
    @SuppressLint("WrongConstant")
    public static void decreaseVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Moves the music stream down one system step; flag 0 means no volume panel is shown,
        // unlike setStreamVolume2.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, 0);

    }

    /**
     * 增加音量
     */
    public static void increaseVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Mirrors decreaseVolume: one step up on the music stream, with no UI.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, 0);

    }

}
