/*
 * Checks how the manifest's WatchApplication starts, using the "agree" flag in the
 * "location_privacy" preferences as a sign that the SDKs were set up. The SDKs start only when the
 * " FIRST_ENTRY" preference is stored false. The SDKs start from onCreate on later runs, and
 * onCreate does nothing in a process other than the main one. One test also checks that the fusion
 * object appears once the local server has sent a token, while the readiness flag stays false.
 */
package com.solriza.gaofit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.solriza.gaofit.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** A1: the application from the manifest starts itself in the main process only. */
@RunWith(RobolectricTestRunner.class)
public class WatchApplicationStartTest {

    /**
     * The preferences file whose "agree" key the tests read to tell whether the SDK setup ran.
     */
    private static SharedPreferences mapsPrivacy(Context context) {
        return context.getSharedPreferences("location_privacy", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunStartsNoSdkUntilFirstEntryIsStoredFalse() {
        WatchApplication app = (WatchApplication) RuntimeEnvironment.getApplication();
        // Robolectric has already created the application, so its static instance must be the very
        // object returned here.
        assertSame(app, WatchApplication.instance);
        assertTrue(app.isFirstEntry());
        // The map privacy answer is the first thing initSdkIfNeeded sets: not given on a first run.
        assertFalse(mapsPrivacy(app).contains("agree"));

        // While isFirstEntry() is true, initSdkIfNeeded must leave the flag unset.
        app.initSdkIfNeeded();
        assertFalse(mapsPrivacy(app).contains("agree"));

        // The key keeps its leading space exactly, since any other spelling would be a different
        // preference and the app would still count as on its first run.
        PreferenceUtil.putBoolean(app, " FIRST_ENTRY", false);
        assertFalse(app.isFirstEntry());
        app.initSdkIfNeeded();
        assertTrue(mapsPrivacy(app).getBoolean("agree", false));
    }

    @Test
    public void laterRunStartsTheSdksInOnCreate() {
        WatchApplication app = (WatchApplication) RuntimeEnvironment.getApplication();
        PreferenceUtil.putBoolean(app, " FIRST_ENTRY", false);
        // The test calls onCreate itself after storing the preference, because the automatic call
        // happened before the preference existed.
        app.onCreate();
        assertTrue(mapsPrivacy(app).getBoolean("agree", false));
    }

    @Test
    public void laterRunTakesTheSignInTokenFromTheServerButIsNotSignedIn() throws Exception {
        server.LocalServer.start();
        try {
            WatchApplication app = (WatchApplication) RuntimeEnvironment.getApplication();
            // Cleared first, so a non-null value afterwards can only come from this onCreate.
            WatchApplication.fusionBusiness = null;
            PreferenceUtil.putBoolean(app, " FIRST_ENTRY", false);
            app.onCreate();
            // The fusion SDK is set up off the main thread once the server's token has arrived.
            for (int i = 0; i < 100 && WatchApplication.getFusionBusiness() == null; i++) Thread.sleep(100);
            assertNotNull(WatchApplication.getFusionBusiness());
            // The sign-in stand-in never accepts the token.
            assertFalse(WatchApplication.isFusionReady());
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running for
            // other tests.
            server.LocalServer.stop();
        }
    }

    @Test
    public void anotherProcessSetsNothingUp() {
        WatchApplication app = (WatchApplication) RuntimeEnvironment.getApplication();
        PreferenceUtil.putBoolean(app, " FIRST_ENTRY", false);
        // Nulled before onCreate, so a null afterwards shows onCreate did not assign it in this
        // process.
        WatchApplication.instance = null;
        // A process name with a ":remote" suffix is not the package name itself, so it counts as
        // another process.
        ShadowApplication.setProcessName(app.getPackageName() + ":remote");
        app.onCreate();
        assertNull(WatchApplication.instance);
        assertNull(WatchApplication.getAppContext());
        assertFalse(mapsPrivacy(app).contains("agree"));
    }
}
