package com.tallano.location;

/**
 * Receives location fixes and errors from WzLocationClient.
 */
public interface WzLocationListener {
    void onLocationReceived(WzLocation location);

    void onLocationError(WzException error);
}
