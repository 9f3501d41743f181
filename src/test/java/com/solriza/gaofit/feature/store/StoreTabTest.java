/*
 * Checks the dial store tab and the "more" page against the local server. The watch is bound with
 * type 10, the network is made to report internet capability, and the server's user is signed in.
 * The first test shows the store empty until the watch name is stored and the name-update
 * broadcast sent, then three groups, then none after the unbind broadcast. The second test saves
 * the name first, follows a group's more link to MoreDashboardActivity and a dial row to the
 * detail screen. texts lays a list out and collects the text of one view id from each child.
 */
package com.solriza.gaofit.feature.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.Phone.idleUntil;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository;
import com.solriza.gaofit.feature.dashboarddetail.DashboardDetailActivity;
import com.solriza.gaofit.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.device.DeviceStorage;
import network.NetworkUtils2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** D17/D18: the store tab and the "more" page list the dials that fit the bound watch's model. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server.LocalServer.start();
    }

    /** A bound watch whose name has not come yet, a guest signed in, the phone online. */
    @Before
    public void bindWatchAndSignIn() throws Exception {
        DeviceStorage.saveDevice(app, "C0:11:22:33:44:55", 10);
        // The active network is given a capabilities object with INTERNET, so connectivity checks
        // made through ConnectivityManager find the phone online.
        ConnectivityManager net = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), online);
        NetworkUtils2.userLiveData.putValue(FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().execute().body().getData());
    }

    @Test
    public void storeTabLoadsTheWatchsGroupsOnceItsNameComesAndEmptiesOnUnbind() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // health_rb is the button that shows storeTab here, whatever its name says.
        activity.findViewById(R.id.health_rb).performClick();
        RecyclerView list = activity.storeTab.requireView().findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // With no watch name saved yet, the list stays empty even after every queued task has run.
        assertTrue(texts(list, R.id.title).isEmpty());

        DeviceStorage.saveStringPref(app, "name", "GF WATCH 2");  // as the BLE handler does on the device-info frame
        // The broadcast is what makes the tab reload; saving the pref alone is not enough, as the
        // empty list above shows.
        app.sendBroadcast(new Intent("com.weitetech.wear.UPDATE_DEVICE_NAME"));
        idleUntil(() -> texts(list, R.id.title).size() == 3);
        assertEquals(List.of("Sport", "Simple", "Festival"), texts(list, R.id.title));

        app.sendBroadcast(new Intent("com.solriza.gaofit.UNBIND_BLE_DEVICE"));
        // The unbind broadcast must clear the groups again.
        idleUntil(() -> texts(list, R.id.title).isEmpty());
    }

    @Test
    public void moreOfAGroupListsItsDialsAndOpensTheDetail() {
        // Saving the name before the activity is built lets the groups load on start, without the
        // name broadcast.
        DeviceStorage.saveStringPref(app, "name", "GF WATCH 1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.health_rb).performClick();
        RecyclerView groups = activity.storeTab.requireView().findViewById(R.id.recycler_view);
        idleUntil(() -> texts(groups, R.id.title).size() == 3);
        // texts, run by the wait above, has just laid the list out, so child 0 is the first group
        // row.
        View sport = groups.getChildAt(0);
        assertEquals("Sport", ((TextView) sport.findViewById(R.id.title)).getText().toString());

        View moreOfSport = sport.findViewById(R.id.ll_more);
        assertEquals(View.VISIBLE, moreOfSport.getVisibility());
        moreOfSport.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MoreDashboardActivity more = Robolectric.buildActivity(MoreDashboardActivity.class, intent).setup().get();
        RecyclerView list = more.findViewById(R.id.recycler_view);
        idleUntil(() -> texts(list, R.id.tv_item_name).size() == 4);
        assertEquals(List.of("Runner", "Steps", "Trail", "Swim"), texts(list, R.id.tv_item_name));

        // Child 2 is "Trail", and its click must launch the detail screen with key_id 106.
        list.getChildAt(2).performClick();
        Intent detail = shadowOf(more).getNextStartedActivity();
        assertEquals(DashboardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(106, detail.getIntExtra("key_id", -1));
    }

    /**
     * Measures and lays the list out at a fixed 1080×1920, so its children match the adapter
     * without a frame. Children lacking the view id are skipped, so only matching rows are
     * counted.
     */
    private static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

}
