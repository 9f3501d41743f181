package com.tallano.location.toolkit.wifi;

import java.util.Vector;

/**
 * Receives each finished Wi-Fi scan (null when reading the results failed).
 */
public interface WifiScanListener {
    void onWifiScanComplete(Vector<WifiNetwork> data);
}
