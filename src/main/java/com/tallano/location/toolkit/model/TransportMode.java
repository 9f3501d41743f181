/*
 * Four transport choices; LocationOption defaults to AUTO.
 */
package com.tallano.location.toolkit.model;

public enum TransportMode {
	AUTO,
	WALKING,
	RIDING,
	DRIVING
}
