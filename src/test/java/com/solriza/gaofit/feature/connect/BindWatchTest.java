/*
 * Checks binding a watch from a scanned code and what follows. It signs in as a guest first if no
 * one is signed in. It checks that the device is stored with the watch's MAC, type, name and
 * marks, that the status reads connected and that a frame with 0x18 at offset 2 reached the watch.
 * It also checks that the store tab's first group is "Sport". A second test checks that a rejected
 * code stores nothing.
 */
package com.solriza.gaofit.feature.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.feature.store.DashboardGroupAdapter;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.device.DeviceStorage;
import network.NetworkUtils2;
import server.LocalServer;
import watch.Phone;
import watch.WatchStandIn;

/** D1–D3, D17: a watch is bound from its QR code, connects over BLE, and the store shows its dials. */
@RunWith(RobolectricTestRunner.class)
public class BindWatchTest {
    private final Phone phone = new Phone();

    /**
     * ConnectActivity asks for a scan result as soon as it opens. The helper answers that request
     * with the given code as the result, so no scanner screen is run.
     */
    private ConnectActivity scan(String code) {
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        Intent request = shadowOf(connect).getNextStartedActivityForResult().intent;
        shadowOf(connect).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_data", code));
        return connect;
    }

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    @Test
    public void scannedWatchConnectsReportsItselfAndGetsItsStoreDials() {
        LocalServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:02", "GF WATCH 1", 9);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's services are run here, before any sign-in or binding, so that they are
        // running when the watch connects.
        phone.runStartedServices();
        // Adding a device takes a signed-in user. If the server gave none, the guest entry in the
        // Mine tab's avatar dialog signs one in.
        if (!NetworkUtils2.INSTANCE.isLoggedIn()) {
            // adding a device takes a signed-in user: the guest, from the Mine tab
            main.findViewById(R.id.about_rb).performClick();
            phone.step();
            main.aboutTab.requireView().findViewById(R.id.riv_avatars).performClick();
            phone.step();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_guest_login).performClick();
            assertTrue(phone.await(NetworkUtils2.INSTANCE::isLoggedIn));
        }

        ConnectActivity connect = scan(watch.qrCode());
        // The battery of 80 is awaited first, as a sign that the watch has reported. The stored
        // fields are read only after that.
        assertTrue(phone.await(() -> DeviceStorage.loadDevice(connect).getBattery() == 80));
        BleDevice device = DeviceStorage.loadDevice(connect);
        assertEquals("C0:FF:EE:00:00:02", device.getMac());
        assertEquals(9, device.getType());
        assertEquals("GF WATCH 1", device.getName());
        assertEquals(watch.marks, device.getViewShowMarks());
        assertEquals(connect.getString(R.string.bracelet_status_connected),
                ((TextView) connect.findViewById(R.id.tv_status)).getText().toString());
        // A frame with 0x18 at offset 2 must be among those the watch received.
        assertTrue(watch.received.stream().anyMatch(frame -> frame[2] == 0x18));

        main.findViewById(R.id.health_rb).performClick();
        RecyclerView groups = main.storeTab.requireView().findViewById(R.id.recycler_view);
        DashboardGroupAdapter adapter = (DashboardGroupAdapter) groups.getAdapter();
        // The dial groups load from the server after the tab opens, so the test waits for a
        // non-empty list before reading the first group.
        assertTrue(phone.await(() -> !adapter.getItems().isEmpty()));
        assertEquals("Sport", adapter.getItems().get(0).getFirst());
    }

    @Test
    public void codeOfAnUnsupportedTypeBindsNothing() {
        // This code is refused: the screen finishes at once and no device is stored.
        ConnectActivity connect = scan("5C0:FF:EE:00:00:03");
        assertTrue(connect.isFinishing());
        assertNull(DeviceStorage.loadDevice(connect));
    }
}
