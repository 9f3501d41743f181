/*
 * Starts the main activity under Robolectric after seeding a bound watch, step progress and a
 * weight dated today. It then reads the health tab's header and the values on its cards. Tapping
 * the step card must open the sport screen with the step count and a positive target. A second
 * test starts with no network and checks that the binding, the weight and the shown watch name
 * survive startup. Each test first clears the database and stores false under the " FIRST_ENTRY"
 * preference.
 */
package app.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.solriza.gaofit.ui.activity.DeviceSportActivity;
import com.solriza.gaofit.ui.activity.MainActivity;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.PreferenceUtil;

import java.time.Duration;
import java.util.Date;

import app.device.DeviceStorage;
import network.NetworkUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A4: the health tab shows the bound watch and today's values on its cards; a card opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HealthTabTest {

    /** The card whose name is the given string, as laid out on screen. */
    private static View card(RecyclerView list, String name) {
        // A RecyclerView only creates child views once measured and laid out; an exact 1080 by
        // 4000 size gives it room to bind the cards, and only cards laid out within that height
        // can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Cards are matched by their visible name text, so callers pass the app's own string
            // resources to stay locale-independent.
            if (name.equals(((TextView) child.findViewById(R.id.tv_item_name)).getText().toString())) {
                return child;
            }
        }
        // Failing with the card's name shows which card was missing instead of a null pointer
        // later.
        throw new AssertionError("no card " + name);
    }

    private static String value(View card) {
        return ((TextView) card.findViewById(R.id.tv_item_value)).getText().toString();
    }

    @Test
    public void boundWatchShowsItsNameAndTodaysStepsAndWeight() {
        Application app = RuntimeEnvironment.getApplication();
        DBHelper.clearAll();
        PreferenceUtil.putBoolean(app, " FIRST_ENTRY", false);
        DeviceStorage.saveDevice(app, "AA:BB:CC:DD:EE:01", 1);
        DeviceStorage.saveStringPref(app, "name", "GF WATCH 2");
        // The distance card below is expected to show the 2.5f given here as "2.50", two decimals.
        DeviceStorage.saveStepProgress(app, 4321, 123.5f, 2.5f);
        WeightDetails w = new WeightDetails();
        w.setWeight(68.5f);
        w.setHeight(175f);
        // Dated with today's date in the yyyy-MM-dd form, so it counts as today's weight.
        w.setTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        DBHelper.addWeight(w);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main thread during setup, such as loading the cards, before the
        // tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        HealthFragment tab = activity.homeTab;
        assertEquals("GF WATCH 2", tab.deviceNameText.getText().toString());
        assertEquals(View.VISIBLE, tab.deviceView.getVisibility());
        // Steps are shown as the plain integer stored above.
        assertEquals("4321", value(card(tab.recyclerView, activity.getString(R.string.health_step))));
        assertEquals("2.50", value(card(tab.recyclerView, activity.getString(R.string.data_sport_distance))));
        assertEquals("68.5", value(card(tab.recyclerView, activity.getString(R.string.profile_weight))));

        // The same card must also answer clicks by starting the sport screen.
        card(tab.recyclerView, activity.getString(R.string.health_step)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceSportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4321, next.getIntExtra("step", 0));
        // No sport target was seeded, yet a positive target is expected in the extras.
        assertTrue(next.getIntExtra("target", 0) > 0);
    }

    @Test
    public void openingTheAppOfflineKeepsTheBoundWatchAndItsData() {
        Application app = RuntimeEnvironment.getApplication();
        DBHelper.clearAll();
        PreferenceUtil.putBoolean(app, " FIRST_ENTRY", false);
        DeviceStorage.saveDevice(app, "AA:BB:CC:DD:EE:01", 1);
        DeviceStorage.saveStringPref(app, "name", "GF WATCH 2");
        WeightDetails w = new WeightDetails();
        w.setWeight(68.5f);
        w.setHeight(175f);
        w.setTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        DBHelper.addWeight(w);
        // The test only means something offline, so it stops here if the network helper reports a
        // connection.
        assertFalse(NetworkUtils2.INSTANCE.isConnected());  // the phone has no network

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Five seconds of main-looper time lets delayed startup work run, so the checks see the
        // state after any network attempts have had time to fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(DeviceStorage.isBound());
        assertNotNull(DBHelper.latelyWeight());
        assertEquals("GF WATCH 2", activity.homeTab.deviceNameText.getText().toString());
    }
}
