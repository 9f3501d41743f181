package com.solriza.gaofit.feature.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solriza.gaofit.R;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.WeightDetails;
import com.solriza.gaofit.ui.activity.WeightHistoryActivity;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.PreferenceUtil;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B18-B20: weight overview, adding a record (unit conversion) and deleting the shown range. */
@RunWith(RobolectricTestRunner.class)
public class WeightScreensTest {

    @Before
    public void emptyTheStore() {
        DBHelper.clearAll();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static void storeWeight(int daysAgo, float kg) {
        WeightDetails w = new WeightDetails();
        w.setWeight(kg);
        w.setFat(20f);
        w.setHeight(175f);
        w.setSex(0);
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
        assertEquals("22.9", a.getBinding().tvBmi.getText().toString());
        assertEquals(a.getString(R.string.normal), a.getBinding().tvWeightStatus.getText().toString());
        assertTrue(a.getBinding().tvWeightMinValue.getText().toString().startsWith("70.0"));
        assertTrue(a.getBinding().tvWeightMaxValue.getText().toString().startsWith("80.0"));
    }

    @Test
    public void addingInPoundsStoresKilograms() {
        PreferenceUtil.setUnit(app, false);
        storeWeight(1, 70f);
        WeightSetActivity a = Robolectric.buildActivity(WeightSetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.getBinding().btnConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WeightDetails latest = DBHelper.latelyWeight();
        assertEquals(DateUtil.formatDate(new Date(), "yyyy-MM-dd"), latest.getTime());
        assertEquals(70f, latest.getWeight(), 0.1f);
        assertEquals(175f, latest.getHeight(), 1f);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.weitetech.wear.MODIFY_WEIGHT".equals(i.getAction())));
    }

    @Test
    public void historyListsTheLast30DaysAndDeletesThem() throws InterruptedException {
        storeWeight(40, 80f);
        storeWeight(10, 70f);
        WeightHistoryActivity a = Robolectric.buildActivity(WeightHistoryActivity.class, new Intent(app, WeightHistoryActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.weights.size());
        Thread.sleep(300); // xUtils drops an @Event click within 300 ms (real time) of the last one
        a.findViewById(R.id.iv_delete_history).performClick();
        a.confirmDialog.findViewById(R.id.tv_confirm).performClick();
        List<WeightDetails> left = DBHelper.getWeights(5);
        assertEquals(1, left.size());
        assertEquals(80f, left.get(0).getWeight(), 0f);
    }
}
