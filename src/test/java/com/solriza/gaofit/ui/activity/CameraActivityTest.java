/*
 * Checks that the watch's camera key 0x13 drives the camera screen. Value 0 must make the main
 * screen start CameraActivity, value 1 must leave that screen open, and value 2 must make it
 * finish. The test needs a fixed order: the main screen is set up, then the watch is bound, then
 * each key frame is sent. After each frame the phone is stepped or awaited before anything is
 * checked.
 */
package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import watch.Phone;
import watch.WatchStandIn;

/** D14: the watch's camera key (0x13: 0 open, 1 shoot, 2 close) starts the camera screen and closes it. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private final Phone phone = new Phone();

    @After
    public void endTheApp() {
        // Stops the services the phone started, so the next test does not inherit a running
        // binding.
        phone.stopServices();
    }

    @Test
    public void watchOpensAndClosesTheCamera() {
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:13", "GF WATCH 1", 9);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        phone.bind(watch);
        watch.send(0x13, new byte[]{0});
        // Lets the app handle the open frame before the started activity is read; without it
        // getNextStartedActivity would be null.
        phone.step();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(CameraActivity.class.getName(), open.getComponent().getClassName());

        // Robolectric records the started intent but does not launch it, so the camera screen is
        // built here from that same intent.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        watch.send(0x13, new byte[]{1});
        phone.step();
        // After the shoot frame has been handled, the screen must still be open.
        assertFalse(camera.isFinishing());
        watch.send(0x13, new byte[]{2});
        // Closing is polled with await rather than a single step.
        assertTrue(phone.await(camera::isFinishing));
    }
}
