/*
 * Drives the dial detail screen in Robolectric against the local server. Each test fetches a real
 * dial from a store group through the repository and launches the screen with the same extras the
 * store passes. It then clicks the screen's controls and checks what follows: a BLE write
 * broadcast, a toast, an order state, a started activity or a closed wait dialog. Setup saves a
 * bound watch with its name and mark prefs, sets the Bluetooth state to 2 and publishes the
 * server's user, and teardown sets the state back to 0. lastWrite reads the newest write
 * broadcast, and first blocks until a Flow's first value arrives.
 */
package com.solriza.gaofit.feature.dashboarddetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.Phone.idleUntil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.solriza.gaofit.R;
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository;
import com.solriza.gaofit.core.model.Dashboard;
import com.solriza.gaofit.core.model.OrderState;
import com.solriza.gaofit.feature.dialorder.DailOrderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import app.ble.BleCommander;
import app.device.DeviceStorage;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import network.NetworkUtils2;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D19: the dial detail downloads a free dial to the watch, blocks guests from buying, and sends a pending order to payment. */
@RunWith(RobolectricTestRunner.class)
public class DashboardDetailActivityTest {
    /**
     * The application context is the one the screen also runs in, so prefs written, broadcasts
     * sent and strings read through it are the same ones the activity uses.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server.LocalServer.start();
    }

    /** A connected "GF WATCH 2" (type 10, dial support bit set) and a guest signed in. */
    @Before
    public void connectWatchAndSignIn() throws Exception {
        DeviceStorage.saveDevice(app, "C0:11:22:33:44:55", 10);
        // Written with apply before any activity is built, so the screen already finds the watch
        // name and mark when it is created.
        app.getSharedPreferences("Device2", Context.MODE_PRIVATE).edit()
                .putString("name", "GF WATCH 2").putString("showMark", "00010000").apply();
        // Set to 2 here and back to 0 in disconnect, so each test starts from the same Bluetooth
        // state whatever the previous one left.
        BleCommander.setBluetoothState(2);
        // execute() makes the user call synchronously on the test thread, so the user is published
        // before any screen of the test opens.
        NetworkUtils2.userLiveData.putValue(FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().execute().body().getData());
    }

    @After
    public void disconnect() {
        BleCommander.setBluetoothState(0);
    }

    @Test
    public void freeDialDownloadsToTheWatchAndShowsTheSyncStatus() throws Exception {
        // open(1) takes the first dial of group 1, so this depends on the server's ordering of
        // that group.
        DashboardDetailActivity detail = open(1);  // Cycling (201): free, and the catalogue asks for no ad
        Button option = detail.findViewById(R.id.btn_option);
        // The label only reaches download-and-use after the screen has worked out the dial's
        // state, so the click must wait for it.
        idleUntil(() -> option.getText().toString().equals(app.getString(R.string.dashboard_btn_download_and_use)));

        option.performClick();
        // Only the first 7 bytes of the frame are compared. copyOf pads a shorter frame with
        // zeros, so a short frame fails the comparison instead of throwing. The id 201 is written
        // as (byte) 201 because it fits in the lowest byte, with the three higher bytes 0.
        assertArrayEquals(new byte[]{0, 5, 43, 0, 0, 0, (byte) 201}, Arrays.copyOf(lastWrite(), 7));  // dial id, big-endian

        // setPackage makes the broadcast explicit to this app; idling the main looper afterwards
        // runs the screen's receiver before the label is read.
        app.sendBroadcast(new Intent("com.solriza.gaofit.DASHBOARD_SYNC_STATUS").setPackage(app.getPackageName())
                .putExtra("id", 201).putExtra("status", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.file_sync_status_change_success), option.getText().toString());
    }

    @Test
    public void guestCannotBuyAPaidDial() throws Exception {
        DashboardDetailActivity detail = open(3);
        Button option = detail.findViewById(R.id.btn_option);
        // The buy label formats the price 2.0 through the string resource, so matching it proves
        // the screen has treated this dial as paid.
        idleUntil(() -> option.getText().toString().equals(app.getString(R.string.buy, 2.0)));

        option.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.toast_guest_users_cannot_purchase_watch_faces), ShadowToast.getTextOfLatestToast());
        // The order check for dial 203, the first dial of group 3, must report no pending payment,
        // which shows the guest's click created no order.
        assertFalse(first(FirstGaoFitDataRepository.INSTANCE.repeatDashboardOrder(203)).isPayment());
    }

    @Test
    public void pendingOrderSendsTheBuyerToTheOrdersToPay() throws Exception {
        // With a pay record for 203 already on the server, the screen finds a pending order and
        // offers go-payment instead of buy.
        first(FirstGaoFitDataRepository.INSTANCE.insertAppPayRecord(203));
        DashboardDetailActivity detail = open(3);
        Button option = detail.findViewById(R.id.btn_option);
        idleUntil(() -> option.getText().toString().equals(app.getString(R.string.go_payment)));

        option.performClick();
        // getNextStartedActivity takes the intent off the activity's started queue; init_state 1
        // is the same value the orders page test opens that page with.
        Intent orders = shadowOf(detail).getNextStartedActivity();
        assertEquals(DailOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("init_state", -1));
    }

    @Test
    public void pickedBackgroundIsUploadedThenSwitchedOnTheWatch() throws Exception {
        DeviceStorage.saveStringPref(app, "VERSION", "20230105120000");  // firmware with custom dials
        DashboardDetailActivity detail = open(2);
        // tv_action starts a picker for a result, and the test answers that request below with a
        // 200×240 PNG written to the cache dir.
        detail.findViewById(R.id.tv_action).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult hands the file URI to the activity's result handling as if the picker had
        // returned it.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        detail.findViewById(R.id.btn_option).performClick();
        idleUntil(() -> lastWrite().length == 13);  // dial id plus the picture's id, sent once the upload is done
        // The third byte of the last frame is checked against 43, the same value the free-dial
        // download frame carries at that index.
        assertEquals(43, lastWrite()[2]);
    }

    @Test
    public void pickedPictureNarrowerThanTheDialIsLeftAsItWas() throws Exception {
        DeviceStorage.saveStringPref(app, "VERSION", "20230105120000");  // firmware with custom dials
        DashboardDetailActivity detail = open(2);
        detail.findViewById(R.id.tv_action).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "portrait.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked bytes are read before the result is delivered, so the comparison below is
        // against the file as it was handed over.
        byte[] picked = Files.readAllBytes(photo.toPath());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        // the dial-sized copy goes to the app's own file; the picture the picker handed over keeps its bytes
        File handedOver = new File(detail.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "portrait.png");
        // The file of the same name in the app's external pictures dir must still match the picked
        // bytes exactly.
        assertArrayEquals(picked, Files.readAllBytes(handedOver.toPath()));
    }

    @Test
    public void adThatFailsToLoadLeavesTheScreenUsable() throws Exception {
        // The saved name and the model passed to open must agree, so both the screen and the
        // catalogue query use model 1.
        app.getSharedPreferences("Device2", Context.MODE_PRIVATE).edit().putString("name", "GF WATCH 1").apply();
        DashboardDetailActivity detail = open("GF WATCH 1", 2);  // Classic Hands (103): free after an ad
        View ad = detail.findViewById(R.id.btn_ad);
        // The wait also requires that no dialog is still showing, so the ad click below is not
        // made while an earlier dialog of the screen is up.
        idleUntil(() -> ad.getVisibility() == View.VISIBLE
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));

        ad.performClick();
        // The latest dialog right after the click is the wait dialog, and it must close once the
        // looper has delivered the ad answer.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        shadowOf(Looper.getMainLooper()).idle();  // the ad service answers that no ad is available
        assertFalse(wait.isShowing());
    }

    /**
     * Scans every broadcast the application has sent, keeps those with the write action, and
     * reduce((a, b) -> b) keeps the last. With no such broadcast, or none with a data extra, it
     * returns an empty array, so the length and content checks fail instead of throwing.
     */
    private static byte[] lastWrite() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "cn.wiite.ble.ACTION_WRITE_BLE".equals(i.getAction()))
                .reduce((a, b) -> b).map(i -> i.getByteArrayExtra("EXTRA_DATA")).orElse(new byte[0]);
    }

    /** Opens the detail of the first dial of a store group, as the store's item click does. */
    private DashboardDetailActivity open(int group) throws Exception {
        // Defaults to model "GF WATCH 2", matching the name saved in connectWatchAndSignIn.
        return open("GF WATCH 2", group);
    }

    private DashboardDetailActivity open(String model, int group) throws Exception {
        // Requests page 1 with size 30 of the group for that model; get(0) throws and fails the
        // test if the group comes back empty.
        Dashboard d = first(FirstGaoFitDataRepository.INSTANCE.getDashboardGroupTypeByDevicePage(model, 30, String.valueOf(group), 1)).getData().get(0);
        // A plain Activity acts as the caller, so Launcher.start builds its real intent, and the
        // screen is then built from that captured intent with the same extras a real launch
        // carries.
        Activity store = Robolectric.setupActivity(Activity.class);
        DashboardDetailActivity.Launcher.start(store, d.getId(), d.isFree(), d.getFileName(), d.getImgUrl(), d.getGifUrl(), d.getFileLenth(),
                d.getAdDownload(), d.getDashboardName(), d.getDashboardEnname(), d.getDashboardPrice(), d.getDashboardContent(), d.getDashboardEncontent());
        return Robolectric.buildActivity(DashboardDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
    }

    /**
     * runBlocking with the empty context runs the collection on the test thread and returns the
     * first emitted item; FlowKt.first throws if the flow completes without one.
     */
    private static <T> T first(Flow<T> flow) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> FlowKt.first(flow, cont));
    }

}
