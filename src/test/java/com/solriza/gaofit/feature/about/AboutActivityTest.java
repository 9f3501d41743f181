/*
 * Opens AboutActivity and checks that the version label is built from "1.2.0" and that the list
 * has three rows. It then checks that the row at position 1 is the privacy policy and that tapping
 * it starts WebViewActivity with the policy's URL and title as extras.
 */
package com.solriza.gaofit.feature.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.gaofit.R;
import com.solriza.gaofit.feature.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C3: the About page shows the app's version and lists the three policies; a row opens its page in the web view (C4). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndThePrivacyPolicyRowOpensThePolicyPage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The expected text is the formatted label resource with "1.2.0" in its placeholder, so it
        // does not depend on the label's wording.
        assertEquals(activity.getString(R.string.app_version_label, "1.2.0"),
                ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(android.R.id.text1);
        assertEquals(activity.getString(R.string.privacy_policy), row.getText().toString());

        // The click starts an activity, which Robolectric records and does not launch, so the
        // intent is read back and checked.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://files.example/privacy/GaoFit_privacy.html", next.getStringExtra("url"));
        assertEquals(activity.getString(R.string.privacy_policy), next.getStringExtra("title"));
    }
}
