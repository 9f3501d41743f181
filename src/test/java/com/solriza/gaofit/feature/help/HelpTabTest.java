/*
 * Opens the main screen and switches to the help tab by its radio button, then clicks the guide
 * image. It checks that the started intent targets the web view and carries the help URL and the
 * help title as extras.
 */
package com.solriza.gaofit.feature.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solriza.gaofit.R;
import com.solriza.gaofit.feature.webview.WebViewActivity;
import com.solriza.gaofit.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A8: the help tab's guide image opens the operating instructions in the web view. */
@RunWith(RobolectricTestRunner.class)
public class HelpTabTest {

    @Test
    public void helpImageOpensWebViewWithTheHelpUrl() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.help_rb).performClick();
        // Idling lets the pending fragment work finish, so helpTab is really shown before
        // isVisible is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.helpTab.isVisible());

        activity.helpTab.requireView().findViewById(R.id.help_guide_iv).performClick();
        // getNextStartedActivity returns null when the click started nothing, hence the null check
        // before the component is read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://help.vendor.example/mobile/androidOperatingInstructionsViewNew",
                next.getStringExtra("url"));
        assertEquals(activity.getString(R.string.title_help), next.getStringExtra("title"));
    }
}
