package com.solriza.gaofit.feature.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.t_2;

import app.device.DeviceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B17: the pickers start at the stored calibration; without a connected watch nothing is saved. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationActivityTest {

    @Test
    public void bloodPressurePickersShowTheStoredValuesAndSaveNeedsTheWatch() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceStorage.saveDevice(app, "AA:BB:CC:DD:EE:10", 10);
        String stored = "2024010108,70,120";
        t_2.c("Calibration").o("BLOOD_PRESSURE_CALIBRATION", stored);
        CalibrationActivity a = Robolectric.buildActivity(CalibrationActivity.class,
                new Intent(app, CalibrationActivity.class).putExtra("type", 10)).setup().get();
        assertEquals(120f, a.getBinding().rv1.rv.getCurrentValue(), 0f);
        assertEquals(70f, a.getBinding().rv2.rv.getCurrentValue(), 0f);
        assertEquals(View.GONE, a.getBinding().rv3.clRvContainer.getVisibility());

        a.getBinding().btnStart.performClick();
        assertEquals(stored, t_2.c("Calibration").i("BLOOD_PRESSURE_CALIBRATION", ""));
        assertFalse(a.isFinishing());
    }
}
