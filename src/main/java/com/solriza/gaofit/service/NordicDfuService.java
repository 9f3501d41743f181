/*
 * Runs firmware updates as a DfuBaseService subclass and keeps them in the foreground with its own
 * low-key notification; tapping that notification opens MainActivity. getNotificationTarget tells
 * the library which activity its own notifications open, and isDebug turns the library's debug
 * mode off.
 */
package com.solriza.gaofit.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.solriza.gaofit.R;
import com.solriza.gaofit.ui.activity.MainActivity;
import com.solriza.gaofit.ui.activity.NotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class NordicDfuService extends DfuBaseService {

    public static final CharSequence CHANNEL_NAME = "dfuname";

    @Override
    public void onCreate() {
        super.onCreate();

        final String CHANNEL = "dfu";

        int notify;// 通知id
        Notification notification;

        Intent nfIntent = new Intent(this, MainActivity.class); // 设置PendingIntent

        // The PendingIntent uses request code 0 with no flags.
        Notification.Builder builder1 = new Notification.Builder(getApplicationContext())
                .setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.firmware_update_in_progress))
                .setWhen(System.currentTimeMillis());


        // Channels exist only from Android O. The channel has minimum importance, no lights or
        // badge, and is hidden on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL, CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            builder1.setChannelId(CHANNEL);
        }

        notification = builder1.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        // Id 2 identifies this foreground notification; another notification posted with the same
        // id would replace it.
        notify = 2;

        startForeground(notify, notification);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public Class<? extends Activity> getNotificationTarget() {

        return NotificationActivity.class;
    }
}
