package com.solriza.gaofit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.SleepDetails;
import com.solriza.gaofit.db.UricAcidDayModel;
import com.solriza.gaofit.ui.activity.BloodPressureActivity;
import com.solriza.gaofit.ui.activity.DeviceSleepActivity;
import com.solriza.gaofit.ui.activity.UricAcidActivity;
import com.solriza.gaofit.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

/** The health screens' charts, fed and drawn as the screens do it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ChartViewRulesTest {

    @Before
    public void emptyTheStore() {
        DBHelper.clearAll();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the chart (which makes it report its selected bar) and returns what it drew. */
    private static ShadowCanvas draw(View chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return shadowOf(canvas);
    }

    /** The value axis: the texts drawn with the chart's axis paint. */
    private static List<String> axis(View chart, Paint axisPaint) {
        ShadowCanvas drawn = draw(chart);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if (drawn.getDrawnTextEvent(i).paint == axisPaint) texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    @Test
    public void aYearWithNothingMeasuredKeepsTheAxisOfADayWithout() {
        BloodPressureActivity pressure = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        idle();
        BloodPressureChartView pressureChart = pressure.getBinding().barChartView;
        List<String> none = axis(pressureChart, pressureChart.valuePaint); // today: nothing stored
        pressure.getBinding().dateRadioGroup.check(R.id.rb_year); // twelve months of 0
        idle();
        assertEquals(none, axis(pressureChart, pressureChart.valuePaint));

        UricAcidActivity uricAcid = Robolectric.buildActivity(UricAcidActivity.class).setup().get();
        idle();
        UricAcidView uricAcidChart = uricAcid.getBinding().barChartView;
        none = axis(uricAcidChart, uricAcidChart.axisTextPaint);
        uricAcid.getBinding().rgDate.check(R.id.rb_year);
        idle();
        assertEquals(none, axis(uricAcidChart, uricAcidChart.axisTextPaint));
    }

    @Test
    public void aSleepWeekFirstShownAfterItsDataDrawsItsBarsAndSelectsADay() throws InterruptedException {
        // Only a night a week ago: the day and this week have nothing, so the chart first shows
        // (and is first measured) with last week's bars already set.
        Date weekAgo = DateUtil.minusDays(new Date(), 7);
        SleepDetails night = new SleepDetails();
        night.setDate(DateUtil.formatDate(weekAgo, "yyyyMMdd"));
        night.setSleepFraction(86);
        night.setLightDuration(300);
        night.setDeepDuration(120);
        night.setWakeDuration(60);
        night.setSleepDuration(480);
        night.setWakeUpNumber(2);
        night.setSleepNum(2);
        night.setSleepDetails("23:00=1,01:00=2,");
        DBHelper.addHisSleep(night, RuntimeEnvironment.getApplication());

        DeviceSleepActivity a = Robolectric.buildActivity(DeviceSleepActivity.class).setup().get();
        idle();
        a.dateRadioGroup.check(R.id.rb_week);
        idle();
        Thread.sleep(300); // xUtils drops an @Event click within 300 ms (real time) of the last one
        a.findViewById(R.id.ibLastDate).performClick();
        idle();

        ShadowCanvas drawn = draw(a.sleepChartView);
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            assertTrue("bar drawn above the chart", drawn.getDrawnRect(i).top >= 0);
        }
        // a past week selects its middle day
        assertEquals(DateUtil.getWeekDates(weekAgo).get(3), a.sleepTimeTv.getText().toString());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theSliderDraggedFullyRightSelectsTheLastBar() {
        // a day of 200 at every hour, stored as the sync stores its two half days
        for (int page = 1; page <= 2; page++) {
            UricAcidDayModel m = new UricAcidDayModel();
            m.setDateTime(DateUtil.formatDate(new Date(), "yyyyMMdd"));
            m.setPage(page);
            m.setCount(12);
            m.setTotalValue(2400);
            m.setAvgValue(200);
            m.setMaxValue(200);
            m.setMinValue(200);
            m.setLastValue(200);
            m.setLastTime(String.format("%02d:00", page * 12 - 1));
            m.setMaxValueTime(String.format("%02d:00", page * 12 - 12));
            m.setMinValueTime(String.format("%02d:00", page * 12 - 12));
            m.setUricAcidValues("200,200,200,200,200,200,200,200,200,200,200,200,");
            DBHelper.addUricAcidHis(m, null, RuntimeEnvironment.getApplication());
        }
        UricAcidActivity a = Robolectric.buildActivity(UricAcidActivity.class).setup().get();
        idle();
        UricAcidView chart = a.getBinding().barChartView;
        draw(chart);
        // grab the slider and drag it to the far left, then in one move to the far right
        float x = chart.leftOffset + chart.scrollOffset + chart.bitmapWidth / 2;
        float y = chart.getHeight() - chart.bitmapHeight / 2;
        touch(chart, MotionEvent.ACTION_DOWN, x, y);
        touch(chart, MotionEvent.ACTION_MOVE, x - chart.getWidth(), y);
        draw(chart);
        assertEquals("00:00~00:59", a.getBinding().tvTimeRange.getText().toString());
        touch(chart, MotionEvent.ACTION_MOVE, x + chart.getWidth(), y);
        touch(chart, MotionEvent.ACTION_UP, x + chart.getWidth(), y);
        draw(chart);
        assertEquals("23:00~23:59", a.getBinding().tvTimeRange.getText().toString());
    }
}
