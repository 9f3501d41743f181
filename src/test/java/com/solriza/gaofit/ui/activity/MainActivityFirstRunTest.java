/*
 * Checks the main screen's first-run and later-run behaviour. The first-entry check is posted one
 * second after start; startMain idles past it. In zh-CN the check shows the "privacyPolicy"
 * dialog. Agreeing clears the " FIRST_ENTRY" flag and starts MainService; disagreeing finishes the
 * screen and leaves the flag set. Other locales skip the dialog, clear the flag and start the
 * service at once. Once the flag is false, the server's newer version is offered, and confirming
 * opens its download URL. The default locale is changed per test and restored afterwards.
 */
package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.Phone.idleUntil;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solriza.gaofit.R;
import com.solriza.gaofit.service.MainService;
import com.solriza.gaofit.utils.PreferenceUtil;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** A3: the main shell's first run (the privacy consent in zh-CN, none elsewhere) and a later run (the update offer). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityFirstRunTest {

    /**
     * Holds the default locale that was in effect before the test runs.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Locale.setDefault is process-wide, so without this line the locale would leak into later
        // tests.
        Locale.setDefault(before);
    }

    private static boolean firstEntry(Context context) {
        // Reads the " FIRST_ENTRY" key (with its leading space) and treats an unset key as true,
        // meaning the first run.
        return PreferenceUtil.getBoolean2(context, " FIRST_ENTRY", true);
    }

    /** Starts the main screen and lets the first-entry check (posted 1 s later) run. */
    private static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling 1100 ms covers the check posted 1 s after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return activity;
    }

    private static DialogFragment privacyDialog(MainActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("privacyPolicy");
    }

    @Test
    public void firstRunInZhCnShowsThePrivacyDialog() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        MainActivity activity = startMain();
        DialogFragment dialog = privacyDialog(activity);
        assertNotNull(dialog);
        // The fragment must be found and its dialog must also be showing.
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(firstEntry(activity));
    }

    @Test
    public void agreeStoresTheFlagAndStartsTheMainService() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        MainActivity activity = startMain();
        View agree = privacyDialog(activity).requireView().findViewById(R.id.agree_btn);
        agree.performClick();
        // Runs the agree handler's queued work before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(firstEntry(activity));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        // Agreeing keeps the main screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void disagreeFinishesAndKeepsTheFlag() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        MainActivity activity = startMain();
        View disagree = privacyDialog(activity).requireView().findViewById(R.id.disagree_btn);
        disagree.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(firstEntry(activity));
        // Disagreeing must not start MainService.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void firstRunElsewhereShowsNoDialogAndStoresTheFlag() {
        Locale.setDefault(Locale.US);
        MainActivity activity = startMain();
        assertNull(privacyDialog(activity));
        // Outside zh-CN the flag is cleared without any consent step.
        assertFalse(firstEntry(activity));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void laterRunOffersTheServersNewerVersionAndOpensItsDownload() {
        Locale.setDefault(Locale.US);
        // The update offer comes from the local server, so it must be running.
        LocalServer.start();
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), " FIRST_ENTRY", false);  // consent given on the first run
        MainActivity activity = startMain();
        // The check for a newer version is asynchronous, so the test waits for the "updateVersion"
        // fragment rather than idling once.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("updateVersion") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("updateVersion")).requireView();
        // The release notes shown must be the server's remark text.
        assertEquals("1. Watch faces in groups\n2. Faster sleep data sync", ((TextView) dialog.findViewById(R.id.remark)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Confirming opens the APK URL with ACTION_VIEW.
        assertEquals("http://app-api.example/download/gaofit-2.6.0.apk", download.getDataString());
    }
}
