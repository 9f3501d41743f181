/*
 * Works the Mine tab of the main activity as a user would, under Robolectric. Each test taps rows,
 * switches or dialog buttons and checks the started activity, dialog behaviour, stored
 * preferences, broadcasts, database rows or the frames the watch received. A LocalServer started
 * once for the class answers the app's network calls, and the feedback test also posts to it
 * directly. Before each test the shared user LiveData is reset by reflection. After each test the
 * user and the static business-ready flag are cleared, because both outlive a single test.
 */
package app.health.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.Phone.idleUntil;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LiveData;

import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.SportTarget;
import com.solriza.gaofit.feature.about.AboutActivity;
import com.solriza.gaofit.feature.dialorder.DailOrderActivity;
import com.solriza.gaofit.feature.permissionguide.PermissionGuideActivity;
import com.solriza.gaofit.feature.swartwatch.SmartWatchActivity;
import com.solriza.gaofit.feature.userinfo.UserInfoActivity;
import com.solriza.gaofit.feature.webview.WebViewActivity;
import com.solriza.gaofit.model.User;
import com.solriza.gaofit.ui.activity.MainActivity;
import com.solriza.gaofit.ui.activity.MessageAlertActivity;
import com.solriza.gaofit.utils.PreferenceUtil;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.device.DeviceStorage;
import network.NetworkUtils2;
import server.LocalServer;
import watch.Phone;
import watch.WatchStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A9 and C1, C6, C7, C9, C10, D8, D20: the Mine tab as the user works it (needs the hosts file for the local server). */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private MineFragment mine;

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; the sign-in, feedback and location tests depend on it.
        LocalServer.start();
    }

    @Before
    public void openMineTab() throws Exception {
        // the session as a fresh start has it: the user holder's state as a new one holds it
        NetworkUtils2.UserLiveData fresh = new NetworkUtils2.UserLiveData();
        // LiveData keeps its value and a version counter in private fields; copying both from a
        // fresh instance makes the static holder look never set, which setValue(null) alone cannot
        // do, since it still raises the version and observers receive the null.
        for (String name : new String[]{"mData", "mVersion"}) {
            Field field = LiveData.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(NetworkUtils2.userLiveData, field.get(fresh));
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the about radio button switches to the Mine tab; idling then runs the fragment
        // transaction before aboutTab is read.
        activity.findViewById(R.id.about_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mine = activity.aboutTab;
    }

    @After
    public void signOut() {
        // Both are static, so clearing them keeps the next test from starting signed in and ready.
        NetworkUtils2.userLiveData.setValue(null);
        WatchApplication.businessReady = false;
    }

    /** A bound watch, as the binding code stores it and announces the connection. */
    private void bindWatch() {
        // Stores the device and its name, marks the business layer ready, then sends the connected
        // broadcast the tab reacts to; idling delivers it.
        DeviceStorage.saveDevice(app, "C0:11:22:33:44:55", 9);
        DeviceStorage.saveStringPref(app, "name", "GF WATCH 2");
        WatchApplication.businessReady = true;
        app.sendBroadcast(new Intent("com.solriza.gaofit.ACTION_CONNECTED_SUCCESS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GF WATCH 2", mine.binding.mineItem.deviceNameText.getText().toString());
    }

    private static Dialog shownDialog() {
        // Idling first lets a dialog shown from posted work appear; getLatestDialog returns the
        // most recent one, which must still be showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void guestSignInFromTheAvatarShowsTheServersUser() {
        assertEquals(app.getString(R.string.click_login), mine.binding.nickNameText.getText().toString());
        mine.binding.avatarsView.performClick();
        shownDialog().findViewById(R.id.tv_guest_login).performClick();
        // Polls until the guest sign-in request has answered and set a user.
        idleUntil(() -> NetworkUtils2.userLiveData.getValue() != null);

        User user = NetworkUtils2.userLiveData.getValue();
        // The guest user's token from the server is 32 characters long.
        assertEquals(32, user.getToken().length());
        assertEquals(app.getString(R.string.guest_login), mine.binding.nickNameText.getText().toString());
        // Once signed in, the avatar opens the user-info screen instead of the sign-in dialog.
        mine.binding.avatarsView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedbackReachesTheFeedbackServer() throws Exception {
        bindWatch();
        // Takes the entry id before the app posts, as the base for the wait below.
        int before = postProbe();
        mine.binding.mineItem.feedbackRow.performClick();
        Dialog dialog = shownDialog();
        ((EditText) dialog.findViewById(R.id.et_feed)).setText("Steps stop counting at night");
        ((EditText) dialog.findViewById(R.id.et_mail)).setText("user@mail.example");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // each probe adds one entry; a jump of two means the app's feedback arrived in between
        int[] last = {before};
        idleUntil(() -> {
            int id = postProbe();
            // e.g. with before = 5, if the app posts and gets 6, the next probe gets 7 and 7 > 5 +
            // 1 ends the wait; without the app's post the probe gets 6 and the loop goes on.
            boolean jumped = id > last[0] + 1;
            last[0] = id;
            return jumped;
        });
    }

    private static int postProbe() {
        try {
            // Posts a form to the feedback endpoint of the local server, which answers with JSON
            // holding the new entry's id.
            HttpURLConnection c = (HttpURLConnection) new URL("http://terminal.vendor-tech.example:81/device/feedback").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write("contact=probe&opinion=probe".getBytes(StandardCharsets.UTF_8));
            return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("id");
        } catch (Exception e) {
            // Any I/O or JSON failure fails the test at once instead of looping in idleUntil.
            throw new AssertionError(e);
        }
    }

    @Test
    public void typingPastTheInputLimitDropsTheCharacterJustTyped() {
        mine.binding.mineItem.inputRow.performClick();
        EditText input = shownDialog().findViewById(R.id.et_input);
        // Ninety characters fill the field to its limit; one more at the cursor must leave both
        // text and cursor unchanged.
        String ninety = "a".repeat(90);
        input.setText(ninety);
        input.setSelection(90);
        input.getText().insert(input.getSelectionStart(), "b");  // one more character at the end

        assertEquals(ninety, input.getText().toString());
        assertEquals(90, input.getSelectionStart());
    }

    @Test
    public void imperialUnitIsStoredShownAndBroadcast() {
        bindWatch();
        mine.binding.mineItem.unitRow.performClick();
        shownDialog().findViewById(R.id.tv_imperial).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getUnit reports false once imperial is chosen.
        assertFalse(PreferenceUtil.getUnit(app));
        assertEquals(app.getString(R.string.setting_imperial), mine.binding.mineItem.unitText.getText().toString());
        // The unit change is also broadcast, with an action from another package namespace.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.weitetech.wear.CHANGE_UNIT".equals(i.getAction())));
    }

    @Test
    public void clearHistoryEmptiesTheDatabaseAfterConfirming() {
        SportTarget target = new SportTarget();
        target.setTarget(9000);
        target.setDate("20250101");
        // Seeds one row to see whether clearing removes it.
        DBHelper.addSportTarget(target);
        mine.binding.mineItem.clearHistoryRow.performClick();
        Dialog confirm = shownDialog();
        // The row is still there while the confirm dialog shows, so nothing is deleted before
        // confirming.
        assertNotNull(DBHelper.getSportTarget("20250101"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        // Two seconds lets delayed work after the tap close the dialog and clear the database.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(confirm.isShowing());
        assertNull(DBHelper.getSportTarget("20250101"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.solriza.gaofit.CLEAR_HIS_DATA".equals(i.getAction())));
    }

    @Test
    public void headerLocationWithoutTheSdkKeyHidesTheLoadingText() throws Exception {
        // The location permission is granted and recorded as requested, so the lookup can start
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NetworkUtils2.INSTANCE.markRequested(Manifest.permission.ACCESS_FINE_LOCATION);
        // execute() runs the repository call synchronously against the local server to get a user
        // to sign in with.
        User user = FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().execute().body().getData();
        // Setting a user on the main thread, then idling, lets the tab refresh its header with
        // that user.
        NetworkUtils2.userLiveData.setValue(user);
        shadowOf(Looper.getMainLooper()).idle();

        // the location SDK's appkey is not configured, so its error 1008 ends the lookup
        assertEquals(View.GONE, mine.binding.locationText.getVisibility());
        // After the failed lookup the refresh button is shown, so the user can try again.
        assertEquals(View.VISIBLE, mine.binding.refreshLocationButton.getVisibility());
    }

    @Test
    public void forumRowShowsOnlyInChinaAndOpensTheForum() {
        // Outside China the row is hidden, yet performClick still runs its listener, so the target
        // URL can be checked.
        assertEquals(View.GONE, mine.binding.mineItem.forumRow.getVisibility());
        mine.binding.mineItem.forumRow.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://watch.vendor.example/mobile/forumView", next.getStringExtra("url"));
    }

    @Test
    public void rowsOpenTheOrdersAndTheWatchPage() {
        mine.binding.mineItem.llOrder.performClick();
        assertEquals(DailOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        mine.binding.mineItem.deviceRl.performClick();  // the first time, the notification alerts come first
        assertEquals(MessageAlertActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The second tap goes straight to the watch settings screen.
        mine.binding.mineItem.deviceRl.performClick();
        assertEquals(SmartWatchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watchSwitchesSendTheirStateToTheWatch() {
        Phone phone = new Phone();
        // The watch has the given address, name and a number passed as its third argument; bind
        // then connects the phone to it.
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:2F", "GF WATCH 1", 10);
        phone.bind(watch);
        // await waits for the condition, here until the tab shows the bound watch's name.
        assertTrue(phone.await(() -> "GF WATCH 1".equals(mine.binding.mineItem.deviceNameText.getText().toString())));
        // Each size() snapshot marks where the next check starts reading received frames, so older
        // frames with the same command are not counted.
        int bound = watch.received.size();
        mine.binding.mineItem.brightScreenSwitch.performClick();  // raise to wake, on for a new watch, turned off
        assertTrue(phone.await(() -> watch.wrote(bound, 0x2F, 0)));
        int off = watch.received.size();
        mine.binding.mineItem.brightScreenSwitch.performClick();  // and on again
        assertTrue(phone.await(() -> watch.wrote(off, 0x2F, 1)));
        int on = watch.received.size();
        mine.binding.mineItem.remindSwitch.performClick();  // silent reminders on, which turns raise to wake off
        assertTrue(phone.await(() -> watch.wrote(on, 0x1C, 1) && watch.wrote(on, 0x2F, 0)));
        // Stops the services the bind started, so they do not carry into the next test.
        phone.stopServices();
    }

    @Test
    public void rowsOpenAboutAndThePermissionGuide() {
        mine.binding.mineItem.aboutRow.performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The permission row opens the guide screen.
        mine.binding.mineItem.permissionRow.performClick();
        assertEquals(PermissionGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

}
