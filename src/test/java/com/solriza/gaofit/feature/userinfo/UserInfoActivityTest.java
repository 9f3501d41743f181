/*
 * Checks the profile page against the local server. The user is published before the page opens,
 * and each test edits a row, the avatar or the account through the page's dialogs. They wait until
 * the published user is replaced by a different object, then compare the server's answer with the
 * page and the local database. openRow clicks a list row and returns the newest dialog, and
 * confirm clicks a button and accepts its alert. The user is cleared after each test.
 */
package com.solriza.gaofit.feature.userinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.Phone.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.model.User;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.zyyoona7.wheel.WheelView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.device.DeviceStorage;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import network.NetworkUtils2;
import server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** C2: profile edits go to the server and the page shows the user it answers with. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Kept as the exact object published at setup; the tests detect the server's answer by
     * reference inequality with it.
     */
    private User signedIn;
    private UserInfoActivity activity;

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Before
    public void signInAndOpen() throws Exception {
        signedIn = FirstGaoFitDataRepository.INSTANCE.getUserByTimeZone().execute().body().getData();
        NetworkUtils2.userLiveData.setValue(signedIn);
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @After
    public void signOut() {
        // Cleared so a following test starts from no signed-in user.
        NetworkUtils2.userLiveData.setValue(null);
    }

    private Dialog openRow(int position) {
        // findViewHolderForAdapterPosition returns null for a row not laid out, which fails with
        // an exception. Row 0 is the nickname and row 3 the weight.
        activity.getBinding().recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void nicknameEditIsSavedByTheServerAndShown() {
        Dialog dialog = openRow(0);
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Runner");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Any new User object ends the wait, even one equal in content, so the fields are checked
        // below.
        idleUntil(() -> NetworkUtils2.userLiveData.getValue() != signedIn);

        User answer = NetworkUtils2.userLiveData.getValue();
        assertEquals("Runner", answer.getNickname());
        assertEquals(signedIn.getId(), answer.getId());
        assertEquals("Runner", activity.getBinding().tvNickName.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void imperialWeightIsStoredInKilogramsAndShownInPounds() {
        // false puts the page in pounds, which the expected label "154.0" confirms.
        PreferenceUtil.setUnit(activity, false);
        Dialog dialog = openRow(3);
        ((WheelView<Integer>) dialog.findViewById(R.id.picker_view1)).setSelectedPosition(154 - 56);
        ((WheelView<Integer>) dialog.findViewById(R.id.picker_view2)).setSelectedPosition(0);
        // Position 98 (154 − 56) selects 154 on the first wheel, and position 0 on the second
        // gives no fraction, which the expected label "154.0" bears out.
        dialog.findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> NetworkUtils2.userLiveData.getValue() != signedIn);

        // 154 lb is 69.85 kg; the app's rounded factor (2.205) may shift it by 0.02
        assertEquals(69.85f, NetworkUtils2.userLiveData.getValue().getOriginWeight(), 0.02f);
        TextView row = activity.getBinding().recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_second);
        assertEquals("154.0", row.getText().toString());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Today's local weight record holds 69.8: 154 / 2.205 ≈ 69.84, kept at one decimal.
        assertEquals(69.8f, DBHelper.getWeight(today).getWeight(), 0.001f);
    }

    @Test
    public void pickedAvatarIsUploadedAndServedAtTheUsersNewUrl() throws Exception {
        activity.getBinding().rivAvatars.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The bytes begin with the PNG signature byte and letters, followed by three arbitrary
        // bytes that make the round trip checkable.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = new File(activity.getCacheDir(), "me.png");
        Files.write(file.toPath(), picture);
        // The page receives the file URI as the gallery's answer and is expected to upload it and
        // publish the new user.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idleUntil(() -> NetworkUtils2.userLiveData.getValue() != signedIn);

        String avatarUrl = NetworkUtils2.userLiveData.getValue().getAvatarUrl();
        // Fetching the new avatar URL must return exactly the uploaded bytes.
        try (InputStream in = new URL(avatarUrl).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    /**
     * The looper is idled after the click so the alert is showing before its positive button is
     * taken.
     */
    private void confirm(int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logoutUnbindsTheWatchThenSignsOut() {
        // A device of type 9 with a name is saved first, so the logout has a watch to unbind.
        DeviceStorage.saveDevice(activity, "C0:11:22:33:44:55", 9);
        DeviceStorage.saveStringPref(activity, "name", "GF WATCH 2");
        confirm(R.id.btn_logout);
        // Advances the main looper clock 3 seconds, so delayed steps of the unbind and sign-out
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // the unbind marks the app unbound; its wipe of the device prefs goes through the SPUtils
        // stand-in, which stays on the JVM's first test Application, so it is not checked here
        assertTrue(PreferenceUtil.getBoolean2(activity, "UNBOUND", false));
        assertNull(NetworkUtils2.userLiveData.getValue());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletedAccountIsForgottenByTheServerAndSignedOut() throws Exception {
        // Accepting the deregister alert must clear the user and close the page.
        confirm(R.id.btn_deregister_account);
        idleUntil(() -> NetworkUtils2.userLiveData.getValue() == null);
        assertTrue(activity.isFinishing());
        // a profile edit with the account's token now finds no account (the app's flow answers no user)
        Flow<User> edit = FirstGaoFitDataRepository.INSTANCE.updateUserInfo(Map.of("token", signedIn.getToken(), "nickname", "Back"));
        // firstOrNull returns null when the flow completes without emitting, which here means no
        // user was found.
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> FlowKt.firstOrNull(edit, cont)));
    }

}
