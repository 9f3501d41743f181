// Stand-in for the fused location provider (play-services-location); FusedLocationProviderClient hands requests on to Android's LocationManager.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;
    private long fastestInterval;
    private int priority;

    /** Sets the interval between fixes, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** Sets the shortest interval between fixes, in milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** Sets the priority, e.g. PRIORITY_HIGH_ACCURACY. */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
