/*
 * Fakes the phone brand with ShadowBuild before building the sport permission screen, then checks
 * which vendor steps it offers. The vivo brand gets the vivo title and a battery button that
 * starts the system request to ignore battery optimizations. A brand with no steps of its own
 * hides both the title and its settings button.
 */
package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.solriza.gaofit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** C5: the sport permission page: vendor steps by brand, and the battery exemption request. */
@RunWith(RobolectricTestRunner.class)
public class SportPermissionSettingActivityTest {

    @Test
    public void vivoGetsItsOwnStepsAndTheBatteryButtonAsksForExemption() throws InterruptedException {
        ShadowBuild.setBrand("vivo");
        SportPermissionSettingActivity activity = Robolectric.buildActivity(SportPermissionSettingActivity.class).setup().get();
        assertEquals(activity.getString(R.string.sport_permission_else_title_vivo),
                ((TextView) activity.findViewById(R.id.tvElseTitle)).getText().toString());
        // The label for an already open battery optimization stays hidden in this setup.
        assertEquals(View.GONE, activity.findViewById(R.id.tvBatteryOptimizationIsOpen).getVisibility());

        Thread.sleep(300); // xUtils drops an @Event click within 300 ms (real time) of the last one
        activity.findViewById(R.id.btnBatteryOptimization).performClick();
        // Only the action of the started intent is checked, not its data.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void otherBrandsHideTheVendorSteps() {
        ShadowBuild.setBrand("Acme");
        SportPermissionSettingActivity activity = Robolectric.buildActivity(SportPermissionSettingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tvElseTitle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnElseSetting).getVisibility());
    }
}
