/*
 * Orders Wi-Fi networks by descending signal strength, so a sort puts the strongest first; equal
 * strengths compare as 0 and keep the order the sort gives them.
 */
package com.tallano.location.toolkit.e;

import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.Comparator;

final class WifiNetworkComparator implements Comparator<WifiNetwork> {

    public WifiNetworkComparator() {
    }

    @Override
    public int compare(WifiNetwork n1, WifiNetwork n2) {
        if (n1.getSignalStrength() > n2.getSignalStrength()) {
            return -1;
        } else if (n1.getSignalStrength() == n2.getSignalStrength()) {
            return 0;
        } else {
            return 1;
        }
    }

}
