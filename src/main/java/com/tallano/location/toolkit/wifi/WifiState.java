/*
 * Five Wi-Fi adapter states, returned by WifiManager.getWifiState.
 */
package com.tallano.location.toolkit.wifi;

public enum WifiState {
    DISABLING,
    DISABLED,
    ENABLING,
    ENABLED,
    UNKNOWN
}
