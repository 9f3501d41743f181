/*
 * Builds a location record from fixes the platform already holds, without requesting a new one. It
 * picks the newest fix across enabled providers, shifts its coordinates, nests them as point,
 * position and location JSON objects, and caches the text through LocationCache. Nothing is cached
 * when there is no location manager, when neither location permission is granted, or when no
 * provider has a fix.
 */
package com.tallano.location.toolkit.control;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.solriza.gaofit.utils.CoordinateConverter2;
import com.tallano.location.toolkit.e.LocationCache;
import com.tallano.location.toolkit.e.Logger;

import org.json.JSONObject;

/**
 * 快速定位: caches the newest fix the platform already has, so a client in fast-location mode can
 * answer at once. Needs a location permission.
 */
public class FastLocationController {

    private final LocationManager locationManager;

    public FastLocationController(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void startFastLocation(Context context) {
        // Either the fine or the coarse permission is enough. With neither, it returns before
        // querying any provider.
        if (locationManager == null
                || (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        try {
            Location newest = null;
            // getProviders(true) lists only enabled providers. For example, a gps fix at time 1000
            // and a network fix at 1500 leave the network fix as newest.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            if (newest == null) {
                return;
            }
            // The platform fix is WGS-84 and results are GCJ-02: transform returns the point minus
            // its offset, so twice the point minus that adds the offset.
            double[] shifted = CoordinateConverter2.transform(newest.getLongitude(), newest.getLatitude());
            // Altitude is copied without any shift.
            JSONObject point = new JSONObject()
                    .put("longitude", 2 * newest.getLongitude() - shifted[0])
                    .put("latitude", 2 * newest.getLatitude() - shifted[1])
                    .put("altitude", newest.getAltitude());
            JSONObject position = new JSONObject()
                    .put("point", point)
                    .put("accuracy", newest.getAccuracy())
                    .put("source", newest.getProvider())
                    .put("timestamp", newest.getTime());
            // The fix time is written both on the location object and on its position.
            JSONObject record = new JSONObject().put("location",
                    new JSONObject().put("timestamp", newest.getTime()).put("position", position));
            LocationCache.cacheLastFastLocation(record.toString(), "", context);
        } catch (Exception e) {
            // JSON, provider or cache errors are logged, not thrown.
            Logger.e("WzException", e.toString());
        }
    }
}
