package com.solriza.gaofit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solriza.gaofit.utils.PreferenceUtil;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import watch.Phone;
import watch.WatchStandIn;

/** D16: the weather at the phone's stored position goes to a connected watch, once per 10 minutes. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPushTest {
    private final Phone phone = new Phone();

    @After
    public void endTheApp() {
        phone.stopServices();
    }

    private long weatherFrames(WatchStandIn watch) {
        // Rescans everything the watch has received and counts the frames whose command byte
        // (index 2) is 50.
        return watch.received.stream().filter(frame -> frame[2] == 50).count();
    }

    @Test
    public void weatherAtTheStoredPositionReachesTheWatchOncePerTenMinutes() {
        LocalServer.start();
        WatchStandIn watch = WatchStandIn.install("C0:FF:EE:00:00:06", "GF WATCH 1", 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        phone.bind(watch);
        // Both coordinates are stored as strings before the broadcast, so the push has a position
        // to read.
        PreferenceUtil.putString(main, "latitude", "48.85");
        PreferenceUtil.putString(main, "longitude", "2.35");

        main.sendBroadcast(new Intent("com.weitetech.wear.UPDATE_WEATHER"));
        // await returns false when the condition never holds in time, so the test fails here
        // rather than hanging.
        assertTrue(phone.await(() -> weatherFrames(watch) == 1));
        byte[] frame = watch.received.stream().filter(f -> f[2] == 50).findFirst().get();
        String city = "48.85°N, 2.35°E";
        // The place text starts at byte 14. Its length is counted in UTF-8 bytes, because each "°"
        // takes two bytes, so the 15 characters of this text span 17 bytes.
        assertEquals(city, new String(frame, 14, city.getBytes(StandardCharsets.UTF_8).length, StandardCharsets.UTF_8));

        main.sendBroadcast(new Intent("com.wiite.waveon.GPS_LOCATION"));
        // After the second trigger, 30 steps of the phone must leave the count at one.
        for (int i = 0; i < 30; i++) phone.step();
        assertEquals(1, weatherFrames(watch));
    }
}
