package bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import scan.ScanRuleConfig;

/**
 * Process-wide BLE client settings: the adapter found at start-up, log output, how often and how
 * far apart a lost connection is retried, the operation timeout and the scan rule.
 */
public final class BluetoothClient {

    private static final BluetoothClient INSTANCE = new BluetoothClient();

    private Application application;
    private BluetoothAdapter adapter;
    private boolean logEnabled;
    private int retryCount;
    private long retryInterval;
    private long timeout;
    private ScanRuleConfig scanRule;

    private BluetoothClient() {
    }

    public static BluetoothClient getInstance() {
        return INSTANCE;
    }

    /**
     * Remembers the application and looks up its Bluetooth adapter; the adapter stays null on a
     * device without Bluetooth.
     */
    public void init(Application application) {
        this.application = application;
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public BluetoothClient enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /**
     * @param count    how many times a lost connection is retried
     * @param interval milliseconds between two tries
     */
    public BluetoothClient setRetry(int count, long interval) {
        retryCount = count;
        retryInterval = interval;
        return this;
    }

    public BluetoothClient setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public void setScanRule(ScanRuleConfig config) {
        scanRule = config;
    }
}
