/*
 * Checks which guide page the permission screen loads for a given phone maker, and that its two
 * buttons open this app's system details settings and the sport permission page. guideFor sets
 * Build's manufacturer, builds the screen and returns the URL last loaded into its WebView. The
 * manufacturer therefore has to be set before the screen's setup reads it.
 */
package com.solriza.gaofit.feature.permissionguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.ui.activity.SportPermissionSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** C5: the guide page for the phone's maker, and its two ways into the settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideActivityTest {

    private static String guideFor(String maker) {
        // Must come before buildActivity, since the page's URL is chosen while the activity is set
        // up.
        ShadowBuild.setManufacturer(maker);
        PermissionGuideActivity activity = Robolectric.buildActivity(PermissionGuideActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void guideFollowsThePhoneMakerAndFallsBackToTheFirst() {
        // The second case passes the maker in upper case and expects the lower-case page; an
        // unknown maker must get the fallback page named in the last case.
        assertEquals("https://www.guide-vendor.example/permission_guide/en/vivo.html", guideFor("vivo"));
        assertEquals("https://www.guide-vendor.example/permission_guide/en/honor.html", guideFor("HONOR"));
        assertEquals("https://www.guide-vendor.example/permission_guide/en/xiaomi.html", guideFor("Acme"));
    }

    @Test
    public void buttonsOpenAppSettingsAndTheSportPermissionPage() {
        PermissionGuideActivity activity = Robolectric.buildActivity(PermissionGuideActivity.class).setup().get();
        activity.findViewById(R.id.btn_enter_settings).performClick();
        // The first button must start the system's application-details screen.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is a package: URI naming this app, which is how that settings action knows
        // which app to show.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        activity.findViewById(R.id.btn_quick_enter_settings).performClick();
        // The second button goes to the app's own sport permission screen instead of system
        // settings.
        assertEquals(SportPermissionSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
