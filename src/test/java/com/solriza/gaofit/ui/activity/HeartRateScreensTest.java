package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.HeartRateDayModel;
import com.solriza.gaofit.db.helper.HRHelper;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.PreferenceUtil;

import java.util.Calendar;
import java.util.Date;

import app.device.DeviceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B5-B7: heart-rate history, alert limit, the chart for other devices and the live monitor. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateScreensTest {

    @Before
    public void emptyTheStore() {
        DBHelper.clearAll();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void heartRateScreenShowsTheSyncedDayAndStoresTheAlertLimit() {
        String today = DateUtil.formatDate(new Date(), "yyyyMMdd");
        int[][] frames = {{60, 70}, {80, 0}};
        for (int page = 1; page <= 2; page++) {
            int[] hr = frames[page - 1];
            HeartRateDayModel m = new HeartRateDayModel();
            m.setDateTime(today);
            m.setPage(page);
            m.setHeartRates(hr[0] + "," + hr[1] + ",");
            m.setMinHR(hr[1] == 0 ? hr[0] : Math.min(hr[0], hr[1]));
            m.setMaxHR(Math.max(hr[0], hr[1]));
            m.setTotalHR(hr[0] + hr[1]);
            m.setCount(hr[1] == 0 ? 1 : 2);
            m.setLastHr(hr[1] == 0 ? hr[0] : hr[1]);
            DBHelper.addBleHisHate(m, app);
        }
        DeviceHRActivity a = Robolectric.buildActivity(DeviceHRActivity.class).setup().get();
        idle();
        assertEquals("60-80", a.rateRangeText.getText().toString());
        assertEquals("70", a.newAvgHrText.getText().toString());

        a.rateTopLayout.performClick();
        a.stepInputDialog.setStepText("120");
        a.stepInputDialog.confirmView.performClick();
        assertEquals("120", PreferenceUtil.getRateLimit(app));
        assertEquals("120", a.rateTopTimeText.getText().toString());
        a.toggleButton.performClick();
        assertTrue(PreferenceUtil.getRateAlertState(app));

        a.rateDetailLayout.performClick();
        assertEquals(RateMonitorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateChartAveragesTheReadingsOfTheDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 10);
        HRHelper.addHeartRate(c.getTime(), 60);
        c.set(Calendar.MINUTE, 40);
        HRHelper.addHeartRate(c.getTime(), 90);
        c.add(Calendar.DAY_OF_MONTH, -1);
        HRHelper.addHeartRate(c.getTime(), 150);
        RateChartActivity a = Robolectric.buildActivity(RateChartActivity.class).setup().get();
        idle();
        assertEquals("90", a.maxText.getText().toString());
        assertEquals("60", a.minText.getText().toString());
        assertEquals("75", a.avgText.getText().toString());
    }

    @Test
    public void monitorStartsAndShowsTheLiveRate() {
        DeviceStorage.saveDevice(app, "AA:BB:CC:DD:EE:01", 1);
        RateMonitorActivity a = Robolectric.buildActivity(RateMonitorActivity.class).setup().get();
        a.tvOk.performClick();
        assertEquals("--", a.tvRate.getText().toString());
        assertTrue(PreferenceUtil.getHeartRateOpenState(app));
        assertEquals(a.getString(R.string.sporst_stop_hert), a.tvOk.getText().toString());
        app.sendBroadcast(new Intent("com.solriza.gaofit.heart.rate.now").putExtra("hr", 88));
        idle();
        assertEquals("88", a.tvRate.getText().toString());
    }
}
