/*
 * Checks the blood pressure, blood fat, pressure-info and body temperature screens against a store
 * emptied before each test. Data comes either from history frames that WatchHistory feeds through
 * a bound watch, together with a condition on the store, or from day models saved directly through
 * DBHelper. Each screen is built with Robolectric, and idle() drains the main looper so loading
 * and clicks take effect. Two tests recreate the activity to check that an open dialog comes back
 * with its content.
 */
package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.BloodFatDayModel;
import com.solriza.gaofit.db.BloodPressureDayModel;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.helper.CacheHelper;
import com.solriza.gaofit.db.TemperatureDayModel;
import com.solriza.gaofit.utils.DateUtil;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** B10, B11, B14: blood pressure, blood fat and body temperature of the day the watch sync stored. */
@RunWith(RobolectricTestRunner.class)
public class BloodMeasureScreensTest {

    @Before
    public void emptyTheStore() {
        DBHelper.clearAll();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * today uses the yyyyMMdd form that day models are saved and looked up with.
     */
    private final String today = DateUtil.formatDate(new Date(), "yyyyMMdd");

    /**
     * Runs every task queued on the main looper, so posted loads and click handlers have finished
     * before a view is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void endTheApp() {
        // history is set only by the tests that feed watch frames, so the other tests have no
        // services to stop.
        if (history != null) history.phone.stopServices();
    }

    private WatchHistory history;

    @Test
    public void bloodPressureScreenShowsTheSyncedDayClearsADayWithoutAndOpensCalibration() {
        history = new WatchHistory();
        // uncalibrated, a raw byte r reads as 110 + r/25 over 75 + r/25
        byte[] morning = WatchHistory.page(0x13, 0, 1);
        // Each hour takes 12 sample bytes after the 8-byte header, so 8 + 11·12 is the first
        // sample of 11:00 on the morning page; 250 / 25 = 10 gives 120/85.
        morning[8 + 11 * 12] = (byte) 250; // 11:00: 120/85, the day's highest
        byte[] afternoon = WatchHistory.page(0x13, 0, 2);
        // On the afternoon page, hour index 3 is 15:00; 100 / 25 = 4 gives 114/79, the day's
        // latest and lowest readings.
        afternoon[8 + 3 * 12] = 100; // 15:00: 114/79
        history.send(() -> DBHelper.selectBloodPressure(today) != null, morning, afternoon);
        BloodPressureActivity a = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        idle();
        // 114 is the latest systolic value, 120 the highest systolic, and 79 the lowest diastolic.
        assertEquals("114", a.getBinding().card1ItemValue.getText().toString());
        assertEquals("120", a.getBinding().card1Value.getText().toString());
        assertEquals("79", a.getBinding().card1Value3.getText().toString());
        assertEquals(a.getString(R.string.blood_pressure_maxSBP, "11:00"), a.getBinding().card1Description.getText().toString());
        assertEquals(a.getString(R.string.blood_pressure_maxDBP, "11:00"), a.getBinding().card1Description2.getText().toString());
        assertEquals(a.getString(R.string.blood_pressure_minDBP, "15:00"), a.getBinding().card1Description3.getText().toString());

        // A day with no record must reset the cards to -- rather than keep today's numbers.
        a.getBinding().previousButton.performClick(); // yesterday: nothing measured
        idle();
        assertEquals("--", a.getBinding().card1ItemValue.getText().toString());
        assertEquals("--", a.getBinding().card1Value.getText().toString());

        a.findViewById(R.id.btn_calibration).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.solriza.gaofit.feature.calibration.CalibrationActivity", next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("type", 0));
    }

    @Test
    public void bloodPressureDayAverageReadsSystolicOverDiastolic() {
        // Page 1 holds 130/85 and page 2 holds 120/75, one reading each, so the day mean is (130 +
        // 120) / 2 = 125 over (85 + 75) / 2 = 80.
        for (int page = 1; page <= 2; page++) {
            int systolic = page == 1 ? 130 : 120;
            int diastolic = page == 1 ? 85 : 75;
            BloodPressureDayModel m = new BloodPressureDayModel();
            m.setDateTime(today);
            m.setPage(page);
            m.setCount(1);
            m.setTotalSystolicValue(systolic);
            m.setTotalDiastoleValue(diastolic);
            m.setAvgSystolicValue(systolic);
            m.setAvgDiastoleValue(diastolic);
            m.setLastSystolicValue(systolic);
            m.setLastDiastoleValue(diastolic);
            m.setMaxSystolicValue(systolic);
            m.setMinSystolicValue(systolic);
            m.setMaxDiastoleValue(diastolic);
            m.setMinDiastoleValue(diastolic);
            m.setSystolicValues(systolic + ",");
            m.setDiastoleValues(diastolic + ",");
            DBHelper.addBloodPressureHis(m, null, app);
        }
        BloodPressureActivity a = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        idle();
        assertEquals("125/80", a.getBinding().card1ItemValue2.getText().toString());
    }

    @Test
    public void bloodFatScreenShowsTheLastReadingAndItsLevel() {
        for (int page = 1; page <= 2; page++) {
            BloodFatDayModel m = new BloodFatDayModel();
            m.setDateTime(today);
            m.setPage(page);
            m.setCount(1);
            // Page 1 stores cholesterol 5.2 at 06:00 and page 2 stores 6.2 at 18:00, so the day's
            // last reading is 6.2 at 18:00.
            m.setAvgTCHOValue(4.2f + page);
            m.setLastTCHOValue(4.2f + page);
            m.setLastHDLValue(1.1f);
            m.setLastLDLValue(2.4f);
            m.setLastTGValue(1.3f);
            m.setLastTime(page == 1 ? "06:00" : "18:00");
            m.setTCHOValues((4.2f + page) + ",");
            m.setHDLValues("1.1,");
            m.setLDLValues("2.4,");
            m.setTGValues("1.3,");
            DBHelper.addBloodFatHis(m, null, app);
        }
        ActivityController<BloodFatActivity> screen = Robolectric.buildActivity(BloodFatActivity.class).setup();
        BloodFatActivity a = screen.get();
        idle();
        assertEquals("6.2", a.getBinding().detailLayout.valueText.getText().toString());
        assertEquals("1.1", a.getBinding().detailLayout1.valueText.getText().toString());
        // The time text joins the label string with the last reading's time in brackets.
        assertEquals(a.getString(R.string.bf_detail_and_time) + "(18:00)", a.getBinding().detailTimeText.getText().toString());
        a.getBinding().detailLayout.button.performClick();
        idle();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("app.dialog.LipidLevelDialog"));
        // the phone turned: the screen and its dialog are made again
        a = screen.recreate().get();
        idle();
        View dialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("app.dialog.LipidLevelDialog")).requireView();
        assertEquals(a.getString(R.string.bf_total_cholesterol), ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("6.2", ((TextView) dialog.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void pressureInfoDialogKeepsItsMeasureWhenTheScreenIsMadeAgain() {
        ActivityController<PressureActivity> screen = Robolectric.buildActivity(PressureActivity.class).setup();
        idle();
        screen.get().mBinding.detailLayout1.infoButton.performClick();
        idle();
        PressureActivity a = screen.recreate().get();  // the phone turned
        idle();
        // The info dialog is looked up by the tag BloodFatActivity, and its HDL name shows it was
        // rebuilt for the measure behind detailLayout1.
        View dialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BloodFatActivity")).requireView();
        assertEquals(a.getString(R.string.bf_hdl), ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Tenths of a degree at that hour, as the watch sends them: little-endian, 0.8 degrees below. */
    private static void temperature(byte[] frame, int hour, int tenths) {
        // The value is stored as tenths minus 8, low byte first: 365 becomes 357 = 0x0165, written
        // as 0x65 and then 0x01.
        frame[7 + hour * 2] = (byte) (tenths - 8);
        frame[8 + hour * 2] = (byte) ((tenths - 8) >> 8);
    }

    @Test
    public void bodyTemperatureScreenShowsTheDayStatisticsAndAbnormalReadings() {
        history = new WatchHistory();
        byte[] yesterday = WatchHistory.day(0x12, 1);
        temperature(yesterday, 0, 365);
        temperature(yesterday, 1, 383);
        temperature(yesterday, 2, 359);
        temperature(yesterday, 3, 370);
        byte[] day = WatchHistory.day(0x12, 0);
        temperature(day, 0, 366);
        // The condition sent with the frames is that a temperature day model exists for today.
        history.send(() -> CacheHelper.getDayModel(new Date(), TemperatureDayModel.class) != null, yesterday, day);
        BodyTempActivity a = Robolectric.buildActivity(BodyTempActivity.class).setup().get();
        idle();
        String unit = a.getString(R.string.unit_temp);
        // Today has one reading of 366 tenths, shown as 36.6 with the unit.
        assertEquals("36.6" + unit, a.getBinding().overview.item1.valueView.getText().toString());

        a.getBinding().previousButton.performClick();
        idle();
        // Yesterday's four readings average (365 + 383 + 359 + 370) / 4 = 369.25 tenths, shown as
        // 36.9.
        assertEquals("36.9" + unit, a.getBinding().overview.item3.valueView.getText().toString());
        assertEquals("2", a.getBinding().overview.item5.valueView.getText().toString()); // 38.3 and 35.9
        // Item 6 counts all four of yesterday's readings.
        assertEquals("4", a.getBinding().overview.item6.valueView.getText().toString());
    }
}
