/*
 * Rings the phone when asked: it raises the media volume, plays an alarm sample and vibrates, then
 * undoes all of that on a later call. Each instance builds its own one-stream SoundPool. The saved
 * volume, ringer mode and playing stream id are static, so all instances share them.
 * findPhone(true) must run before findPhone(false), or there is nothing to restore.
 */
package com.solriza.gaofit.bluetooth;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.utils.BleUtil;
import com.solriza.gaofit.R;

public class BaseParse {

    protected Context context;
    private SoundPool soundPool;
    /**
     * Nonzero only from a start whose play returned a stream until the matching stop, which keys
     * on it.
     */
    private static int streamID;
    private static int currentVolume;
    private static int maxVolume = 16;
    private static int ringerMode;

    public BaseParse(Context context) {
        this.context = context;
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
            soundPool.load(context, R.raw.alarmbeep03, 1);
        }
    }

    /**
     * On API 24 and up without Do Not Disturb policy access, both starting and stopping only send
     * the broadcast and return, so nothing plays and nothing is restored.
     */
    protected void findPhone(boolean isOn) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 24) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                //未获得勿扰模式权限则弹dialog
                context.sendBroadcast(new Intent("showRequestDonotdisturbmodeDilog"));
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
        if (soundPool == null) {
            return;
        }
        if (isOn) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前媒体音量，以便结束查找后恢复
            ringerMode = audioManager.getRingerMode();//铃声模式
            // The old level is saved first, so forcing the music stream to maxVolume (16) here can
            // be undone on stop.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
            // Plays sample id 1 once (loop 0), at full left and right volume, priority 1 and
            // normal rate 1.
            streamID = soundPool.play(1, 1, 1, 1, 0, 1);
            LogUtils.d("streamID:", "响铃id" + streamID);
            // 10 * 1000 = 10000 is the duration handed to BleUtil, cancelled early by the stop
            // branch.
            BleUtil.setVibrate(context, 10 * 1000L);
        } else {
            // Restores only when a stream id was recorded, then zeroes it, so a second stop does
            // nothing.
            if (streamID > 0) {
                LogUtils.d("streamID:", "暂停响铃id" + streamID);
                soundPool.stop(streamID);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                audioManager.setRingerMode(ringerMode);
                streamID = 0;
                BleUtil.vibrateCancel(context);
            }
        }
    }

}
