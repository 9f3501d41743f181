/*
 * Turns the service's fence-event message into client events. fromBundle decodes each Base64 entry
 * into a GeoFence2 detection and copies its fence id and its type into a new event. The
 * two-argument constructor sets an error message and a type directly.
 */
package com.tallano.location;

import android.os.Bundle;

import com.tallano.location.toolkit.model.GeoFence2;

import java.util.ArrayList;
import java.util.List;

/**
 * 围栏事件
 */
public class WzGeoFenceEvent {

    /**
     * Key of the service's fence-event message (17): one Base64 GeoFence2 per detection.
     */
    public static final String BUNDLE_GEOFENCE_EVENTS = "BUNDLE_GEOFENCE_EVENTS";

    /**
     * Left null when a detection's type matches none of the three cases in fromBundle.
     */
    private WzGeoFenceEventType type;
    /**
     * Defaults to "" so an event without a fence or an error still reads as empty text.
     */
    private String fenceId = "";
    private String errorMessage = "";

    public WzGeoFenceEvent() {
    }

    public WzGeoFenceEvent(String errorMessage, WzGeoFenceEventType type) {
        this.errorMessage = errorMessage;
        this.type = type;
    }

    /**
     * Reads the detections of a fence-event message. Entries that fail to decode are skipped.
     */
    public static List<WzGeoFenceEvent> fromBundle(Bundle data) {
        List<WzGeoFenceEvent> events = new ArrayList<>();
        // A message without this key gives an empty list, not null.
        String[] items = data.getStringArray(BUNDLE_GEOFENCE_EVENTS);
        if (items == null) {
            return events;
        }
        for (String item : items) {
            GeoFence2 detection = GeoFence2.fromBase64(item);
            // Entries that fail to decode, or that decode without a type, are dropped, so each
            // returned event comes from a typed detection.
            if (detection == null || detection.type == null) {
                continue;
            }
            WzGeoFenceEvent event = new WzGeoFenceEvent();
            // A detection without a fence keeps the default empty fence id.
            if (detection.fence != null) {
                event.setFenceId(detection.fence.id);
            }
            // Maps the toolkit's type onto the client enum case by case. Any other toolkit value
            // still adds the event, with no type.
            switch (detection.type) {
                case ENTER:
                    event.setType(WzGeoFenceEventType.ENTER);
                    break;
                case STAY:
                    event.setType(WzGeoFenceEventType.STAY);
                    break;
                case OUT:
                    event.setType(WzGeoFenceEventType.OUT);
                    break;
            }
            events.add(event);
        }
        return events;
    }

    public void setType(WzGeoFenceEventType type) {
        this.type = type;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
