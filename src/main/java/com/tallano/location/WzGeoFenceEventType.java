package com.tallano.location;

/**
 * 围栏事件类型: creation results and the three detections the service reports.
 */
public enum WzGeoFenceEventType {
    CREATED,
    CREATE_ERR,
    ENTER,
    STAY,
    OUT
}
