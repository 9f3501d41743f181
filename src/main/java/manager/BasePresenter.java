/*
 * Scans for BLE devices and manages GATT links, all through one shared instance. A scan's state is
 * the callback, listener and result list, guarded by synchronized (this). Each device's Link is
 * kept in links under the key device.d() gives. Each Link is the GATT callback for its own
 * connection and hands every event to the main-thread handler. There it checks that it is still
 * the link held in links, retries failed attempts and moves a write forward packet by packet. init
 * must come before connect, and setMtu, enableNotify and write fail with "device not connected"
 * until service discovery has finished.
 */
package manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import callback.BleConnectCallback;
import callback.BleMtuListener;
import callback.BleNotifyListener;
import callback.BleScanListener;
import callback.BleWriteListener;
import scan.ScanRuleConfig;

/**
 * The BLE client on android.bluetooth: scans, keeps one GATT link per device address, and runs
 * MTU, notification and write requests on those links. Set up once by the application (init and
 * the settings); used by WalleBleService. Every listener is called on the main thread.
 */
@SuppressLint("MissingPermission")
public class BasePresenter {
    private static final String TAG = "BasePresenter";
    /**
     * enableNotify looks this descriptor up on a characteristic and writes the enable value to it;
     * a characteristic without it counts as enabled at once.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Packet size when a write is split: the default ATT payload. */
    private static final int PACKET_SIZE = 20;
    /**
     * Created eagerly, so all callers share one scan state, one link map and one set of settings.
     */
    private static final BasePresenter instance = new BasePresenter();

    /**
     * Carries every listener call, the scan and connect timeouts and the retry delays; keeping
     * those Runnables in fields lets removeCallbacks cancel the exact instance that was posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Link.current() compares a link with this map's entry, and removal uses remove(key, this), so
     * a replaced link cannot remove the link that replaced it.
     */
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    /**
     * Stays null until init; connect reports "Bluetooth client not set up" while it is null.
     */
    private Application context;
    private boolean logEnabled;
    /**
     * Read when each Link is created, so a later setRetry affects only connects made after it.
     */
    private int retryCount;
    private long retryInterval;
    /**
     * Applies to each attempt separately: every open posts connectTimeout again.
     */
    private long timeout = 10_000L;
    /**
     * Only its timeout is used here, as the length of each scan.
     */
    private ScanRuleConfig scanRule = new ScanRuleConfig.Builder().build();

    /**
     * Non-null exactly while a scan runs: scan uses it as the busy flag, and onFound uses it to
     * drop results from a scan that is no longer current.
     */
    private ScanCallback scanCallback;
    private BleScanListener scanListener;
    private final List<BleDevice> scanResults = new ArrayList<>();
    /**
     * Kept as a field so cancelScan can remove the pending timeout before it stops a later scan.
     */
    private final Runnable scanTimeout = this::cancelScan;

    public static BasePresenter getInstance() {
        return instance;
    }

    public void init(Application app) {
        context = app;
    }

    public BasePresenter enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /**
     * A failed connect is tried again up to count times, intervalMillis apart.
     */
    public BasePresenter setRetry(int count, long intervalMillis) {
        retryCount = count;
        retryInterval = intervalMillis;
        return this;
    }

    /**
     * How long one connect attempt may take.
     */
    public BasePresenter setTimeout(long millis) {
        timeout = millis;
        return this;
    }

    public void setScanRule(ScanRuleConfig config) {
        scanRule = config;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    //region scan

    /**
     * Scans for the time the scan rule gives, or until cancelScan. Only one scan runs at a time: a
     * second one answers onScanStarted(false).
     */
    public void scan(BleScanListener listener) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        // A missing or disabled adapter leaves scanner null, so no scan starts and the listener
        // receives onScanStarted(false).
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        boolean started = false;
        // The check and the set happen under one lock, so two concurrent calls cannot both start a
        // scan.
        synchronized (this) {
            if (scanner != null && scanCallback == null) {
                ScanCallback callback = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        onFound(this, result);
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        log("scan failed: " + errorCode);
                        cancelScan();
                    }
                };
                try {
                    scanner.startScan(callback);
                    // The fields are set only after startScan returns without throwing, so a
                    // refused scan leaves the client idle.
                    scanCallback = callback;
                    scanListener = listener;
                    scanResults.clear();
                    started = true;
                } catch (SecurityException e) {
                    log("scan not permitted: " + e.getMessage());
                }
            }
        }
        final boolean success = started;
        // The start result is posted before the timeout is scheduled, so on the handler
        // onScanStarted(true) always runs before the timeout's onScanFinished.
        handler.post(() -> listener.onScanStarted(success));
        if (started) {
            handler.postDelayed(scanTimeout, scanRule.getTimeout());
        }
    }

    private void onFound(ScanCallback callback, ScanResult result) {
        BleDevice device = new BleDevice(result.getDevice(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        BleScanListener listener;
        boolean isNew = true;
        synchronized (this) {
            // Results from a cancelled or replaced scan arrive with an old callback and are
            // dropped here.
            if (callback != scanCallback) {
                return;
            }
            listener = scanListener;
            // Duplicates are matched by d(). Example: one device seen three times gives three
            // onLeScan calls, one onScanning call and one list entry.
            for (BleDevice found : scanResults) {
                if (found.d().equals(device.d())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                scanResults.add(device);
            }
        }
        // The listener is captured under the lock, so a concurrent cancelScan cannot null it
        // between the check and the call; the calls run outside the lock.
        listener.onLeScan(device);
        if (isNew) {
            listener.onScanning(device);
        }
    }

    /**
     * Stops the running scan, if any, and reports every device it found.
     */
    public void cancelScan() {
        BleScanListener listener;
        List<BleDevice> found;
        synchronized (this) {
            // With no scan running, nothing is reported and onScanFinished does not follow.
            if (scanCallback == null) {
                return;
            }
            BluetoothAdapter adapter = getBluetoothAdapter();
            // stopScan is skipped when the adapter is off or gone, but the state below is still
            // reset and the results are still reported.
            if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
                try {
                    adapter.getBluetoothLeScanner().stopScan(scanCallback);
                } catch (SecurityException e) {
                    log("stop scan not permitted: " + e.getMessage());
                }
            }
            // Removing the timeout keeps it from firing later and ending a scan started after this
            // one.
            handler.removeCallbacks(scanTimeout);
            listener = scanListener;
            // The listener gets a copy, so clearing scanResults here or in a later scan does not
            // empty its list.
            found = new ArrayList<>(scanResults);
            scanCallback = null;
            scanListener = null;
            scanResults.clear();
        }
        handler.post(() -> listener.onScanFinished(found));
    }
    //endregion

    //region connection

    /**
     * Opens a GATT link; onConnectSuccess comes once its services are discovered. A link already
     * held for the same address is closed first.
     */
    public void connect(BleDevice device, BleConnectCallback callback) {
        // Called synchronously on the caller's thread before any check, so it comes first even
        // when the connect fails at once.
        callback.onStartConnect();
        if (context == null || device.getDevice() == null) {
            handler.post(() -> callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth client not set up")));
            return;
        }
        Link link = new Link(device, callback);
        // Once replaced, the old link fails current(), so its late GATT events, pending timeout
        // and queued retry do nothing.
        Link old = links.put(device.d(), link);
        if (old != null) {
            old.close();
        }
        link.open();
    }

    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        Link link = links.get(device.d());
        // Returns the link's GATT object even while it is still connecting, or null when no link
        // is held.
        return link == null ? null : link.gatt;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (Link link : links.values()) {
            // Only links whose service discovery has succeeded count as connected.
            if (link.connected) {
                devices.add(link.device);
            }
        }
        return devices;
    }

    /**
     * Closes the link to the device at once; no onDisConnected follows.
     */
    public void disconnect(BleDevice device) {
        // The link is removed before it is closed, so its queued events fail current() and report
        // nothing.
        Link link = links.remove(device.d());
        if (link != null) {
            link.close();
        }
    }

    public void disconnectAllDevice() {
        // A ConcurrentHashMap key set may be iterated while entries are removed; remove returns
        // null for an entry another thread took first.
        for (String address : links.keySet()) {
            Link link = links.remove(address);
            if (link != null) {
                link.close();
            }
        }
    }
    //endregion

    //region operations on a connected device

    public void setMtu(BleDevice device, int mtu, BleMtuListener listener) {
        Link link = connectedLink(device);
        if (link == null) {
            handler.post(() -> listener.onSetMtuFailure(notConnected()));
            return;
        }
        // The listener is stored before the request because the answer can come back at any time;
        // a second setMtu before that answer replaces the first listener.
        link.mtuListener = listener;
        if (!link.gatt.requestMtu(mtu)) {
            link.mtuListener = null;
            handler.post(() -> listener.onSetMtuFailure(new BleException(BleException.ERROR_CODE_GATT, "MTU request refused")));
        }
    }

    /**
     * Turns on notifications of a characteristic (and its client configuration descriptor, if it
     * has one); afterwards every notification goes to listener.onCharacteristicChanged.
     */
    public void enableNotify(BleDevice device, String serviceUuid, String characteristicUuid, BleNotifyListener listener) {
        Link link = connectedLink(device);
        // Null covers both failures; the message below tells them apart by whether a connected
        // link exists.
        BluetoothGattCharacteristic characteristic = link == null ? null : link.characteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            handler.post(() -> listener.onNotifyFailure(link == null ? notConnected() : noCharacteristic(characteristicUuid)));
            return;
        }
        // Registered before notifications are switched on, so early notifications reach it. Keyed
        // by characteristic UUID, so enabling the same characteristic again replaces the listener.
        link.notifyListeners.put(characteristic.getUuid(), listener);
        if (!link.gatt.setCharacteristicNotification(characteristic, true)) {
            link.notifyListeners.remove(characteristic.getUuid());
            handler.post(() -> listener.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "notification refused")));
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            handler.post(listener::onNotifySuccess);
            return;
        }
        // Success for this path is reported later by onDescriptorWrite, once the peripheral
        // confirms the write.
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!link.gatt.writeDescriptor(descriptor)) {
            link.notifyListeners.remove(characteristic.getUuid());
            handler.post(() -> listener.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "descriptor write refused")));
        }
    }

    /**
     * Writes data to a characteristic, in packets of 20 bytes when split is set. A GATT link takes
     * one write at a time, so each packet waits for the previous one to be confirmed (whatever
     * sendNextWhenLastSuccess says), then intervalBetweenTwoPackage milliseconds more.
     */
    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data,
                      boolean split, boolean sendNextWhenLastSuccess, long intervalBetweenTwoPackage,
                      BleWriteListener listener) {
        Link link = connectedLink(device);
        BluetoothGattCharacteristic characteristic = link == null ? null : link.characteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            handler.post(() -> listener.onWriteFailure(link == null ? notConnected() : noCharacteristic(characteristicUuid)));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        // For example, 45 bytes split give packets of 20, 20 and 5 bytes, from ranges 0–20, 20–40
        // and 40–45. Empty data, or split off, gives one packet holding the whole array.
        if (split && data.length > 0) {
            for (int i = 0; i < data.length; i += PACKET_SIZE) {
                packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + PACKET_SIZE)));
            }
        } else {
            packets.add(data);
        }
        // A link holds one write at a time; a second one is rejected, not queued.
        if (link.write != null) {
            handler.post(() -> listener.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "another write is in progress")));
            return;
        }
        Write write = new Write(characteristic, packets, intervalBetweenTwoPackage, listener);
        // Set before the first packet goes out so onCharacteristicWrite finds it when the
        // confirmation arrives.
        link.write = write;
        link.writeNext(write);
    }
    //endregion

    private Link connectedLink(BleDevice device) {
        // Null for a null device, an unknown key or a link whose service discovery has not
        // finished yet.
        Link link = device == null ? null : links.get(device.d());
        return link != null && link.connected ? link : null;
    }

    private static BleException notConnected() {
        return new BleException(BleException.ERROR_CODE_OTHER, "device not connected");
    }

    private static BleException noCharacteristic(String uuid) {
        return new BleException(BleException.ERROR_CODE_OTHER, "characteristic not found: " + uuid);
    }

    private void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }

    private static final class Write {
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets;
        final long interval;
        final BleWriteListener listener;
        /**
         * Counts confirmed packets and is also the index of the next packet to send.
         */
        int written;

        Write(BluetoothGattCharacteristic characteristic, List<byte[]> packets, long interval, BleWriteListener listener) {
            this.characteristic = characteristic;
            this.packets = packets;
            this.interval = interval;
            this.listener = listener;
        }
    }

    /**
     * One GATT link and what is pending on it. Its GATT callbacks are handed to the main thread;
     * a link no longer held in links (closed or replaced) ignores them.
     */
    private final class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleConnectCallback callback;
        /**
         * Per link, so listeners go away with a closed or replaced link.
         */
        final Map<UUID, BleNotifyListener> notifyListeners = new ConcurrentHashMap<>();
        /**
         * Each link has one instance so removeCallbacks can cancel it; fail ignores it once the
         * link is connected.
         */
        final Runnable connectTimeout = () -> fail(new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timeout"));
        /**
         * These fields are volatile because connect, setMtu and write can set them on a caller's
         * thread while the posted callbacks read them on the main thread.
         */
        volatile BluetoothGatt gatt;
        volatile boolean connected;
        volatile BleMtuListener mtuListener;
        volatile Write write;
        /**
         * Counted down by fail.
         */
        int retriesLeft = retryCount;

        Link(BleDevice device, BleConnectCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        /**
         * Compares identity with the map entry, not equality.
         */
        boolean current() {
            return links.get(device.d()) == this;
        }

        void open() {
            log("connect " + device.d());
            // The timeout is posted before connectGatt, so an attempt that never answers still
            // ends in fail.
            handler.postDelayed(connectTimeout, timeout);
            try {
                gatt = device.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            } catch (SecurityException e) {
                log("connect not permitted: " + e.getMessage());
                gatt = null;
            }
            // The failure is posted instead of called directly, so it runs on the main thread and
            // can still lead to a retry.
            if (gatt == null) {
                handler.post(() -> fail(new BleException(BleException.ERROR_CODE_OTHER, "connectGatt failed")));
            }
        }

        /**
         * Does not remove the link from links; disconnect, connect and fail do that themselves.
         */
        void close() {
            handler.removeCallbacks(connectTimeout);
            BluetoothGatt g = gatt;
            if (g != null) {
                g.disconnect();
                g.close();
            }
        }

        /**
         * A connect attempt failed: try again while retries are left, else report it.
         */
        void fail(BleException exception) {
            handler.removeCallbacks(connectTimeout);
            // Ignored when the link is no longer held or is already connected, for example a
            // timeout that fires after a failure was handled.
            if (!current() || connected) {
                return;
            }
            close();
            log("connect failed " + device.d() + ": " + exception.getDescription());
            // Post-decrement: with retryCount 2, the first and second failures retry (2→1, 1→0)
            // and the third is reported, so there are three attempts in all.
            if (retriesLeft-- > 0) {
                handler.postDelayed(() -> {
                    // A disconnect or a new connect during the delay leaves current() false, so no
                    // retry follows.
                    if (current()) {
                        open();
                    }
                }, retryInterval);
                return;
            }
            links.remove(device.d(), this);
            callback.onConnectFail(device, exception);
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            // UUID.fromString throws IllegalArgumentException on malformed strings; getService
            // returns null for a service not among those discovered.
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        void writeNext(Write w) {
            w.characteristic.setValue(w.packets.get(w.written));
            // A refused packet ends the whole write and frees the slot for the next one.
            if (!gatt.writeCharacteristic(w.characteristic)) {
                write = null;
                handler.post(() -> w.listener.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write refused")));
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Posting puts every state change on the main thread, in arrival order, alongside
            // timeouts and retries.
            handler.post(() -> {
                // Events from the GATT object of an earlier attempt or of a replaced link are
                // ignored.
                if (!current() || g != gatt) {
                    return;
                }
                log("state " + device.d() + ": " + newState + ", status " + status);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Connecting is not enough; success is reported only after service discovery.
                    if (!g.discoverServices()) {
                        fail(new BleException(BleException.ERROR_CODE_GATT, "service discovery refused"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A link lost after success is removed and reported as onDisConnected; a loss
                    // before success counts as a failed attempt and may be retried.
                    if (connected) {
                        links.remove(device.d(), this);
                        g.close();
                        callback.onDisConnected(false, device, g, status);
                    } else {
                        fail(new BleException(BleException.ERROR_CODE_GATT, "connect failed, status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                // A second discovery result on a link that is already connected is ignored.
                if (!current() || g != gatt || connected) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(new BleException(BleException.ERROR_CODE_GATT, "service discovery failed, status " + status));
                    return;
                }
                handler.removeCallbacks(connectTimeout);
                connected = true;
                callback.onConnectSuccess(device, g, status);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            handler.post(() -> {
                // Taking and clearing the listener means each request gets one answer; an MTU
                // change with no pending request is ignored.
                BleMtuListener listener = mtuListener;
                mtuListener = null;
                if (listener == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    listener.onMtuChanged(mtu);
                } else {
                    listener.onSetMtuFailure(new BleException(BleException.ERROR_CODE_GATT, "MTU change failed, status " + status));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // The UUID is read on the callback thread before posting; a failed descriptor write
            // unregisters the listener below.
            UUID uuid = descriptor.getCharacteristic().getUuid();
            handler.post(() -> {
                BleNotifyListener listener = notifyListeners.get(uuid);
                if (listener == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    listener.onNotifySuccess();
                } else {
                    notifyListeners.remove(uuid);
                    listener.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "descriptor write failed, status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                Write w = write;
                if (w == null) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    write = null;
                    w.listener.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write failed, status " + status));
                    return;
                }
                // With three packets, the first confirmation gives onWriteSuccess(1, 3, packet 0)
                // and sends packet 1 after the interval; the third frees the slot before the
                // listener runs, so the listener can start a new write.
                byte[] packet = w.packets.get(w.written);
                w.written++;
                boolean done = w.written == w.packets.size();
                if (done) {
                    write = null;
                }
                w.listener.onWriteSuccess(w.written, w.packets.size(), packet);
                if (!done) {
                    handler.postDelayed(() -> {
                        // The delayed send checks that this write still holds the slot, so a write
                        // that has ended does not send again.
                        if (write == w) {
                            writeNext(w);
                        }
                    }, w.interval);
                }
            });
        }

        /**
         * Older platform versions call this form; newer ones call the form that passes the value.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            notified(characteristic.getUuid(), characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            notified(characteristic.getUuid(), value);
        }

        void notified(UUID uuid, byte[] value) {
            BleNotifyListener listener = notifyListeners.get(uuid);
            if (listener != null && value != null) {
                // The array is cloned before posting, so the listener receives these exact bytes
                // even if the source array is reused.
                byte[] data = value.clone();
                handler.post(() -> listener.onCharacteristicChanged(data));
            }
        }
    }
}
