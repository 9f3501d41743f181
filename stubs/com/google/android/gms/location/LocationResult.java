// Stand-in for the fused location provider (play-services-location); FusedLocationProviderClient hands requests on to Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location lastLocation;

    public LocationResult(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    /** The latest fix. */
    public Location getLastLocation() {
        return lastLocation;
    }
}
