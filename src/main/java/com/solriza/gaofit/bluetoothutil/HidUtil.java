/*
 * Keeps a cached object holding the profile proxy whose type is in profileType, which is asked of
 * the default adapter and used to check and drop HID connections. Bonding helpers call hidden
 * BluetoothDevice methods through reflection. The proxy arrives later in connectListener, so until
 * then isConnected returns false and disconnect does nothing. close releases the proxy and clears
 * the static instance; a proxy delivered after close is released at once.
 */
package com.solriza.gaofit.bluetoothutil;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.Method;
import java.util.Set;

import org.xutils.common.util.LogUtil;

@SuppressLint("NewApi")
public class HidUtil {

    public Context context;

    /**
     * Null until the listener delivers the proxy, and again after close.
     */
    public BluetoothProfile inputProfile;
    public BluetoothAdapter adapter;
    //InputDevice
    public final int profileType = 4;
    /**
     * Later getInstance calls reuse this object and ignore their context argument.
     */
    public static HidUtil instance;
    public BluetoothDevice connectedDevice;
    public String tag = "HidUtil";
    /**
     * volatile so the listener callback sees a close() made on another thread.
     */
    private volatile boolean closed;

    public BluetoothProfile.ServiceListener connectListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtil.i("mConnectListener onServiceConnected");
            // Proxies for any other profile number are ignored.
            if (profile == profileType) {
                try {
                    LogUtil.i("mConnectListener profile == INPUT_DEVICE");
                    if (closed) {
                        adapter.closeProfileProxy(profile, proxy);
                        return;
                    }
                    inputProfile = proxy;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onServiceDisconnected(int profile) {
            LogUtil.i("mConnectListener onServiceDisconnected");
        }
    };

    public HidUtil(Context context) {
        this.context = context;
        this.adapter = BluetoothAdapter.getDefaultAdapter();

        //获取 InputDevice 代理，连接后回调监听器
        try {
            // If this request throws, the failure is only printed and inputProfile stays null, so
            // isConnected always returns false.
            adapter.getProfileProxy(context, connectListener, profileType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isBonded(BluetoothDevice device) {
        int state = device.getBondState();
        LogUtil.i("isBonded == " + state);
        return state == BluetoothDevice.BOND_BONDED;
    }
    /**
     * Each bonded address is upper-cased before comparing, so macName must already be upper case
     * to match.
     */
    public boolean isBondedMac(String macName) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondSet = adapter.getBondedDevices();
        if (!bondSet.isEmpty()) {
            for (BluetoothDevice item : bondSet) {
                LogUtils.i("配对Mac："+item.getAddress() + ", macName:"+macName);
                if (macName.equals(item.getAddress().toUpperCase()))
                    return true;
            }
        }
        return false;
    }

    public boolean isConnected(BluetoothDevice device) {
        LogUtil.i("isconneted device:" + device + ",mBluetoothProfile:" + inputProfile);
        if (inputProfile == null) {
            return false;
        } else {
            // contains compares through BluetoothDevice.equals, which goes by address.
            if (inputProfile.getConnectedDevices().contains(device)) {
                return true;
            } else {
                return false;
            }
        }
    }


    public static HidUtil getInstance(Context context) {
        if (instance == null) {
            instance = new HidUtil(context);
        }
        return instance;
    }


    public void removeBond(BluetoothDevice device) {
        LogUtil.d("unPair removeBond");
        try {
            Method m = BluetoothDevice.class.getMethod("removeBond");
            m.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the HID link to device through the hidden disconnect(BluetoothDevice) of the input
     * profile proxy; nothing happens before the proxy is delivered.
     */
    public void disconnect(BluetoothDevice device) {
        if (inputProfile == null) {
            return;
        }
        try {
            // The hidden disconnect method is looked up on the proxy's runtime class; any failure
            // is only printed.
            Method m = inputProfile.getClass().getMethod("disconnect", BluetoothDevice.class);
            m.invoke(inputProfile, device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the declared createBond(int) on the device's runtime class and makes it accessible.
     * It returns false for a null device, a non-Boolean result or any exception.
     */
    public static boolean createBond(BluetoothDevice btDevice, int transport) {
        if (btDevice == null) {
            return false;
        }
        Class class1 = btDevice.getClass();
        try {
            Class[] paramTypes = new Class[1];
            paramTypes[0] = int.class;
            Method createBondMethod = class1.getDeclaredMethod("createBond",
                    paramTypes);
            createBondMethod.setAccessible(true);
            Object invokeResult = createBondMethod.invoke(btDevice, transport);
            if (!(invokeResult instanceof Boolean)) {
                return false;
            }
            return ((Boolean) invokeResult).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void close() {
        // Releases the proxy now if it was delivered, or when it is delivered later; inputProfile
        // is cleared and the cached instance dropped so getInstance requests a fresh proxy.
        closed = true;
        if (instance == this) {
            instance = null;
        }
        if (adapter != null && inputProfile != null) {
            try {
                adapter.closeProfileProxy(profileType, inputProfile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        inputProfile = null;
    }
}
