package com.tallano.location.toolkit.gps;

import android.location.Location;

/**
 * Whether a GNSS fix is too old to be sent: true when there is none, or it is older than
 * timeout milliseconds, so the last location may be reused instead.
 */
public class LocationValidator {

    public static boolean isValid(Location location, long timeout) {
        return location == null || System.currentTimeMillis() - location.getTime() > timeout;
    }
}
