/*
 * Creates LocationService and sends it the start broadcast with WatchApplication.fusionFlagW set.
 * It then feeds the shadow LocationManager a GPS position and idles the main looper so the service
 * handles it. Each test checks that latitude and longitude land in preferences as text and that
 * the GPS_LOCATION broadcast was sent.
 */
package com.solriza.gaofit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E1: the location service stores the phone's fix and tells the watch push (outside China: fused client). */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocationManager manager;

    @Before
    public void grantLocation() {
        // Both location permissions are granted and the GPS provider is enabled before each test,
        // so the service can ask for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    /**
     * Checks only the action of each broadcast sent so far, not any extras.
     */
    private boolean gpsLocationSent() {
        return shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.wiite.waveon.GPS_LOCATION".equals(i.getAction()));
    }

    @Test
    public void watchRequestGetsTheFixStoredAndBroadcast() {
        Robolectric.buildService(LocationService.class).create();
        // as WatchDataHandler2 asks for a position for the watch
        WatchApplication.fusionFlagW = true;
        app.sendBroadcast(new Intent("com.weitetech.wear.START_LOCATION_SERVICE"));
        // Idling after the broadcast lets the service handle the start request before the position
        // is simulated.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).simulateLocation(fix(48.1372, 11.5756));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("48.1372", PreferenceUtil.getString2(app, "latitude", null));
        assertEquals("11.5756", PreferenceUtil.getString2(app, "longitude", null));
        assertTrue(gpsLocationSent());
        // The flag set before the request is expected to be cleared once the position has been
        // handled.
        assertFalse(WatchApplication.fusionFlagW);
    }

    @Test
    public void aFixWestOfGreenwichIsStoredAndBroadcast() {
        Robolectric.buildService(LocationService.class).create();
        WatchApplication.fusionFlagW = true;
        app.sendBroadcast(new Intent("com.weitetech.wear.START_LOCATION_SERVICE"));
        shadowOf(Looper.getMainLooper()).idle();
        // a phone in New York
        shadowOf(manager).simulateLocation(fix(40.7128, -74.0060));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("40.7128", PreferenceUtil.getString2(app, "latitude", null));
        // The stored text is the coordinate's shortest decimal form, so -74.0060 reads back as
        // -74.006, and the minus sign of a western longitude is kept.
        assertEquals("-74.006", PreferenceUtil.getString2(app, "longitude", null));
        assertTrue(gpsLocationSent());
    }
}
