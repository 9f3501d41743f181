/*
 * Wraps the platform WifiManager behind the toolkit's WifiManager interface and turns ScanResult
 * lists into WifiNetworkInfo objects with authentication and cipher pairs. A caller registers the
 * receiver, sets a listener and calls requestWifiScan. When the system broadcasts
 * SCAN_RESULTS_AVAILABLE_ACTION, onReceive clears the scanning flag, stamps lastScannedTime,
 * parses the results and passes them to the listener. When Build.PRODUCT is "sdk" or "google_sdk",
 * the network lists, Wi-Fi state, on/off status and last-scan time come from fixed fake values.
 * Platform exceptions are swallowed, and failures surface as null, false, an empty string or
 * UNKNOWN.
 */
package com.tallano.location.toolkit.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tallano.location.toolkit.e.Logger;

import java.util.List;
import java.util.Vector;

public class WifiScanProvider extends BroadcastReceiver implements WifiManager {

    /**
     * Stays null if the constructor throws. Every method that uses it checks for null first.
     */
    private android.net.wifi.WifiManager wifiManager = null;
    private WifiScanListener listener = null;
    private Context context = null;
    /**
     * Set when the results broadcast arrives and copied onto each parsed network as its timestamp.
     * In emulator mode, every getLastScannedTime call overwrites it with the current time.
     */
    private long lastScannedTime = 0;
    /**
     * Records when a scan was requested, not when its results arrived; that time is
     * lastScannedTime.
     */
    private long scanTimestamp = 0;
    // On emulator builds fixed fake networks are reported instead of real scan results
    private boolean emulatorMode = false;
    /**
     * Set to true by requestWifiScan. Cleared by cancelWifiScan or by the results broadcast.
     */
    private boolean scanning = false;

    /**
     * The system service is taken from the application context, while the given context is kept
     * for register and deregister. An exception leaves wifiManager null.
     */
    public WifiScanProvider(Context context) {
        try {
            final String product = Build.PRODUCT;
            if ("google_sdk".equals(product) || "sdk".equals(product)) {
                emulatorMode = true;
            }

            this.context = context;
            this.wifiManager =
                    (android.net.wifi.WifiManager)
                            context.getApplicationContext()
                                    .getSystemService(Context.WIFI_SERVICE);

        } catch (Exception e) {
        }
    }

    /**
     * Builds a new Vector on each call, so callers never share the fake list.
     */
    private Vector<WifiNetwork> getFakeNetworks() {
        final Vector<WifiNetwork> networks = new Vector<WifiNetwork>();
        networks.add(new WifiNetworkInfo("00:13:5f:55:95:21", -61, 0, "fake wifi 1", -1111));
        networks.add(new WifiNetworkInfo("00:13:5f:55:95:20", -62, 0, "fake wifi 2", -2222));
        networks.add(new WifiNetworkInfo("00:13:5f:55:95:21", -63, 0, "fake wifi 3", -3333));
        networks.add(new WifiNetworkInfo("00:21:55:ac:6b:61", -64, 0, "fake wifi 4", -4444));
        networks.add(new WifiNetworkInfo("00:21:55:ac:6b:60", -65, 0, "fake wifi 5", -5555));
        networks.add(new WifiNetworkInfo("00:13:5f:55:9c:d0", -62, 0, "fake wifi 6", -2222));
        networks.add(new WifiNetworkInfo("00:11:50:2f:3b:68", -62, 0, "fake wifi 7", -2222));
        return networks;
    }

    /**
     * Null or empty input yields an empty Vector, never null, and ad-hoc networks marked [IBSS]
     * are skipped. Empty capabilities give authentication OPEN. Example:
     * "[WPA-PSK-TKIP+CCMP][WPA2-PSK-TKIP+CCMP]" gives authentication WPA_PSK and WPA2_PSK plus
     * cipher CCMP and TKIP, so one key can repeat. "[WPA2-PSK-CCMP]" gives only WPA2_PSK and CCMP,
     * because "WPA-PSK" is not a substring of it. A non-empty string with none of these markers,
     * such as "[ESS]", gives an empty list.
     */
    private Vector<WifiNetwork> parseScanResults(final List<ScanResult> results) {
        final Vector<WifiNetwork> networks = new Vector<WifiNetwork>();
        if (results != null && !results.isEmpty()) {
            for (final ScanResult result : results) {
                final boolean isIBSS = result.capabilities.contains("[IBSS]");
                if (isIBSS) {
                    continue;
                }

                final WifiNetworkInfo netInfo =
                        new WifiNetworkInfo(
                                result.BSSID,
                                result.level,
                                0,
                                result.SSID,
                                result.frequency);

                final Vector<Pair> cap = new Vector<Pair>();
                String capabilities = result.capabilities;
                if (capabilities.length() == 0) {
                    addPair(cap, "authentication", "OPEN");
                    netInfo.setCapabilities(cap);

                } else {
                    if (capabilities.contains("WEP")) {
                        addPair(cap, "authentication", "WEP");
                    }

                    if (capabilities.contains("WPA-EAP")) {
                        addPair(cap, "authentication", "WPA_ENTERPRISE");
                    }

                    if (capabilities.contains("WPA2-EAP")) {
                        addPair(cap, "authentication", "WPA2_ENTERPRISE");
                    }

                    if (capabilities.contains("WPA-PSK")) {
                        addPair(cap, "authentication", "WPA_PSK");
                    }

                    if (capabilities.contains("WPA2-PSK")) {
                        addPair(cap, "authentication", "WPA2_PSK");
                    }

                    if (capabilities.contains("CCMP")) {
                        addPair(cap, "cipher", "CCMP");
                    }
                    if (capabilities.contains("TKIP")) {
                        addPair(cap, "cipher", "TKIP");
                    }
                }

                netInfo.setCapabilities(cap);
                // Every network from one parse carries the same broadcast time, not a per-result
                // time.
                netInfo.setTimestamp(this.lastScannedTime);

                networks.add(netInfo);
            }
        }

        return networks;
    }

    /**
     * A null list is ignored rather than raising an exception.
     */
    private void addPair(final Vector<Pair> list, final String key, final String value) {
        if (list != null) {
            list.addElement(new KeyValuePair(key, value));
        }
    }

    @Override
    public void cancelWifiScan() {
        this.scanning = false;
    }

    @Override
    public void deregister() {
        if (this.context != null) {
            try {
                this.context.unregisterReceiver(this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public boolean enableWifi(boolean enable) {
        if (this.wifiManager != null) {
            try {
                return this.wifiManager.setWifiEnabled(enable);
            } catch (final Exception e) {
            }
        }

        return false;
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getConnectingWifiMacAddress() {
        if (this.wifiManager != null) {
            WifiInfo wifiInfo = null;
            List<ScanResult> scanResultList = null;

            try {
                scanResultList = this.wifiManager.getScanResults();
                wifiInfo = this.wifiManager.getConnectionInfo();
            } catch (final Exception e) {
            }

            if (wifiInfo == null) {
                return "";
            }

            final String thisSSID = wifiInfo.getBSSID();
            if (TextUtils.isEmpty(thisSSID)) {
                return "";
            }

            if (scanResultList != null) {
                for (int i = 0; i < scanResultList.size(); ++i) {
                    ScanResult scanResult = scanResultList.get(i);
                    if (thisSSID.equals(scanResult.BSSID)) {
                        return scanResult.BSSID;
                    }
                }
            }

            return "";
        }

        return "";
    }

    @Override
    public long getLastScannedTime() {
        if (this.emulatorMode) {
            this.lastScannedTime = System.currentTimeMillis();
        }

        return this.lastScannedTime;
    }

    @Override
    @SuppressLint("MissingPermission")
    public Vector<WifiNetwork> getWifiNetworks() {
        if (this.emulatorMode) {
            return getFakeNetworks();
        }

        Vector<WifiNetwork> scanList = null;
        if (this.wifiManager != null) {
            try {
                Logger.e("TAG_WIFISCAN","[wifi]系统扫描结果:"+this.wifiManager.getScanResults().size());

                scanList = parseScanResults(this.wifiManager.getScanResults());
            } catch (final Exception e) {
            }
        }

        return scanList;
    }

    @Override
    @SuppressLint("MissingPermission")
    public Vector<WifiNetwork> getWifiScanList() {
        if (this.emulatorMode) {
            return getFakeNetworks();
        }

        if (this.wifiManager != null) {
            try {
                return parseScanResults(this.wifiManager.getScanResults());
            } catch (final Exception e) {
            }
        }

        return null;
    }

    @Override
    public long getWifiScanTimestamp() {
        return this.scanTimestamp;
    }

    @Override
    @SuppressLint("MissingPermission")
    public WifiState getWifiState() {
        if (this.emulatorMode) {
            return WifiState.ENABLED;
        }

        if (this.wifiManager != null) {
            try {
                final int ret = this.wifiManager.getWifiState();
                switch (ret) {
                    case android.net.wifi.WifiManager.WIFI_STATE_DISABLING:
                        return WifiState.DISABLING;
                    case android.net.wifi.WifiManager.WIFI_STATE_DISABLED:
                        return WifiState.DISABLED;
                    case android.net.wifi.WifiManager.WIFI_STATE_ENABLING:
                        return WifiState.ENABLING;
                    case android.net.wifi.WifiManager.WIFI_STATE_ENABLED:
                        return WifiState.ENABLED;
                    case android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN:
                    default:
                        return WifiState.UNKNOWN;
                }

            } catch (final Exception e) {
                return WifiState.UNKNOWN;
            }
        }

        return WifiState.UNKNOWN;
    }

    @Override
    public boolean isScanResultValid(long uiTimestamp) {
        final long curTime = System.currentTimeMillis();
        final long delta = curTime - uiTimestamp;

        return getLastScannedTime() >= delta;
    }

    @Override
    public boolean isWifiOn() {
        if (this.emulatorMode) {
            return true;
        }

        if (this.wifiManager != null) {
            try {
                return this.wifiManager.isWifiEnabled();
            } catch (final Exception e) {
            }
        }

        return false;
    }

    @Override
    public boolean isWifiScanning() {
        return this.scanning;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            this.scanning = false;
            this.lastScannedTime = System.currentTimeMillis();
            Vector<WifiNetwork> scanResult = getWifiNetworks();

            if ((this.listener != null) && (this.wifiManager != null)) {
                this.listener.onWifiScanComplete(scanResult);
            }
        }
    }

    @Override
    public void register() {
        this.context.registerReceiver(
                this,
                new IntentFilter(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    @SuppressLint("MissingPermission")
    public boolean requestWifiScan() {
        if (this.wifiManager != null) {
            try {
                this.scanning = true;
                this.scanTimestamp = System.currentTimeMillis();
                return this.wifiManager.startScan();
            } catch (final Exception e) {
            }
        }

        return false;
    }

    @Override
    public void setWifiChangeListener(WifiScanListener listener) {
        this.listener = listener;
    }
}
