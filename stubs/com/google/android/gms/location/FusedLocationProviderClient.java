// Stand-in for the fused location provider (play-services-location): it hands each request on to
// Android's LocationManager (GPS provider), so the fixes the device reports reach the callback.
// FusedLocationProviderClient is the fused location client.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager manager;
    /** By callback, across clients: a callback is stopped whichever client asked for it. */
    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Stops the updates sent to callback. */
    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
    }

    /** Asks for updates to callback on looper. */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(location));
        listeners.put(callback, listener);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, looper);
    }
}
