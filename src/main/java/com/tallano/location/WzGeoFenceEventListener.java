package com.tallano.location;

import java.util.List;

/**
 * Receives fence events from WzLocationClient: creation results and enter/stay/exit detections.
 */
public interface WzGeoFenceEventListener {
    void onGeoFenceEventReceived(List<WzGeoFenceEvent> events);
}
