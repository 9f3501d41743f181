/*
 * Feeds watch history frames through WatchHistory, or writes a sleep record straight into
 * DBHelper, then opens the blood oxygen and sleep screens and reads their text views. Each test
 * starts from an emptied store. A test that creates a WatchHistory keeps it in history so the
 * @After method can stop its phone services; the sleep test creates none and leaves it null. In
 * the frames built by WatchHistory.day, the reading for hour h sits at byte 7 + h, as the inline
 * times show.
 */
package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.SleepDetails;
import com.solriza.gaofit.utils.DateUtil;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B8, B9: blood oxygen (from the watch's history frames) and sleep screens show what the watch sync stored. */
@RunWith(RobolectricTestRunner.class)
public class SpO2AndSleepScreensTest {

    @Before
    public void emptyTheStore() {
        DBHelper.clearAll();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set when each test's instance is created, so it is the day the test runs, in the compact
     * form the store uses.
     */
    private final String today = DateUtil.formatDate(new Date(), "yyyyMMdd");

    @After
    public void endTheApp() {
        if (history != null) history.phone.stopServices();
    }

    private WatchHistory history;

    @Test
    public void bloodOxygenScreenShowsTheSyncedDayItsWeekAndTheDayAgain() {
        history = new WatchHistory();
        byte[] day = WatchHistory.day(0x11, 0);
        day[7] = 97; // 00:00
        // send gets the frame and a check on the store, which becomes true once today's readings
        // are stored.
        history.send(() -> DBHelper.getHisSpo(today) != null && !DBHelper.getHisSpo(today).isEmpty(), day);

        DeviceBloodOxygenActivity a = Robolectric.buildActivity(DeviceBloodOxygenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("97%", a.oxygenValueText.getText().toString());
        // With a single reading, lowest and highest are both 97.
        assertEquals("97%-97%", a.oxygenRangeText.getText().toString());

        a.dateRadioGroup.check(R.id.rb_week);
        shadowOf(Looper.getMainLooper()).idle();
        // The week view hides this layout, and the day view below shows it again.
        assertEquals(View.GONE, a.mostStepLayout.getVisibility());
        // Drawing the chart makes it report its selected bar, which fills selectedValueText.
        a.spo2ChartView.draw(new Canvas(Bitmap.createBitmap(a.spo2ChartView.getWidth(), a.spo2ChartView.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("97%", a.selectedValueText.getText().toString()); // today, selected in the week

        a.dateRadioGroup.check(R.id.rb_day);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.mostStepLayout.getVisibility());
        assertEquals("97%", a.oxygenValueText.getText().toString());
    }

    @Test
    public void bloodOxygenCardOfADayWithoutReadingsShowsNoneAfterAnotherDay() throws InterruptedException {
        history = new WatchHistory();
        byte[] yesterday = WatchHistory.day(0x11, 1);
        // Yesterday gets two readings, 92 and 95, so its range reads 92%-95%.
        yesterday[7 + 2] = 92; // 02:00
        yesterday[7 + 23] = 95; // 23:00
        String date = DateUtil.formatDate(DateUtil.minusDays(new Date(), 1), "yyyyMMdd");
        history.send(() -> DBHelper.getHisSpo(date) != null && !DBHelper.getHisSpo(date).isEmpty(), yesterday);

        DeviceBloodOxygenActivity a = Robolectric.buildActivity(DeviceBloodOxygenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Steps back one day to yesterday, the day with readings.
        a.findViewById(R.id.tvLastDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("92%-95%", a.oxygenRangeText.getText().toString());

        Thread.sleep(300); // xUtils drops an @Event click within 300 ms (real time) of the last one
        // Steps forward to today, which has no readings, so the value and the latest time both
        // show --.
        a.findViewById(R.id.tvNextDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("--", a.oxygenValueText.getText().toString());
        assertEquals(a.getString(R.string.latest) + "--", a.recordTimeText.getText().toString());
    }

    @Test
    public void sleepScreenShowsTheNightAndOpensTheExplanation() throws InterruptedException {
        SleepDetails s = new SleepDetails();
        s.setDate(today);
        s.setSleepFraction(86);
        s.setLightDuration(300);
        s.setDeepDuration(120);
        s.setWakeDuration(60);
        s.setSleepDuration(480);
        s.setWakeUpNumber(2);
        s.setSleepNum(2);
        s.setSleepDetails("23:00=1,01:00=2,");
        // The screen is opened after this, so it reads the night from the store when it starts.
        DBHelper.addHisSleep(s, app);

        DeviceSleepActivity a = Robolectric.buildActivity(DeviceSleepActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("86", a.sleepFractionTv.getText().toString());
        // The deep share is 120 of 480 minutes, which is 25%.
        assertEquals("25%", a.deepSleepTv.getText().toString());
        // Two wake-ups grade as excellent.
        assertEquals(a.getString(R.string.excellent), a.wakeTimesGradeTv.getText().toString());

        Thread.sleep(300); // xUtils drops an @Event click within 300 ms (real time) of the last one
        a.iconView.performClick();
        // The explain entry in the popup opened by the icon starts SleepExplainActivity.
        a.explainPopup.getContentView().findViewById(R.id.sleep_explain).performClick();
        assertEquals(SleepExplainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Setting up that activity checks that it starts without error.
        Robolectric.buildActivity(SleepExplainActivity.class).setup();
    }
}
