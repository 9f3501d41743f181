/*
 * Registers this object for GPS updates and stores each fix for readers on other threads.
 * startListening asks for updates at most every 1000 ms, with no distance threshold, delivered on
 * the supplied looper; stopListening unregisters. The listening flag makes a repeated start or
 * stop do nothing.
 */
package com.tallano.location.toolkit.provider;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.tallano.location.toolkit.e.Logger;

/**
 * Listens to the GNSS provider on the given looper and keeps the latest fix. Without the fine
 * location permission it listens to nothing and has no fix.
 */
public class GpsListener implements LocationListener {

    private final Context context;
    private final Looper looper;
    private final LocationManager locationManager;
    /**
     * Written on the looper thread and read from any caller, hence volatile. It is null before the
     * first fix and after the provider is disabled, but stopListening keeps it.
     */
    private volatile Location lastLocation;
    /**
     * Read and written only inside the synchronized start and stop methods.
     */
    private boolean listening = false;

    public GpsListener(Context context, Looper looper) {
        this.context = context;
        this.looper = looper;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastKnownLocation() {
        return lastLocation;
    }

    @SuppressLint("MissingPermission")
    public synchronized void startListening() {
        if (listening || locationManager == null
                || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // listening becomes true only after the request succeeds, so a failed request can be
            // retried by a later call.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, looper);
            listening = true;
        } catch (Exception e) {
            Logger.e("WzException", e.toString());
        }
    }

    public synchronized void stopListening() {
        if (!listening) {
            return;
        }
        try {
            locationManager.removeUpdates(this);
        } catch (Exception e) {
            Logger.e("WzException", e.toString());
        }
        // Cleared even when removeUpdates threw, so the next start registers again.
        listening = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        lastLocation = null;
    }
}
