/*
 * Starts WebViewActivity through a Robolectric controller with title and url extras and checks
 * three cases: with both, the page loads the URL and takes the title; with a null title, the title
 * falls back to the app name; with an empty URL, the activity finishes.
 */
package com.solriza.gaofit.feature.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solriza.gaofit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C4: the in-app web page loads its URL under its title; without a URL it closes. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity open(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", title).putExtra("url", url);
        // setup() runs create, start and resume, so the page has already asked its WebView to load
        // by the time it is returned.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlUnderItsTitleAndClosesWithoutOne() {
        WebViewActivity page = open("Forum", "http://watch.vendor.example/mobile/forumView");
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://watch.vendor.example/mobile/forumView", shadowOf(web).getLastLoadedUrl());
        assertEquals("Forum", page.getTitle().toString());

        assertEquals(page.getString(R.string.app_name), open(null, "http://help.example/").getTitle().toString());
        // An empty string, and not only null, counts as having no URL.
        assertTrue(open("Forum", "").isFinishing());
    }
}
