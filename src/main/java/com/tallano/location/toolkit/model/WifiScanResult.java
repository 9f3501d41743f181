package com.tallano.location.toolkit.model;

/**
 * Base of a scanned radio beacon: its signal strength in dBm.
 */
public class WifiScanResult {
	public int signalStrength;
}
