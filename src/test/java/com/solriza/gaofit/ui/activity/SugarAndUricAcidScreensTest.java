/*
 * Checks the blood sugar and uric acid screens for a day, a week and a month against pages written
 * into DBHelper. storeSugar and storeUricAcid write pages directly, while the uric acid day test
 * sends raw frames through WatchHistory and stops its phone services in @After. The range tests
 * read a chart's selected bar by drawing the chart. They change the date with pick, which goes
 * through the date dialog as a user does. The fixed screen qualifiers give laid-out views a
 * nonzero size, which the bitmap in draw needs, since a bitmap cannot be 0 wide or high.
 */
package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.binding.BloodSugarLayoutBinding;
import app.binding.ItemsPanelBinding;
import app.binding.UricAcidLayoutBinding;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.BloodSugarDayModel;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.UricAcidDayModel;
import com.solriza.gaofit.feature.calibration.CalibrationActivity;
import com.solriza.gaofit.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** B12, B13: blood sugar and uric acid of the day and of a range, as the watch sync stores them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SugarAndUricAcidScreensTest {

    @Before
    public void emptyTheStore() {
        DBHelper.clearAll();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final String today = DateUtil.formatDate(new Date(), "yyyyMMdd");
    /**
     * today matches the stored dateTime form, and todayShown matches the date text the screens
     * show.
     */
    private final String todayShown = DateUtil.formatDate(new Date(), "yyyy-MM-dd");

    /**
     * Runs all queued main-looper work so posted reloads and view updates finish before an
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drawing makes the chart report its selected bar. */
    private static void draw(View chart) {
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** One sync page as BleDataHandler.saveBloodSugarHistory stores it: 24 half-hour slots. */
    private void storeSugar(String date, int page, float... slots) {
        BloodSugarDayModel m = new BloodSugarDayModel();
        StringBuilder sb = new StringBuilder();
        float total = 0;
        for (int i = 0; i < 24; i++) {
            // Slots past the given values are 0, and a 0 slot counts as no reading.
            float v = i < slots.length ? slots[i] : 0;
            sb.append(v).append(",");
            if (v > 0) {
                m.setCount(m.getCount() + 1);
                total += v;
                m.setLastValue(v);
                m.setMaxValue(Math.max(m.getMaxValue(), v));
                // A min of 0 means none yet, so the first reading sets it.
                m.setMinValue(m.getMinValue() == 0 ? v : Math.min(m.getMinValue(), v));
            }
        }
        m.setDateTime(date);
        m.setPage(page);
        m.setTotalValue(total);
        // A page with no readings gets an average of 0 instead of dividing by 0.
        m.setAvgValue(m.getCount() > 0 ? total / m.getCount() : 0);
        m.setBloodSugarValues(sb.toString());
        DBHelper.addBloodSugarHis(m, null, app);
    }

    /** One page as saveUricAcidHistory builds it: 12 hourly slots, page 2 starting at 12:00. */
    private void storeUricAcid(String date, int page, int... slots) {
        UricAcidDayModel m = new UricAcidDayModel();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            int v = i < slots.length ? slots[i] : 0;
            // Page 1 covers 00:00 to 11:00 and page 2 covers 12:00 to 23:00, e.g. page 2 slot 2 is
            // 14:00.
            String time = String.format("%02d:00", (page - 1) * 12 + i);
            sb.append(v).append(",");
            if (v > 0) {
                m.setCount(m.getCount() + 1);
                m.setTotalValue(m.getTotalValue() + v);
                m.setLastValue(v);
                m.setLastTime(time);
                // With >= and <=, an equal later value moves the max or min time to the later
                // slot.
                if (v >= m.getMaxValue()) { m.setMaxValue(v); m.setMaxValueTime(time); }
                if (m.getMinValue() == 0 || v <= m.getMinValue()) { m.setMinValue(v); m.setMinValueTime(time); }
            }
        }
        m.setDateTime(date);
        m.setPage(page);
        m.setAvgValue(m.getCount() > 0 ? m.getTotalValue() / m.getCount() : 0);
        m.setUricAcidValues(sb.toString());
        DBHelper.addUricAcidHis(m, null, app);
    }

    @Test
    public void bloodSugarScreenReloadsWithTheSyncedDayAndOpensCalibration() {
        BloodSugarActivity a = Robolectric.buildActivity(BloodSugarActivity.class).setup().get();
        idle();
        BloodSugarLayoutBinding b = a.getBinding();
        assertEquals("--", b.tvCard2Value.getText().toString());
        // Stored while the screen is already open, so the values that follow show that it reloads.
        storeSugar(today, 1, 3.5f, 4.5f, 5.0f);
        storeSugar(today, 2, 0, 0, 0, 0, 7.0f);
        idle();
        String unit = " " + a.getString(R.string.unit_mmol);
        // Four readings give a last and highest of 7.0, a lowest of 3.5 and an average of (3.5 +
        // 4.5 + 5.0 + 7.0) / 4 = 5.00.
        assertEquals("7.0", b.tvCard2Value.getText().toString());
        assertEquals("5.00", b.tvCard2Value1.getText().toString());
        assertEquals("4", b.tvCard2Value2.getText().toString());
        assertEquals("7.0" + unit, b.tvCard3MaxValue.getText().toString());
        assertEquals("3.5" + unit, b.tvCard3MinValue.getText().toString());
        // The three shares split the four readings 1, 2 and 1.
        assertEquals("25%", b.tvCard3Value.getText().toString());
        assertEquals("50%", b.tvCard3Value1.getText().toString());
        assertEquals("25%", b.tvCard3Value2.getText().toString());

        b.btnCalibration.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CalibrationActivity.class.getName(), next.getComponent().getClassName());
        // Calibration is started with type 11 here and with 12 for uric acid.
        assertEquals(11, next.getIntExtra("type", 0));
    }

    @Test
    public void bloodSugarWeekTakesTheDaysFromMondayOnlyAndSelectsToday() {
        String monday = DateUtil.getWeekDates(new Date()).get(0);
        // sunday is the day before the first of this week's dates, so its 9.0 lies in the previous
        // week.
        String sunday = DateUtil.formatDate(DateUtil.minusDays(DateUtil.parseDate(monday, "yyyy-MM-dd"), 1), "yyyyMMdd");
        storeSugar(today, 1, 6.0f);
        storeSugar(today, 2);
        storeSugar(sunday, 1, 9.0f);
        storeSugar(sunday, 2);
        BloodSugarActivity a = Robolectric.buildActivity(BloodSugarActivity.class).setup().get();
        BloodSugarLayoutBinding b = a.getBinding();
        b.rgDate.check(R.id.rb_week);
        idle();
        String unit = " " + a.getString(R.string.unit_mmol);
        // Only today's reading counts: one measurement, highest 6.0.
        assertEquals("1", b.tvCard2Value2.getText().toString());
        assertEquals("6.0" + unit, b.tvCard3MaxValue.getText().toString());
        draw(b.barChartView);
        // After drawing, today's bar is selected, so the time range and selected value are
        // today's.
        assertEquals(todayShown, b.tvTimeRange.getText().toString());
        assertEquals("6.0" + unit, b.tvSelectStep.getText().toString());
    }

    /** Picks the day in the date dialog the date text opens, as the user does. */
    private static void pick(View dateText, Date day) {
        dateText.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void bloodSugarPreviousFromAPickedSundayShowsTheWeekBefore() {
        Date monday = DateUtil.parseDate(DateUtil.getWeekDates(new Date()).get(0), "yyyy-MM-dd");
        Date sunday = DateUtil.minusDays(monday, 15); // ends the week Monday to Sunday two weeks back
        // weekBefore is seven days before the picked Sunday and lies in the week before the one
        // shown.
        String weekBefore = DateUtil.formatDate(DateUtil.minusDays(sunday, 7), "yyyyMMdd");
        storeSugar(weekBefore, 1, 9.0f);
        storeSugar(weekBefore, 2);
        BloodSugarActivity a = Robolectric.buildActivity(BloodSugarActivity.class).setup().get();
        BloodSugarLayoutBinding b = a.getBinding();
        b.rgDate.check(R.id.rb_week);
        idle();
        pick(b.tvDate, sunday);
        // The picked week has no readings.
        assertEquals("0", b.tvCard2Value2.getText().toString());

        // ibPre moves one week back, to the week holding weekBefore's 9.0.
        b.ibPre.performClick();
        idle();
        assertEquals("1", b.tvCard2Value2.getText().toString());
        assertEquals("9.0 " + a.getString(R.string.unit_mmol), b.tvCard3MaxValue.getText().toString());
    }

    @Test
    public void bloodSugarMonthPickedInAMonthOfOtherLengthLabelsItsOwnDays() {
        Calendar c = Calendar.getInstance();
        // The picked month must differ in length from the current one: February of last year after
        // a 31-day month, otherwise January of last year, which has 31 days.
        boolean longMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH) == 31;
        c.add(Calendar.YEAR, -1);
        c.set(Calendar.MONTH, longMonth ? Calendar.FEBRUARY : Calendar.JANUARY);
        c.set(Calendar.DAY_OF_MONTH, 10);
        BloodSugarActivity a = Robolectric.buildActivity(BloodSugarActivity.class).setup().get();
        BloodSugarLayoutBinding b = a.getBinding();
        b.rgDate.check(R.id.rb_month);
        idle();
        pick(b.tvDate, c.getTime());
        // The expected labels are that month's days with the first five characters dropped, so
        // labels left from the current month would fail.
        List<String> days = DateUtil.getDaysOfMonth(c.getTime()).stream().map(d -> d.substring(5)).collect(Collectors.toList());
        assertEquals(days, b.barChartView.labels);
    }

    @After
    public void endTheApp() {
        if (history != null) history.phone.stopServices();
    }

    private WatchHistory history;

    @Test
    public void uricAcidScreenShowsTheSyncedDayAndOpensCalibration() {
        history = new WatchHistory();
        // uncalibrated, a raw byte r at hour h (offset 8 + 12 h of its half day) reads as 200 + r/10
        byte[] morning = WatchHistory.page(0x16, 0, 1);
        // Cast because 250 is above the signed byte range; it still reads as 225.
        morning[8 + 2 * 12] = (byte) 250; // 02:00: 225, the day's highest
        morning[8 + 8 * 12] = 20; // 08:00: 202, the lowest
        byte[] afternoon = WatchHistory.page(0x16, 0, 2);
        // Page 2 starts at 12:00, so offset 8 + 2 * 12 is 14:00.
        afternoon[8 + 2 * 12] = 100; // 14:00: 210
        afternoon[8 + 8 * 12] = (byte) 150; // 20:00: 215
        history.send(() -> DBHelper.selectUricAcid(today) != null, morning, afternoon);
        UricAcidActivity a = Robolectric.buildActivity(UricAcidActivity.class).setup().get();
        idle();
        ItemsPanelBinding p = a.getBinding().card2Layout;
        // The most recent reading is the last hour with data, 20:00.
        assertEquals(a.getString(R.string.uric_acid_text, "20:00"), p.recentItem.tvName.getText().toString());
        assertEquals("215", p.recentItem.tvValue.getText().toString());
        assertEquals(a.getString(R.string.uric_acid_text1, "02:00"), p.maxItem.tvName.getText().toString());
        assertEquals("225", p.maxItem.tvValue.getText().toString());
        // The average of the four readings is (225 + 202 + 210 + 215) / 4 = 213.
        assertEquals("213", p.averageItem.tvValue.getText().toString());
        assertEquals(a.getString(R.string.uric_acid_text3, "08:00"), p.minItem.tvName.getText().toString());
        assertEquals("202", p.minItem.tvValue.getText().toString());
        assertEquals("4", p.measureItem.tvValue.getText().toString());

        a.getBinding().btnCalibration.performClick();
        assertEquals(12, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void uricAcidMonthTakesTheDaysOfThisMonthOnlyAndSelectsToday() {
        String first = DateUtil.formatDate(new Date(), "yyyyMM") + "01";
        // lastMonth is the day before the first of this month, so its 400 lies outside the month
        // shown.
        String lastMonth = DateUtil.formatDate(DateUtil.minusDays(DateUtil.parseDate(first, "yyyyMMdd"), 1), "yyyyMMdd");
        storeUricAcid(today, 1, 200);
        storeUricAcid(today, 2);
        storeUricAcid(lastMonth, 1, 400);
        storeUricAcid(lastMonth, 2);
        UricAcidActivity a = Robolectric.buildActivity(UricAcidActivity.class).setup().get();
        UricAcidLayoutBinding b = a.getBinding();
        b.rgDate.check(R.id.rb_month);
        idle();
        // Only today's 200 counts: one measurement, average 200.
        assertEquals("1", b.card2Layout.measureItem.tvValue.getText().toString());
        assertEquals("200", b.card2Layout.averageItem.tvValue.getText().toString());
        draw(b.barChartView);
        // After drawing, today's bar is selected.
        assertEquals(todayShown, b.tvTimeRange.getText().toString());
        assertEquals("200 " + a.getString(R.string.unit_μmol), b.tvSelectValue.getText().toString());
    }
}
