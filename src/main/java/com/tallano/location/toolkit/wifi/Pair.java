package com.tallano.location.toolkit.wifi;

/**
 * A named capability of an access point, e.g. authentication = WPA2_PSK.
 */
public interface Pair {
}
