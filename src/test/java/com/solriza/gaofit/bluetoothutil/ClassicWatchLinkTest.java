package com.solriza.gaofit.bluetoothutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.solriza.gaofit.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.DeviceStorage;
import app.measure.DeviceCommandHelper;
import watch.ClassicWatchStandIn;
import watch.Phone;

/** D6: the RFCOMM link MainService keeps with a bound classic-Bluetooth watch (type 3), both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClassicWatchStandIn.Rfcomm.class)
public class ClassicWatchLinkTest {
    private final Phone phone = new Phone();

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    @Test
    public void boundWatchConnectsTakesTheFindCommandAndReportsItsBattery() {
        Application app = RuntimeEnvironment.getApplication();
        ClassicWatchStandIn watch = ClassicWatchStandIn.install("C0:FF:EE:00:00:03", "C7S WATCH");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The connect request below is made only once this receiver is registered, so the request
        // does not go out before anything listens for it.
        assertTrue(phone.await(() -> shadowOf(app).hasReceiverForIntent(new Intent("com.solriza.gaofit.CONNECT_BLUETOOTH"))));

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The device is stored as type 3 before connecting, so that the stored entry can later
        // take the watch's name and battery.
        DeviceStorage.saveDevice(app, watch.address, 3);
        DeviceCommandHelper.connectDevice(app, 3, watch.address);
        // Once connected, the app syncs its settings to the watch, its clock among them.
        assertTrue(phone.await(() -> watch.received.stream().anyMatch(m -> m.getCmd().equals("Sync time"))));
        assertTrue(watch.isConnected());
        // The stored name must be the watch's own name, given when it was installed, which was not
        // part of the saved entry.
        assertEquals("C7S WATCH", DeviceStorage.loadDevice(app).getName());

        // Switching the device on must reach the watch as a "Find the target" message with its
        // true/false field set.
        DeviceCommandHelper.setDeviceSwitch(app, 3, true);
        assertTrue(phone.await(() -> watch.received.stream()
                .anyMatch(m -> m.getCmd().equals("Find the target") && m.getTrue_false())));

        MessageBean battery = new MessageBean();
        battery.setCmd("Battery");
        battery.setCurrentValue(64);
        watch.send(battery);
        // A battery value of 64 sent by the watch must end up in the stored device.
        assertTrue(phone.await(() -> DeviceStorage.loadDevice(app).getBattery() == 64));
    }
}
