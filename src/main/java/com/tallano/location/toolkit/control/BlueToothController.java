/*
 * Collects Bluetooth LE beacon readings for the indoor mode. start checks the mode, calls the base
 * controller's start and then begins a platform scan. The scan callback stores each result as a
 * WifiAccessPoint in a map keyed by address, so a later reading of a beacon replaces the earlier
 * one. getSmoothMap hands out that live map. stop ends the scan before the base stop, and
 * onDestroy also empties the map. The tick methods beforeProcess and process do nothing here.
 */
package com.tallano.location.toolkit.control;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.tallano.location.toolkit.e.Logger;
import com.tallano.location.toolkit.model.LocationMode;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.model.WifiAccessPoint;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Scans Bluetooth LE beacons for indoor locating (mode INDOORS_BE only) and keeps the latest
 * reading of each beacon by its address.
 */
public class BlueToothController extends BaseController {

    private final Context context;
    /**
     * Concurrent, so callback writes and reads through getSmoothMap may overlap. Entries are never
     * removed before onDestroy, so a beacon that goes out of range keeps its last reading.
     */
    private final Map<String, WifiAccessPoint> smoothMap = new ConcurrentHashMap<>();
    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A beacon is stored in the Wi-Fi access point record, with the time of the callback
            // as its timeStamp.
            WifiAccessPoint beacon = new WifiAccessPoint();
            beacon.macAddress = result.getDevice().getAddress();
            // Both the scan record and its device name may be null; in that case name keeps its
            // default.
            if (result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null) {
                beacon.name = result.getScanRecord().getDeviceName();
            }
            beacon.signalStrength = result.getRssi();
            beacon.timeStamp = System.currentTimeMillis();
            beacon.clazz = "ble";
            smoothMap.put(beacon.macAddress, beacon);
        }
    };

    public BlueToothController(Context context, LocationOption locationOption) {
        this.context = context.getApplicationContext();
        this.locateOptions = locationOption;
    }

    public Map<String, WifiAccessPoint> getSmoothMap() {
        return smoothMap;
    }

    @Override
    public void beforeProcess() {
    }

    @Override
    public void process() {
    }

    @SuppressLint("MissingPermission")
    @Override
    public void start(int interval, int delay, LocationOption locationOption) {
        // A second start while running is ignored, and any mode other than INDOORS_BE leaves the
        // controller stopped.
        if (running || locationOption == null || locationOption.locationMode != LocationMode.INDOORS_BE) {
            return;
        }
        locateOptions = locationOption;
        super.start(interval, delay, locationOption);
        try {
            // With no adapter, or with Bluetooth off, the base start still ran but no scan begins.
            // scanner then stays null, so stop skips stopScan.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                scanner = adapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanner.startScan(scanCallback);
                }
            }
        } catch (Exception e) {
            // A scan that fails to start is logged, not thrown.
            Logger.e("WzException", e.toString());
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void stop() {
        // stopScan is given the same callback instance that startScan was given.
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (Exception e) {
                Logger.e("WzException", e.toString());
            }
            // Cleared so that a later stop does not stop the scan again.
            scanner = null;
        }
        super.stop();
    }

    @Override
    public void onDestroy() {
        stop();
        // Only onDestroy empties the readings; stop keeps them.
        smoothMap.clear();
    }
}
