package com.tallano.location.toolkit.provider;

import android.location.Location;

/**
 * Fixes other apps requested (the passive provider).
 */
public interface PassiveLocationListener {
    Location getPassiveLastLocation();

    void stopListening();
}
