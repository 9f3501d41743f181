package com.tallano.location;

import android.os.Bundle;

import com.tallano.location.toolkit.model.GeoFence;

/**
 * 围栏基类: wraps the toolkit fence that is sent to the service.
 */
public abstract class WzGeoFence {

    GeoFence geoFence = new GeoFence();

    /**
     * The fence as the service's add-fence message (14) carries it.
     */
    public abstract Bundle getBundle();
}
