package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D14: the watch's "camera open" starts the camera screen, and its "close camera" closes it. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void watchOpensAndClosesTheCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.sendBroadcast(new Intent("com.solriza.gaofit.OPEN_CAMERA").setPackage(main.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), open.getComponent().getClassName());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        camera.sendBroadcast(new Intent("com.solriza.gaofit.TAKE_A_PICTURE").setPackage(main.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(camera.isFinishing());
        camera.sendBroadcast(new Intent("com.solriza.gaofit.CLOSE_CAMERA").setPackage(main.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
    }
}
