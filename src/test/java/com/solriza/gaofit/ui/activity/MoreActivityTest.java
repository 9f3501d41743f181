/*
 * Stores a watch of type 9 and a show mark, opens the more screen, switches the sleep card's row
 * off and checks the result in two places. One is the display flag in HealthDisplayHelper, the
 * other the card list held by HealthItemAdapter's companion. That card list is static, so it
 * outlives a single activity and is reset by hand before the screen opens.
 */
package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.utils.HealthDisplayHelper;

import app.adapter.HealthItemAdapter;
import app.device.DeviceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A5: one switch per card the watch supports; switching one off stores it and drops the card. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void switchingSleepOffStoresItAndDropsTheSleepCard() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceStorage.saveDevice(app, "AA:BB:CC:DD:EE:09", 9);
        // marks: heart rate, SpO2, sleep, ECG, blood fat
        DeviceStorage.saveStringPref(app, "showMark", "111000110000");
        // Removes any leftover type 7 card and adds exactly one, so the final check shows whether
        // the switch removed it.
        HealthItemAdapter.Companion.getItems().removeIf(item -> item.getItemType() == 7);
        HealthItemAdapter.Companion.getItems().add(new com.solriza.gaofit.model.HealthItemBean(7));

        MoreActivity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView list = a.mBinding.recyclerView;
        // A 4000 pixel tall layout lets all seven rows be created as children, so getChildAt can
        // reach row 4.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(7, list.getAdapter().getItemCount());
        View sleepRow = list.getChildAt(4);
        assertEquals(a.getString(R.string.title_sleep), ((TextView) sleepRow.findViewById(R.id.tv_item_name)).getText().toString());
        Switch toggle = sleepRow.findViewById(R.id.sw_switch);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HealthDisplayHelper.instance.isDisplayEnabled(7));
        // Type 3 stays enabled, so switching one card off leaves the others alone.
        assertTrue(HealthDisplayHelper.instance.isDisplayEnabled(3));
        assertTrue(HealthItemAdapter.Companion.getItems().stream().noneMatch(item -> item.getItemType() == 7));
    }
}
