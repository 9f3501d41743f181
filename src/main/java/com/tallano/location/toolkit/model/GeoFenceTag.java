package com.tallano.location.toolkit.model;

/**
 * Whether a fence detection was made on the device (OFFLINE) or by the server (ONLINE).
 */
public enum GeoFenceTag {
	ONLINE,
	OFFLINE
}
