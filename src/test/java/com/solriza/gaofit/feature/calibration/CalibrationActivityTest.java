/*
 * Checks CalibrationActivity for blood pressure (type 10) and blood sugar (type 11). It checks
 * that the pickers start from the value stored under "Calibration" and that out-of-order values
 * are rejected with a toast. It also checks that a valid save needs a connected watch, finishes
 * the screen, reaches the watch after the calibration sent on connect, and is shown again next
 * time.
 */
package com.solriza.gaofit.feature.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.solriza.gaofit.ui.activity.MainActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.device.DeviceStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import watch.Phone;
import watch.WatchStandIn;

/** B17: the pickers start at the stored calibration; it is saved and sent only to a connected watch, in order. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationActivityTest {

    @Test
    public void bloodPressurePickersShowTheStoredValuesAndSaveNeedsTheWatch() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceStorage.saveDevice(app, "AA:BB:CC:DD:EE:10", 10);
        String stored = "2024010108,70,120";
        SPUtils.getInstance("Calibration").put("BLOOD_PRESSURE_CALIBRATION", stored);
        CalibrationActivity a = Robolectric.buildActivity(CalibrationActivity.class,
                new Intent(app, CalibrationActivity.class).putExtra("type", 10)).setup().get();
        // The first picker shows the last field of the stored string (120) and the second shows
        // the middle one (70).
        assertEquals(120f, a.getBinding().rv1.rv.getCurrentValue(), 0f);
        assertEquals(70f, a.getBinding().rv2.rv.getCurrentValue(), 0f);
        // A type-10 screen uses two pickers, so the third one is hidden.
        assertEquals(View.GONE, a.getBinding().rv3.clRvContainer.getVisibility());

        // No watch is bound here, so pressing start leaves the stored string unchanged and the
        // screen stays open.
        a.getBinding().btnStart.performClick();
        assertEquals(stored, SPUtils.getInstance("Calibration").getString("BLOOD_PRESSURE_CALIBRATION", ""));
        assertFalse(a.isFinishing());
    }

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    private final Phone phone = new Phone();

    /**
     * Opens the screen for the given device type, passed as the "type" extra.
     */
    private static CalibrationActivity open(int type) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(CalibrationActivity.class,
                new Intent(app, CalibrationActivity.class).putExtra("type", type)).setup().get();
    }

    @Test
    public void savedBloodPressureReachesTheWatchAndIsShownNextTime() {
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:11", "GF WATCH 1", 10);
        Robolectric.buildActivity(MainActivity.class).setup();
        phone.bind(watch);
        CalibrationActivity sugar = open(11);
        // The third setValue argument is the value the picker stands on, as the read-back of 130
        // below shows. This sets 7 before the meal and 6 after it.
        sugar.getBinding().rv1.rv.setValue(2f, 12f, 7f, 0.1f, 10); // before the meal above after it
        sugar.getBinding().rv2.rv.setValue(3f, 30f, 6f, 0.1f, 10);
        sugar.getBinding().btnStart.performClick();
        // The toast is posted to the main looper, so it must be run before the latest toast can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The before-meal value cannot be higher than the after-meal value.", ShadowToast.getTextOfLatestToast());
        CalibrationActivity a = open(10);
        // Sets high 100 below low 110, which must be refused with its own toast, and the screen
        // stays open.
        a.getBinding().rv1.rv.setValue(80f, 200f, 100f, 1f, 10); // high below low
        a.getBinding().rv2.rv.setValue(50f, 120f, 110f, 1f, 10);
        a.getBinding().btnStart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The high pressure cannot be lower than the low pressure.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        a.getBinding().rv1.rv.setValue(80f, 200f, 130f, 1f, 10);
        a.getBinding().rv2.rv.setValue(50f, 120f, 85f, 1f, 10);
        // the app sends the stored calibration once connected; the saved one follows it
        assertTrue(phone.await(() -> watch.received.stream().anyMatch(frame -> frame[2] == 0x46)));
        // Only frames written after this count are searched below, so the frame found must come
        // from this save.
        int written = watch.received.size();
        a.getBinding().btnStart.performClick();
        assertTrue(a.isFinishing());
        assertTrue(phone.await(() -> watch.received.stream().skip(written).anyMatch(frame -> frame[2] == 0x46)));
        byte[] frame = watch.received.stream().skip(written).filter(f -> f[2] == 0x46).findFirst().get();
        // The frame's two floats start at offset 3 and fill 8 bytes: high pressure first (130),
        // then low pressure (85).
        ByteBuffer values = ByteBuffer.wrap(frame, 3, 8).order(ByteOrder.BIG_ENDIAN); // a type-10 watch takes big-endian floats
        assertEquals(130f, values.getFloat(), 0f);
        assertEquals(85f, values.getFloat(), 0f);
        // A fresh screen shows 130 and 85, so the save was also written to storage.
        CalibrationActivity again = open(10);
        assertEquals(130f, again.getBinding().rv1.rv.getCurrentValue(), 0f);
        assertEquals(85f, again.getBinding().rv2.rv.getCurrentValue(), 0f);
    }
}
