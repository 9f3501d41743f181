/*
 * Plays a looping alarm beep at full media volume for ten seconds, then puts the phone's media
 * volume and ringer mode back. setAlarm(true) saves the current audio state in static fields,
 * raises the volume, starts playback, tells BleCommander the alarm is ringing and queues message 1
 * on a main-looper handler with a ten-second delay. setAlarm(false) re-queues that message with no
 * delay, but only while a stream is recorded. When the handler gets the message it stops the
 * stream, restores the saved audio state, clears streamId and reports the stop.
 */
package app.measure;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.R;

import app.ble.BleCommander;

public class AlarmSoundPlayer {
    public Context context;

    public SoundPool soundPool;

    /**
     * Static, so it is shared by all instances; 0 means nothing is ringing, which setAlarm(false)
     * uses to skip the stop.
     */
    public static int streamId;

    /**
     * Stays 16 until the constructor reads the real maximum for STREAM_MUSIC.
     */
    public static int maxVolume = 16;

    /**
     * Written when a ring starts and read back by the stop handler; a second open while ringing
     * does not overwrite them.
     */
    public static int prevVolume, prevRingerMode;

    /**
     * Bound to the main looper, so the delayed stop runs on the UI thread whichever thread called
     * setAlarm.
     */
    public final Handler stopHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                LogUtils.i("streamID:","暂停响铃id" + streamId);
                soundPool.stop(streamId);
                AudioManager audioManager = context.getSystemService(AudioManager.class);
                //手机媒体音量还原
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, prevVolume, 0);
                audioManager.setRingerMode(prevRingerMode);
                streamId = 0;
                BleCommander.onAlarmStopped(context);
            }

        }
    };

    public AlarmSoundPlayer(Context context) {
        this.context = context;
        if (soundPool == null) {
            // One stream at most, so only the single looping beep can play at a time.
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
            soundPool.load(context, R.raw.alarmbeep03, 1);

            maxVolume = context.getSystemService(AudioManager.class).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    public void setAlarm(boolean open) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android N and later, with no notification-policy access, both starting and stopping
        // are ignored; ringer-mode changes can need that access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                return;
            }
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
            soundPool.load(context, R.raw.alarmbeep03, 1);
        }
        //先判断是接收闹钟提醒还是闹钟停止提醒
        //正在响铃时不重复开始
        if (open && stopHandler.hasMessages(1)) {
            return;
        }

        long delayTimeMills = 0;
        //接收闹钟提醒，响铃；否则就停止
        if (open) {
            this.prevVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.prevRingerMode = audioManager.getRingerMode();
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
            // Loop count -1 repeats until stopped; play returns 0 on failure, which later makes
            // setAlarm(false) a no-op.
            streamId = soundPool.play(1, 1.0f, 1.0f, 1, -1, 1.0f);
            LogUtils.i("streamID:","响铃id" + streamId);
            // The 10000 passed here matches the 10-second stop delay set just below.
            BleCommander.onAlarmRinging(context, 10000);
            delayTimeMills = 10 * 1000;
        } else {
            //没有正在响铃的id则无需停止
            if (streamId <= 0) return;
        }
        // For a stop request the delay is 0, so the handler restores audio on the next main-loop
        // turn.
        scheduleStop(delayTimeMills);
    }

    //延迟发送停止响铃的消息
    public final void scheduleStop(long timeMills) {
        // Removing the pending message keeps a single stop queued and restarts its timer.
        if (stopHandler.hasMessages(1)) {
            stopHandler.removeMessages(1);
        }
        stopHandler.sendEmptyMessageDelayed(1, timeMills);
    }
}
