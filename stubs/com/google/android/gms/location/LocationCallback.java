// Stand-in for the fused location provider (play-services-location): see FusedLocationProviderClient, which hands on to
// Android's LocationManager.
// LocationCallback is the location callback.
package com.google.android.gms.location;

import com.google.android.gms.location.LocationResult;

public class LocationCallback {

    /** Called with each new fix. */
    public void onLocationResult(LocationResult result) {
    }
}
