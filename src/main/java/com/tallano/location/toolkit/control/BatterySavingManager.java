package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.toolkit.model.LocationOption;

/**
 * Tells whether the device is active, so that an idle device reuses its last location instead of
 * asking the server.
 */
public interface BatterySavingManager {
    void init(Context context);

    boolean isActive();

    void startProfile(int interval, int delay, LocationOption locationOption);

    void stopProfile();
}
