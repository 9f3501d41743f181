/*
 * Fills the protected WifiNetwork fields from the constructor arguments. Timestamp and
 * capabilities are set later through setters, so timestamp stays 0 until setTimestamp is called.
 */
package com.tallano.location.toolkit.wifi;

import java.util.Vector;

/**
 * A WifiNetwork from a platform scan result, with its security capabilities.
 */
public class WifiNetworkInfo extends WifiNetwork {
    private final int channel;
    private final int frequency;
    private Vector<Pair> capabilities;

    public WifiNetworkInfo(String bssid, int level, int channel, String ssid, int frequency) {
        this.macAddress = bssid;
        this.signalStrength = level;
        this.channel = channel;
        this.ssid = ssid;
        this.frequency = frequency;
    }

    /**
     * Stores the given Vector itself, not a copy.
     */
    public void setCapabilities(Vector<Pair> capabilities) {
        this.capabilities = capabilities;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
