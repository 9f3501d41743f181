package com.solriza.gaofit.feature.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.WeightDetails;
import com.solriza.gaofit.ui.activity.MainActivity;
import com.solriza.gaofit.ui.activity.WeightHistoryActivity;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.PreferenceUtil;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.Phone;
import watch.WatchStandIn;

/** B18-B20: weight overview, adding a record (unit conversion, sent to the watch) and deleting the shown range. */
@RunWith(RobolectricTestRunner.class)
public class WeightScreensTest {

    @Before
    public void emptyTheStore() {
        // Clearing first keeps counts, such as the one-record history list, independent of what
        // earlier tests stored.
        DBHelper.clearAll();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static void storeWeight(int daysAgo, float kg) {
        WeightDetails w = new WeightDetails();
        w.setWeight(kg);
        w.setFat(20f);
        w.setHeight(175f);
        w.setSex(0);
        // Dates are stored as yyyy-MM-dd text, the same form the add test expects back from
        // latelyWeight for today.
        w.setTime(DateUtil.formatDate(DateUtil.minusDays(new Date(), daysAgo), "yyyy-MM-dd"));
        DBHelper.addWeight(w);
    }

    @Test
    public void overviewShowsTheLatestWeightBmiAndRange() {
        storeWeight(40, 80f);
        storeWeight(1, 70f);
        WeightActivity a = Robolectric.buildActivity(WeightActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("70.0", a.getBinding().tvSelectWeight.getText().toString());
        // 70 kg at the 175 cm height stored by storeWeight gives 70 / 1.75² = 70 / 3.0625 ≈ 22.86,
        // shown to one decimal as 22.9.
        assertEquals("22.9", a.getBinding().tvBmi.getText().toString());
        assertEquals(a.getString(R.string.normal), a.getBinding().tvWeightStatus.getText().toString());
        // The range spans both records, including the one 40 days back, so it runs from 70.0 to
        // 80.0; only the start of each text is checked.
        assertTrue(a.getBinding().tvWeightMinValue.getText().toString().startsWith("70.0"));
        assertTrue(a.getBinding().tvWeightMaxValue.getText().toString().startsWith("80.0"));
    }

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    private final Phone phone = new Phone();

    @Test
    public void addingInPoundsStoresKilogramsAndSendsThemToTheWatch() {
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:12", "GF WATCH 1", 10);
        Robolectric.buildActivity(MainActivity.class).setup();
        phone.bind(watch);
        // false selects pounds, which is why the picker value below is given in pounds.
        PreferenceUtil.setUnit(app, false);
        storeWeight(1, 70f);
        WeightSetActivity a = Robolectric.buildActivity(WeightSetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 176.4 lb divided by about 2.2046 lb per kg gives 80.0 kg, the weight the store is
        // expected to hold.
        a.getBinding().rvWeight.setValue(55.1f, 1102.5f, 176.4f, 0.1f, 10); // the user's new weight, 80 kg
        // Counting the frames before the click lets the search below skip those sent while
        // connecting.
        int written = watch.received.size();
        a.getBinding().btnConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WeightDetails latest = DBHelper.latelyWeight();
        assertEquals(DateUtil.formatDate(new Date(), "yyyy-MM-dd"), latest.getTime());
        assertEquals(80f, latest.getWeight(), 0.1f);
        // The new record still carries a height of about 175 cm, matching the record stored before
        // the screen opened.
        assertEquals(175f, latest.getHeight(), 1f);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.weitetech.wear.MODIFY_WEIGHT".equals(i.getAction())));
        // the watch gets height (cm) and weight (kg) of the new record
        assertTrue(phone.await(() -> watch.received.stream().skip(written).anyMatch(frame -> frame[2] == 0x22)));
        byte[] frame = watch.received.stream().skip(written).filter(f -> f[2] == 0x22).findFirst().get();
        // Bytes 3 and 4 of the 0x22 frame are read unsigned, giving 175 and 80.
        assertEquals(175, frame[3] & 0xFF);
        assertEquals(80, frame[4] & 0xFF);
    }

    @Test
    public void historyRowsFarFromTheIdealWeightShowTheirArrowOnceScrolledTo() {
        // Fourteen records at 65 kg (days 29 to 16) and fourteen at 80 kg (days 15 to 2) fill the
        // 30-day range.
        for (int day = 29; day >= 16; day--) storeWeight(day, 65f);  // at the ideal weight (65 kg)
        for (int day = 15; day >= 2; day--) storeWeight(day, 80f);   // 15 kg above it
        WeightHistoryActivity a = Robolectric.buildActivity(WeightHistoryActivity.class, new Intent(app, WeightHistoryActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.rc_weight_his;
        // A fixed 1080 by 600 size makes the list bind only the rows that fit, which is why it
        // scrolls before the newest rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.scrollBy(0, 100000);  // the user swipes to the newest records

        int far = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_weight_his)).getText().toString().startsWith("80.0")) {
                far++;
                assertEquals(View.VISIBLE, row.findViewById(R.id.iv_weight_icon).getVisibility());
            }
        }
        // Makes sure at least one 80.0 row was on screen, so the loop did check an arrow.
        assertTrue(far > 0);
    }

    @Test
    public void inPoundsAWeightNearTheIdealShowsNoArrow() {
        PreferenceUtil.setUnit(app, false);
        storeWeight(1, 67f);  // 147.7 lb; the ideal for 175 cm is 148.5 lb
        WeightActivity a = Robolectric.buildActivity(WeightActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.getBinding().recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        View row = list.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_weight_his)).getText().toString().startsWith("147.7"));
        // 147.7 lb lies 0.8 lb from the 148.5 lb ideal, so the row hides its arrow.
        assertEquals(View.GONE, row.findViewById(R.id.iv_weight_icon).getVisibility());
    }

    @Test
    public void historyListsTheLast30DaysAndDeletesThem() throws InterruptedException {
        storeWeight(40, 80f);
        storeWeight(10, 70f);
        WeightHistoryActivity a = Robolectric.buildActivity(WeightHistoryActivity.class, new Intent(app, WeightHistoryActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the 10-day-old record falls inside the last 30 days; the 40-day-old one is left
        // out.
        assertEquals(1, a.weights.size());
        Thread.sleep(300); // xUtils drops an @Event click within 300 ms (real time) of the last one
        a.findViewById(R.id.iv_delete_history).performClick();
        a.confirmDialog.findViewById(R.id.tv_confirm).performClick();
        // The 80 kg record from 40 days back, outside the shown range, is the one expected to
        // remain after the delete.
        List<WeightDetails> left = DBHelper.getWeights(5);
        assertEquals(1, left.size());
        assertEquals(80f, left.get(0).getWeight(), 0f);
    }
}
