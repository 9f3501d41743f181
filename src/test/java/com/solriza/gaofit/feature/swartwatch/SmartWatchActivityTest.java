/*
 * Opens the watch page after a WatchStandIn is installed under a MAC, name and type 9, the main
 * screen has been set up and the phone has bound the watch. The tests check the page's labels and
 * the image URL stored from the server, the frames the find switch sends, and unbinding through
 * the confirm dialog. received looks for a frame the watch got that starts with given bytes, and
 * Phone.await repeats a condition until it holds. Services are stopped after each test.
 */
package com.solriza.gaofit.feature.swartwatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.ui.activity.MainActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.device.DeviceStorage;
import server.LocalServer;
import watch.Phone;
import watch.WatchStandIn;

/** D8, D21: the watch's page finds the watch and unbinds it. */
@RunWith(RobolectricTestRunner.class)
public class SmartWatchActivityTest {
    private final Phone phone = new Phone();
    private WatchStandIn watch;
    private SmartWatchActivity page;

    @Before
    public void openThePageOfTheConnectedWatch() {
        LocalServer.start();
        watch = WatchStandIn.install("C0:FF:EE:00:00:05", "GF WATCH 2", 9);
        Robolectric.buildActivity(MainActivity.class).setup();
        phone.bind(watch);
        page = Robolectric.buildActivity(SmartWatchActivity.class).setup().get();
    }

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    /**
     * Frames shorter than the prefix are skipped before copyOf. Otherwise copyOf would pad them
     * with zeros, and a 3-byte frame 0, 2, 0x15 would falsely match the prefix 0, 2, 0x15, 0.
     */
    private boolean received(byte... start) {
        return watch.received.stream().anyMatch(f -> f.length >= start.length
                && Arrays.equals(Arrays.copyOf(f, start.length), start));
    }

    @Test
    public void showsTheWatchAndItsPictureFromTheServer() {
        assertEquals("GF WATCH 2", ((TextView) page.findViewById(R.id.model_tv)).getText().toString());
        assertEquals("C0:FF:EE:00:00:05", ((TextView) page.findViewById(R.id.mac_tv)).getText().toString());
        // The image URL only reaches the stored device record after the server answers, hence the
        // wait rather than an immediate check.
        assertTrue(phone.await(() -> "http://device-api.example/images/GF_WATCH_2.png".equals(DeviceStorage.loadDevice(page).getImgUrl())));
    }

    @Test
    public void findSwitchRingsTheWatchForFifteenSeconds() {
        CompoundButton find = page.findViewById(R.id.find_device_tb);
        find.setChecked(true);
        // Checking the switch must send a frame ending in 1. The switch must then turn itself off
        // and send the same prefix ending in 0.
        assertTrue(phone.await(() -> received((byte) 0, (byte) 2, (byte) 0x15, (byte) 1)));
        assertTrue(phone.await(() -> !find.isChecked()));
        assertTrue(phone.await(() -> received((byte) 0, (byte) 2, (byte) 0x15, (byte) 0)));
    }

    @Test
    public void unbindResetsTheWatchAndForgetsIt() {
        page.findViewById(R.id.disconnect_rl).performClick();
        // Lets the page show its confirm dialog before the positive button is looked up.
        phone.step();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(phone.await(() -> received((byte) 0, (byte) 2, (byte) 0x2C)));
        // The device record must be gone after the reset frame, and the page must close.
        assertTrue(phone.await(() -> DeviceStorage.loadDevice(page) == null));
        assertTrue(phone.await(page::isFinishing));
        assertFalse(watch.isConnected());
    }
}
