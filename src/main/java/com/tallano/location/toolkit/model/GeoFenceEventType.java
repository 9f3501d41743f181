/*
 * Three geofence event kinds, compared by identity, with no fields or behaviour attached.
 */
package com.tallano.location.toolkit.model;

public enum GeoFenceEventType {
	ENTER,
	STAY,
	OUT
}
