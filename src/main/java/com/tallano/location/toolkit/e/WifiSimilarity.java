package com.tallano.location.toolkit.e;

import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Compares a Wi-Fi scan with the previous one by the Pearson correlation of the signal levels
 * over all access points seen in either (an access point missing from a scan counts as -100 dBm).
 */
public class WifiSimilarity {

    private static final double THRESHOLD = 0.8;
    private static final int MIN_COMMON = 3;

    private static volatile Vector<WifiNetwork> last;

    public static void setLastSimilarityWifiObservation(Vector<WifiNetwork> networks) {
        last = networks == null ? null : new Vector<>(networks);
    }

    /**
     * True when both scans share at least 3 access points and the correlation is 0.8 or more.
     */
    public static boolean isPearsonSimilarityWithLast(Vector<WifiNetwork> networks) {
        Vector<WifiNetwork> previous = last;
        if (networks == null || previous == null || networks.isEmpty() || previous.isEmpty()) {
            return false;
        }
        Map<String, Integer> a = levels(networks);
        Map<String, Integer> b = levels(previous);
        Set<String> all = new HashSet<>(a.keySet());
        all.addAll(b.keySet());
        int common = 0;
        for (String mac : a.keySet()) {
            if (b.containsKey(mac)) common++;
        }
        if (common < MIN_COMMON) {
            return false;
        }
        int n = all.size();
        double sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0;
        for (String mac : all) {
            double x = a.containsKey(mac) ? a.get(mac) : -100;
            double y = b.containsKey(mac) ? b.get(mac) : -100;
            sx += x;
            sy += y;
            sxx += x * x;
            syy += y * y;
            sxy += x * y;
        }
        double cov = sxy - sx * sy / n;
        double vx = sxx - sx * sx / n;
        double vy = syy - sy * sy / n;
        if (vx <= 0 || vy <= 0) {
            // every level the same in a scan: similar only if the other is flat too
            return vx == vy;
        }
        return cov / Math.sqrt(vx * vy) >= THRESHOLD;
    }

    private static Map<String, Integer> levels(Vector<WifiNetwork> networks) {
        Map<String, Integer> map = new HashMap<>();
        for (WifiNetwork network : networks) {
            if (network != null && network.getMACAddress() != null) {
                map.put(network.getMACAddress(), network.getSignalStrength());
            }
        }
        return map;
    }
}
