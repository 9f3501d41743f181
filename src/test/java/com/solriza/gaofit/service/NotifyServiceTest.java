package com.solriza.gaofit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.ui.activity.MainActivity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.Phone;
import watch.WatchStandIn;

/** D10: notifications and calls reach the watch (0x1E) only for sources whose message-alert switch is on. */
@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Phone phone = new Phone();
    private WatchStandIn watch;
    private NotifyService service;
    private int nextId;

    /** A bound watch, and the listener the system binds once the user allows notification access. */
    @Before
    public void connectTheBoundWatch() {
        watch = WatchStandIn.install("C0:FF:EE:00:00:1E", "GF WATCH 1", 10);
        Robolectric.buildActivity(MainActivity.class).setup();
        phone.bind(watch);
        service = Robolectric.buildService(NotifyService.class).create().get();
    }

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    @Test
    public void forwardsOnlySourcesWhoseSwitchIsOn() {
        DBHelper.addAppInfo("com.whatsapp", true);   // as the message-alert screen stores a switch
        DBHelper.addAppInfo("com.tencent.mm", false);

        post("com.whatsapp");       // listed app, switched on
        post("com.tencent.mm");     // listed app, switched off
        post("com.android.mms");    // SMS: on unless switched off
        post("org.example.notes");  // any other app: off unless switched on
        assertTrue(phone.await(() -> alerts().size() >= 2));
        phone.step();
        assertEquals(List.of("com.whatsapp Ann", "com.android.mms Ann"), alerts());
    }

    @Test
    public void sameNotificationAgainWithinFiveSecondsIsForwardedOnce() {
        post("com.android.mms", 7, 100_000L);
        post("com.android.mms", 7, 104_000L);
        post("com.android.mms", 7, 110_000L);
        assertTrue(phone.await(() -> alerts().size() >= 2));
        phone.step();
        assertEquals(List.of("com.android.mms Ann", "com.android.mms Ann"), alerts());
    }

    @Test
    public void ringingCallReachesTheWatchWithTheCallersNumber() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550123");
        assertTrue(phone.await(() -> !alerts().isEmpty()));
        assertEquals(List.of("com.apple.mobilephone 5550123"), alerts());
        byte[] call = watch.received.stream().filter(f -> f[2] == 0x1E).findFirst().get();
        assertEquals(1, call[7]);  // ringing
    }

    @Test
    public void listenerBoundAgainForwardsARingingCallOnce() {
        // the user turns notification access off and on: the system destroys the listener and creates it anew
        service.onDestroy();
        service = Robolectric.buildService(NotifyService.class).create().get();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550123");
        assertTrue(phone.await(() -> !alerts().isEmpty()));
        for (int i = 0; i < 20; i++) phone.step();
        assertEquals(List.of("com.apple.mobilephone 5550123"), alerts());
    }

    private void post(String pkg) {
        ++nextId;
        post(pkg, nextId, nextId * 10_000L);
    }

    private void post(String pkg, int id, long postTime) {
        Notification n = new Notification.Builder(app, "c").setContentTitle("Ann").setContentText("Lunch at noon?").build();
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, id, null, 10001, 0, n, Process.myUserHandle(), null, postTime));
    }

    /**
     * The message-alert frames (0x1E) the watch received, each as "package title": after the id (4
     * bytes) and the type come the received time (sent empty) and the package, the title and the
     * content, each ended by a zero byte.
     */
    private List<String> alerts() {
        return watch.received.stream().filter(f -> f[2] == 0x1E)
                .map(f -> Arrays.asList(new String(f, 8, f.length - 10, StandardCharsets.UTF_8).split("\0")))
                .map(fields -> fields.get(0) + " " + fields.get(1))
                .collect(Collectors.toList());
    }
}
