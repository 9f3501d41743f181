/*
 * Covers the heart-rate screens. The tests check the day and week view built from the watch's
 * synced history pages, the rate limit with its notification, the rate chart built from stored
 * readings, the HRV month view and the live monitor. Each test starts from an empty database.
 * Tests that need a watch create a WatchHistory; its phone is stopped afterwards. Chart tests
 * drive the custom views with synthetic touch events. They read positions from the views' own
 * layout fields and draw onto a bitmap canvas to see what was drawn.
 */
package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.helper.HRHelper;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.view.HRChartView;
import com.solriza.gaofit.view.HRVChartView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** B5-B7: heart-rate history from the watch, alert limit and its notification, the chart for other devices and the live monitor. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateScreensTest {

    @Before
    public void emptyTheStore() {
        // Clears every stored reading before each test, so the counts and ranges below come only
        // from that test's data.
        DBHelper.clearAll();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs every task queued on the main looper, so results posted there are on screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void endTheApp() {
        // history stays null in the tests that do not involve a watch.
        if (history != null) history.phone.stopServices();
    }

    private WatchHistory history;

    @Test
    public void heartRateScreenShowsTheSyncedDayAndTheWatchsRateAboveTheLimitIsNotified() {
        history = new WatchHistory();
        byte[] morning = WatchHistory.page(0x0C, 0, 1); // ten-minute samples from 8
        // Morning samples 55, 70 and 110 go at payload bytes 8 to 10.
        morning[8] = 55;
        morning[9] = 70;
        morning[10] = 110;
        byte[] afternoon = WatchHistory.page(0x0C, 0, 2);
        // Afternoon samples 120 and 80 go at bytes 8 and 9.
        afternoon[8] = 120;
        afternoon[9] = 80;
        String today = DateUtil.formatDate(new Date(), "yyyyMMdd");
        // Sends both pages and waits until exactly one row for today is stored.
        history.send(() -> DBHelper.getHisRate(today) != null && DBHelper.getHisRate(today).size() == 1, morning, afternoon);
        DeviceHRActivity a = Robolectric.buildActivity(DeviceHRActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rate_score_cv).getVisibility());
        // The slow count is 1, from 55. The fast count is 2, from 110 and 120; 70 and 80 fall in
        // neither group.
        assertEquals("1", a.sinusSlowValueText.getText().toString()); // below 60
        assertEquals("2", a.sinusFastValueText.getText().toString()); // above 100

        a.dateRadioGroup.check(R.id.rb_week);
        idle();
        assertEquals(View.VISIBLE, a.rateTopLayout.getVisibility());
        // The week range runs from the lowest to the highest sample: 55 to 120.
        assertEquals("55-120", a.rateRangeText.getText().toString());
        a.rateTopLayout.performClick();
        // Sets the alert limit to 120 through the input dialog; the next assertion reads it back.
        a.stepInputDialog.setStepText("120");
        a.stepInputDialog.confirmView.performClick();
        assertEquals("120", a.rateTopTimeText.getText().toString());
        a.toggleButton.performClick();
        // The toggle turns the rate alert on, and this preference must read true.
        assertTrue(PreferenceUtil.getRateAlertState(app));

        history.watch.send(0x16, new byte[]{120}); // at the limit: no alert
        history.phone.step();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNull(shadowOf(notifications).getNotification(1001));
        // Java bytes are signed, so 130 needs the cast; the byte sent is 0x82.
        history.watch.send(0x16, new byte[]{(byte) 130});
        history.await(() -> shadowOf(notifications).getNotification(1001) != null);
        // The notification text is the alert string followed by the rate, 130.
        assertEquals(a.getString(R.string.rate_top_alert_content) + 130,
                shadowOf(notifications).getNotification(1001).extras.getString(Notification.EXTRA_TEXT));

        a.rateDetailLayout.performClick();
        // Tapping the detail row opens the live monitor screen.
        assertEquals(RateMonitorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateChartAveragesTheReadingsOfTheDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 10);
        // Two readings today at 00:10 (60) and 00:40 (90).
        HRHelper.addHeartRate(c.getTime(), 60);
        c.set(Calendar.MINUTE, 40);
        HRHelper.addHeartRate(c.getTime(), 90);
        // The reading at 150 is moved to yesterday, so it must not affect today's figures.
        c.add(Calendar.DAY_OF_MONTH, -1);
        HRHelper.addHeartRate(c.getTime(), 150);
        RateChartActivity a = Robolectric.buildActivity(RateChartActivity.class).setup().get();
        idle();
        // Max 90, min 60 and average (60 + 90) / 2 = 75.
        assertEquals("90", a.maxText.getText().toString());
        assertEquals("60", a.minText.getText().toString());
        assertEquals("75", a.avgText.getText().toString());
    }

    @Test
    public void rateChartWeekMinimumSkipsTheWatchsZeroReadings() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        int[] rates = {0, 70, 0, 80}; // the watch's live rate stores 0 when it reads nothing
        for (int i = 0; i < rates.length; i++) {
            // The readings land at minutes 5, 15, 25 and 35 after midnight.
            c.set(Calendar.MINUTE, 5 + 10 * i);
            HRHelper.addHeartRate(c.getTime(), rates[i]);
        }
        RateChartActivity a = Robolectric.buildActivity(RateChartActivity.class).setup().get();
        a.dayGroup.check(R.id.rb_week);
        idle();
        assertEquals("80", a.maxText.getText().toString());
        // The minimum is 70 and not 0, so zero readings must be left out.
        assertEquals("70", a.minText.getText().toString());
    }

    @Test
    public void hrvMonthOfFebruaryShowsItsLastDayAtTheChartsEnd() {
        HRVActivity a = Robolectric.buildActivity(HRVActivity.class).setup().get();
        a.mBinding.rgDate.check(R.id.rb_month);
        idle();
        Calendar february = Calendar.getInstance();
        // Uses February of last year, so its last day (28 or 29) follows that year.
        february.add(Calendar.YEAR, -1);
        february.set(Calendar.MONTH, Calendar.FEBRUARY);
        february.set(Calendar.DAY_OF_MONTH, 10);
        a.mBinding.tvDate.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(february.get(Calendar.YEAR), Calendar.FEBRUARY, 10);
        // Confirming the picker applies the date to the month view.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // the user drags the slider under the chart to its last bar
        HRVChartView chart = a.mBinding.barChartView;
        // The drag starts at the slider's centre, which lies at the chart's scroll and offset,
        // near the view's bottom edge.
        float x = chart.scrollX + chart.offsetX + chart.sliderWidth / 2;
        float y = chart.viewHeight - chart.sliderHeight / 2;
        // The target is the centre of the chart's last bar.
        float lastBar = chart.chartRight - chart.barWidth / 2;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, lastBar, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, lastBar, y, 0));
        // The chart is drawn once after the drag, before the range label is read.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // The expected label is the month's last date, for example "yyyy-02-28" or "yyyy-02-29".
        String last = DateUtil.formatDate(february.getTime(), "yyyy-MM-") + february.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(last, a.mBinding.tvTimeRange.getText().toString());
    }

    @Test
    public void monitorStartsOnTheWatchAndShowsItsLiveRate() {
        history = new WatchHistory();
        RateMonitorActivity a = Robolectric.buildActivity(RateMonitorActivity.class).setup().get();
        // Counts the frames written so far, so wrote only looks at frames sent after the tap.
        int written = history.watch.received.size();
        a.tvOk.performClick();
        // Before any live reading arrives, the screen shows "--".
        assertEquals("--", a.tvRate.getText().toString());
        assertTrue(PreferenceUtil.getHeartRateOpenState(app));
        assertEquals(a.getString(R.string.sporst_stop_hert), a.tvOk.getText().toString());
        // Starting the monitor must write 0x14 with value 1 to the watch.
        history.await(() -> history.watch.wrote(written, 0x14, 1));
        history.watch.send(0x16, new byte[]{88});
        history.await(() -> a.tvRate.getText().toString().equals("88"));
        int running = history.watch.received.size();
        a.tvOk.performClick();
        // Stopping must write 0x14 with value 0, after the frames counted in running.
        history.await(() -> history.watch.wrote(running, 0x14, 0));
    }

    /** Draws the chart and returns how many dots it drew. */
    private static int dotsDrawn(View chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // The shadow canvas counts drawCircle calls, one per dot.
        return shadowOf(canvas).getCirclePaintHistoryCount();
    }

    @Test
    public void dayChartSelectsTheReadingUnderTheSliderAndKeepsItsDot() {
        history = new WatchHistory();
        byte[] afternoon = WatchHistory.page(0x0C, 0, 2);
        // Fills 144 bytes from index 8 with 70. At one reading per five minutes, that covers the
        // 12 hours from noon.
        Arrays.fill(afternoon, 8, 8 + 144, (byte) 70); // a reading every five minutes from 12:00
        String today = DateUtil.formatDate(new Date(), "yyyyMMdd");
        history.send(() -> DBHelper.getHisRate(today) != null && DBHelper.getHisRate(today).size() == 1,
                WatchHistory.page(0x0C, 0, 1), afternoon);
        DeviceHRActivity a = Robolectric.buildActivity(DeviceHRActivity.class).setup().get();
        idle();
        HRChartView chart = a.hrChartView;
        // One draw before the drag, so the layout fields read below are set.
        dotsDrawn(chart);
        // the slider dragged fully right, then back by a five-minute slot's share of the day
        float x = chart.contentPaddingLeft + chart.scrollOffset + chart.sliderWidth / 2;
        float y = chart.getHeight() - chart.sliderHeight / 2;
        // One five-minute slot is the plot width divided by 288, the number of such slots in 24
        // hours.
        float slot = (chart.plotRight - chart.plotLeft) / 288;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Dragging a full view width to the right pushes the slider to its end. The next move
        // steps back by one slot's width.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + chart.getWidth(), y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + chart.getWidth() - slot, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + chart.getWidth() - slot, y, 0));
        // Only the selected reading's dot is drawn.
        assertEquals(1, dotsDrawn(chart));
        assertEquals("23:50", a.timeText.getText().toString());
        assertEquals("70", a.selectedHrText.getText().toString());
        // A second draw must not clear or change the selection.
        assertEquals(1, dotsDrawn(chart)); // drawn again, the selection unchanged
    }
}
