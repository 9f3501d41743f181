package com.tallano.location.toolkit.wifi;

/**
 * One scanned access point: BSSID, signal level (dBm), SSID and the time of the scan it came from.
 */
public abstract class WifiNetwork {
    protected String macAddress;
    protected int signalStrength;
    protected String ssid;
    protected long timestamp;

    public String getMACAddress() {
        return macAddress;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public String getSSID() {
        return ssid;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
