package com.clj.fastble.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/**
 * A remote device as seen by a scan (or fetched by address): the device and the raw advertisement
 * record it sent. Two instances for the same address stand for the same
 * device; BasePresenter keys everything by d().
 */
public class BleDevice {
    private final BluetoothDevice device;
    private final byte[] scanRecord;

    public BleDevice(BluetoothDevice device) {
        this(device, null);
    }

    public BleDevice(BluetoothDevice device, byte[] scanRecord) {
        this.device = device;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * MAC address, e.g. "AA:BB:CC:DD:EE:FF".
     */
    public String d() {
        return device == null ? null : device.getAddress();
    }

    /**
     * Advertised or cached device name; null while the system has not learnt it.
     */
    @SuppressLint("MissingPermission")
    public String e() {
        return device == null ? null : device.getName();
    }

    /**
     * The raw advertisement record (null for a device not found by a scan).
     */
    public byte[] f() {
        return scanRecord;
    }

    /**
     * The MAC address the device puts in its advertisement: the 6 bytes that follow the 2-byte
     * company id in the manufacturer-specific data (AD type 0xFF). Null when the record holds no
     * such field.
     */
    public byte[] g() {
        if (scanRecord == null) {
            return null;
        }
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            // length counts the type byte, so the payload is length - 1 bytes
            if (type == 0xFF && length - 1 >= 2 + 6) {
                byte[] mac = new byte[6];
                System.arraycopy(scanRecord, i + 4, mac, 0, 6);
                return mac;
            }
            i += length + 1;
        }
        return null;
    }
}
