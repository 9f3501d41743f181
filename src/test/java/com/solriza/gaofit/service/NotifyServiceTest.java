package com.solriza.gaofit.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.solriza.gaofit.db.DBHelper;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import app.device.DeviceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D10: notifications reach the watch only for sources whose message-alert switch is on. */
@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private int nextId;

    @Test
    public void forwardsOnlySourcesWhoseSwitchIsOn() {
        DeviceStorage.saveDevice(app, "C0:11:22:33:44:55", 10);
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        DBHelper.addAppInfo("com.whatsapp", true);   // as the message-alert screen stores a switch
        DBHelper.addAppInfo("com.tencent.mm", false);

        post(service, "com.whatsapp");       // listed app, switched on
        post(service, "com.tencent.mm");     // listed app, switched off
        post(service, "com.android.mms");    // SMS: on unless switched off
        post(service, "org.example.notes");  // any other app: off unless switched on
        assertEquals(List.of("com.whatsapp", "com.android.mms"), forwardedPackages());
    }

    @Test
    public void sameNotificationAgainWithinFiveSecondsIsForwardedOnce() {
        DeviceStorage.saveDevice(app, "C0:11:22:33:44:55", 10);
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        post(service, "com.android.mms", 7, 100_000L);
        post(service, "com.android.mms", 7, 104_000L);
        post(service, "com.android.mms", 7, 110_000L);
        assertEquals(List.of("com.android.mms", "com.android.mms"), forwardedPackages());
    }

    private void post(NotifyService service, String pkg) {
        ++nextId;
        post(service, pkg, nextId, nextId * 10_000L);
    }

    private void post(NotifyService service, String pkg, int id, long postTime) {
        Notification n = new Notification.Builder(app, "c").setContentTitle("Ann").setContentText("Lunch at noon?").build();
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, id, null, 10001, 0, n, Process.myUserHandle(), null, postTime));
    }

    /** The packages named in the message-alert frames (command 0x1E) written to the watch. */
    private List<String> forwardedPackages() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "cn.wiite.ble.ACTION_WRITE_BLE".equals(i.getAction()))
                .map(i -> i.getByteArrayExtra("EXTRA_DATA"))
                .filter(d -> d[2] == 0x1E)
                .map(d -> new String(d, StandardCharsets.ISO_8859_1).replaceAll("(?s).*?((com|org)\\.[a-z.]+).*", "$1"))
                .collect(Collectors.toList());
    }
}
