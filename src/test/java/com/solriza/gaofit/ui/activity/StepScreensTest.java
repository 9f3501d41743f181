/*
 * Checks the step, calorie and distance screens against day records in DBHelper, filled either by
 * storeSteps or by history frames sent through WatchHistory. It also checks the step chart for
 * other watches against DeviceStorage and HRHelper. Each test first empties the store, and a test
 * that creates a WatchHistory keeps it in history so @After can stop its phone services. Most
 * numbers come from one day of 6000 steps, 4000 m and 300000 calories, which the screens show as
 * 6000, 4.00 km, 300.0 and 300.00.
 */
package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.StepDayModel;
import com.solriza.gaofit.db.helper.HRHelper;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.PreferenceUtil;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;

import app.device.DeviceStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** B1-B4: the step, calorie and distance screens show the day records the watch sends (or its sync stored). */
@RunWith(RobolectricTestRunner.class)
public class StepScreensTest {

    @Before
    public void emptyTheStore() {
        DBHelper.clearAll();
    }

    /** Stores one day as the BLE handler does: two frames, page 1 then page 2. */
    static void storeSteps(String date, int step, int distance, int calorie) {
        // The totals are split evenly between the two pages so they add back up, e.g. 6000 steps
        // becomes 3000 per page; integer division loses one from an odd total such as 2001.
        for (int page = 1; page <= 2; page++) {
            StepDayModel m = new StepDayModel();
            m.setDate(date);
            m.setPage(page);
            m.setStep(step / 2);
            m.setDistance(distance / 2);
            m.setCalorie(calorie / 2);
            // Each page carries its own list of per-slot values.
            m.setSteps(page == 1 ? "100,200," : "300,400,");
            m.setDistances("0,0,");
            m.setCalories("0,0,");
            DBHelper.addBleHisStep(m, RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void endTheApp() {
        if (history != null) history.phone.stopServices();
    }

    private WatchHistory history;

    @Test
    public void stepScreenShowsTodaysStepsFromTheWatch() throws InterruptedException {
        history = new WatchHistory();
        // twelve records a half day from 8: steps, calories, distance (big-endian ints)
        byte[] morning = WatchHistory.page(0x0A, 0, 1);
        // Record k has steps at 8 + 12k, calories at 12 + 12k and distance at 16 + 12k, so offsets
        // 20 and 32 are the steps of records 1 and 2. The morning page gives 2000 + 1000 + 500 =
        // 3500 steps, 100000 calories and 1500 m.
        ByteBuffer.wrap(morning).putInt(8, 2000).putInt(12, 100000).putInt(16, 1500).putInt(20, 1000).putInt(32, 500);
        byte[] afternoon = WatchHistory.page(0x0A, 0, 2);
        // The afternoon adds 2500 steps, 200000 calories and 2500 m, making 6000 steps and 4000 m
        // for the day.
        ByteBuffer.wrap(afternoon).putInt(8, 2500).putInt(12, 200000).putInt(16, 2500);
        // The check waits until both pages are stored as a single day record for today.
        history.send(() -> DBHelper.getHisSteps(today()) != null && DBHelper.getHisSteps(today()).size() == 1, morning, afternoon);
        // The screen shows the stored 6000, not the step extra of 10; against the target of 8000
        // that is 75%, and 4000 m shows as 4.00 km.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSportActivity.class)
                .putExtra("step", 10).putExtra("target", 8000);
        DeviceSportActivity a = Robolectric.buildActivity(DeviceSportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6000", a.tvDoneStep.getText().toString());
        assertEquals("75%", a.tvStepComplete.getText().toString());
        assertEquals(a.getString(R.string.data_sport_distance) + "4.00" + a.getString(R.string.step_unit_km),
                a.stepDistanceTv.getText().toString());

        Thread.sleep(300); // xUtils drops an @Event click within 300 ms (real time) of the last one
        a.findViewById(R.id.ibLastDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DateUtil.formatDate(DateUtil.minusDays(new Date(), 1), "yyyy-MM-dd"), a.tvDate.getText().toString());
        // Nothing is stored for yesterday, so the count shows --.
        assertEquals("--", a.tvDoneStep.getText().toString());
    }

    private static String today() {
        return DateUtil.formatDate(new Date(), "yyyyMMdd");
    }

    @Test
    public void weekViewSumsOnlyTheDaysOfThisWeek() {
        storeSteps(today(), 6000, 4000, 300000);
        // Seven days back always falls in an earlier week, so its 2000 steps must be left out of
        // the sum.
        storeSteps(DateUtil.formatDate(DateUtil.minusDays(new Date(), 7), "yyyyMMdd"), 2000, 1000, 1000);
        DeviceSportActivity a = Robolectric.buildActivity(DeviceSportActivity.class).setup().get();
        a.rgDate.check(R.id.rb_week);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6000", a.tvDoneStep.getText().toString());
        // With only today's record in the week, the daily average equals the total, 6000.
        assertEquals("6000" + a.getString(R.string.step), a.avg_day_step.getText().toString());
    }

    @Test
    public void shareOpensThePreviewWhichSharesTheDaySummary() throws InterruptedException {
        storeSteps(today(), 6000, 4000, 300000);
        DeviceSportActivity a = Robolectric.buildActivity(DeviceSportActivity.class).setup().get();
        Thread.sleep(300); // xUtils drops an @Event click within 300 ms (real time) of the last one
        // The share button starts the preview, and building that activity from the same intent
        // checks what it shows.
        a.ivShare.performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(SharePreviewActivity.class.getName(), preview.getComponent().getClassName());
        SharePreviewActivity p = Robolectric.buildActivity(SharePreviewActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6000", p.avgTv.getText().toString());
        // 300000 calories show as 300.00.
        assertEquals("300.00", p.maxTv.getText().toString());
        // The preview then starts a chooser whose inner intent carries a stream extra.
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void caloriesScreenShowsTheDayTotalInKcal() {
        storeSteps(today(), 6000, 4000, 300000);
        DeviceCaloriesActivity a = Robolectric.buildActivity(DeviceCaloriesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 300000 calories show as 300.0 on this screen.
        assertEquals("300.0", a.calorieText.getText().toString());
    }

    @Test
    public void distanceScreenConvertsToMilesWhenImperial() {
        PreferenceUtil.setUnit(RuntimeEnvironment.getApplication(), false);
        storeSteps(today(), 6000, 16094, 300000);
        DeviceDistanceActivity a = Robolectric.buildActivity(DeviceDistanceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 16094 m is about 10.0 miles.
        assertEquals("10.0", a.calorieTv.getText().toString());
        assertEquals(a.getString(R.string.unit_mi), a.unitTv.getText().toString());
    }

    @Test
    public void otherWatchesWeekChartAddsTodayToTheStoredDays() {
        DeviceStorage.saveDevice(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:03", 3);
        DeviceStorage.saveStepProgress(RuntimeEnvironment.getApplication(), 5000, 200f, 3.5f);
        HRHelper.addHeartStep(DateUtil.minusDays(new Date(), 1), 3000, 2.0f, 100f);
        // The record from eight days back falls outside the week, so 5000 today plus 3000
        // yesterday gives 8000.
        HRHelper.addHeartStep(DateUtil.minusDays(new Date(), 8), 9999, 9.0f, 400f);
        StepChartActivity a = Robolectric.buildActivity(StepChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8000", a.tv_step.getText().toString());
    }

    @Test
    public void otherWatchesForwardFromAPickedDayStopsAtToday() {
        DeviceStorage.saveDevice(RuntimeEnvironment.getApplication(), "AA:BB:CC:DD:EE:03", 3);
        StepChartActivity a = Robolectric.buildActivity(StepChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.tv_month.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -3);
        // Picks the day three days ago in the dialog that the month text opens.
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        a.iv_pre.performClick(); // forward: the week ending today, not days to come
        shadowOf(Looper.getMainLooper()).idle();
        // The week shown runs from six days ago to today, not from the picked day forward.
        assertEquals(DateUtil.formatDate(DateUtil.minusDays(new Date(), 6), "MM/dd") + "~" + DateUtil.formatDate(new Date(), "MM/dd"),
                a.tv_month.getText().toString());
    }
}
