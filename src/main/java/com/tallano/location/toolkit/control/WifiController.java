/*
 * Drives Wi-Fi scanning from the BaseController timer. Each process() tick calls requestScan,
 * which skips requests made sooner than scanIntervalMs after the last one. Results arrive through
 * onWifiScanComplete, which stores the list with its arrival time and reports the first result
 * after each start to the FirstScanCallback. getLastWifiNetworks hands the list out until it goes
 * stale. init() must run before start() because it creates the scan provider and the battery
 * manager.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.os.Build;

import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.e.Logger;
import com.tallano.location.toolkit.wifi.WifiManager;
import com.tallano.location.toolkit.wifi.WifiNetwork;
import com.tallano.location.toolkit.wifi.WifiScanListener;
import com.tallano.location.toolkit.wifi.WifiScanProvider;

import java.util.Vector;

public class WifiController extends BaseController implements
        WifiScanListener {
    private Context context;
    private volatile Vector<WifiNetwork> scanResults;
    private boolean firstScan = true;
    private volatile long lastResultTime = 0;
    private volatile long lastScanTime = 0;
    private volatile int scanIntervalMs = 0;
    private WifiManager wifiManager;

    private FirstScanCallback callback;

    @Override
    public void beforeProcess() {

    }

    private BatterySavingManager batteryManager;

    /**
     * A scan is throttled when the last request was more than 0 and less than scanIntervalMs ms
     * ago. For example, with 40000 a request made 10000 ms ago blocks a new one, while with
     * lastScanTime still 0 the gap is huge and the scan goes ahead.
     */
    private boolean isScanThrottled() {
        long timeDiff = System.currentTimeMillis() - lastScanTime;
        return timeDiff > 0 && timeDiff < scanIntervalMs - 0;
    }

    private void requestScan() {
        if (isScanThrottled()) {
            return;
        }
        try {
            boolean ret;
            // In serviceMode 1 the first scan after start always runs, and later ones run only
            // while the battery manager reports active; other modes scan whenever not throttled.
            // lastScanTime is updated even when the mode-1 check skipped the scan.
            if (locateOptions.serviceMode == 1) {
                if (firstScan) {
                    wifiManager.setWifiChangeListener(this);
                    ret = wifiManager.requestWifiScan();
                    Logger.e("TAG_WIFISCAN", "[wifi]初始状态 " + "开始扫描Wi-Fi 扫描：" + ret);
                } else {
                    if (wifiManager != null && batteryManager.isActive()) {
                        wifiManager.setWifiChangeListener(this);
                        ret = wifiManager.requestWifiScan();
                        Logger.e("TAG_WIFISCAN", "[wifi]活跃状态 " + "开始扫描Wi-Fi 扫描：" + ret);
                    }
                }
            } else {
                ret = wifiManager.requestWifiScan();
                Logger.e("TAG_WIFISCAN", "[wifi]活跃状态 " + "开始扫描Wi-Fi 扫描：" + ret);
            }
            lastScanTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.e("WzException", e.toString());
        }
    }

    public interface FirstScanCallback {
        void onFirstScan();
    }

    public void init(Context context, FirstScanCallback callback) {
        this.callback = callback;
        this.context = context;
        batteryManager = SensorController.getInstance();
        batteryManager.init(this.context);
        if (wifiManager == null) {
            wifiManager = new WifiScanProvider(context);
        }
    }

    //Android 9及以上扫描间隔不低于40秒
    public synchronized void adjustScanInterval(int scanIntervalMs) {
        // -1 and 0 leave the interval unchanged. On API 28 and up the value is raised to at least
        // 40000, e.g. 15000 becomes 40000; below 28 it is stored as given. start() overwrites this
        // value with its default, so it only sticks when called after start().
        if (scanIntervalMs == -1 || scanIntervalMs == 0) return;
        try {
            int timerValue = Build.VERSION.SDK_INT >= 28 ? 40 * 1000 : 10 * 1000;
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                if (scanIntervalMs < timerValue) scanIntervalMs = timerValue;
            }
            Logger.e("CONTROL_SERVICE", "[wifi]adjustInterval调整wifi扫描间隔：" + scanIntervalMs);
            this.scanIntervalMs = scanIntervalMs;
        } catch (Exception e) {
            Logger.e("WzException", e.toString());
        }
    }

    /**
     * Marks the stored result as fresh now without a new scan, which restarts the staleness timing
     * in getLastWifiNetworks.
     */
    public void extendTimeOut() {
        lastResultTime = System.currentTimeMillis();
    }

    public String getConnectingWifiMacAddress() {
        return wifiManager.getConnectingWifiMacAddress();
    }

    /**
     * Returns null when a result exists and is older than 1.4 times scanIntervalMs or older than
     * 60000 ms, e.g. 56000 ms for a 40000 interval or 14000 ms for 10000. Before the first result
     * it returns scanResults as is, which may be null. Otherwise it returns the live vector rather
     * than a copy.
     */
    public Vector<WifiNetwork> getLastWifiNetworks() {
        //扫描结果超过1.4倍扫描间隔或60秒未更新，认为结果失效
        if ((lastResultTime > 0 && scanIntervalMs > 0 && (System.currentTimeMillis() - lastResultTime) > (1.4 * scanIntervalMs)) || (lastResultTime > 0 && (System.currentTimeMillis() - lastResultTime) > 1000 * 60)) {
            Logger.e("TAG_WIFISCAN", "[wifi]结果超时 返回null");
            return null;
        }
        Logger.e("TAG_WIFISCAN", "[wifi]结果未超时");
        return scanResults;
    }

    @Override
    public void onDestroy() {
        try {
            stop();
            if (wifiManager != null) {
                wifiManager.cancelWifiScan();
                wifiManager.deregister();
            }
        } catch (Exception e) {
            Logger.e("WzException", e.toString());
        }
    }

    @Override
    public void onWifiScanComplete(Vector<WifiNetwork> data) {
        // A null result keeps the previous list and its time, but still counts as the first scan.
        if (data != null) {
            Logger.e("TAG_WIFISCAN", "[wifi]扫描结果:" + data.size());
            this.scanResults = data;
            lastResultTime = System.currentTimeMillis();
        }
        if (firstScan && callback != null) {
            callback.onFirstScan();
        }
        firstScan = false;
    }

    @Override
    public void process() {
        if (!isRunning()) {
            return;
        }
        requestScan();
    }

    @Override
    public void start(int interval, int delay, LocationOption locationOption) {
        // firstScan is rearmed before the running check, so a repeat call on a running controller
        // still lets the next result trigger the callback, and it also updates locateOptions.
        firstScan = true;
        try {
            this.locateOptions = locationOption;
            if (isRunning()) {
                return;
            }
            super.start(interval, delay, locationOption);
            wifiManager.register();
            wifiManager.setWifiChangeListener(this);
            // The default interval is 40000 ms on API 28 and up and 10000 ms below, replacing any
            // earlier adjustScanInterval value.
            if (Build.VERSION.SDK_INT >= 28) {
                scanIntervalMs = 40 * 1000;
            } else {
                scanIntervalMs = 10 * 1000;
            }
            Logger.e("CONTROL_SERVICE", "[wifi]开始Wi-Fi扫描计时器，当前扫描间隔：" + scanIntervalMs);
            running = true;
        } catch (Exception e) {
            Logger.e("WzException", e.toString());
        }
    }

    @Override
    public void stop() {
        try {
            if (!isRunning()) {
                return;
            }
            super.stop();
            wifiManager.deregister();
            Logger.e("CONTROL_SERVICE", "[wifi]停止Wi-Fi扫描计时器");
        } catch (Exception e) {
            Logger.e("WzException", e.toString());
        }
    }
}
