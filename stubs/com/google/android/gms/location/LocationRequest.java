// Stand-in for the fused location provider (play-services-location); p3.b hands requests on to Android's LocationManager.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;
    private long fastestInterval;
    private int priority;

    /** Sets the interval between fixes, in milliseconds. */
    public LocationRequest Q(long millis) {
        interval = millis;
        return this;
    }

    /** Sets the shortest interval between fixes, in milliseconds. */
    public LocationRequest q(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** Sets the priority, e.g. PRIORITY_HIGH_ACCURACY. */
    public LocationRequest R(int priority) {
        this.priority = priority;
        return this;
    }
}
