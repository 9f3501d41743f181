/*
 * Contract for the Wi-Fi layer that locates use. Scan results come back as Vectors of WifiNetwork,
 * and a listener set through setWifiChangeListener receives finished scans.
 */
package com.tallano.location.toolkit.wifi;

import java.util.Vector;

/**
 * The toolkit's view of the device's Wi-Fi: scanning, results and state.
 */
public interface WifiManager {
    void cancelWifiScan();

    void deregister();

    boolean enableWifi(boolean enable);

    String getConnectingWifiMacAddress();

    long getLastScannedTime();

    Vector<WifiNetwork> getWifiNetworks();

    Vector<WifiNetwork> getWifiScanList();

    long getWifiScanTimestamp();

    WifiState getWifiState();

    boolean isScanResultValid(long uiTimestamp);

    boolean isWifiOn();

    boolean isWifiScanning();

    void register();

    boolean requestWifiScan();

    void setWifiChangeListener(WifiScanListener listener);
}
