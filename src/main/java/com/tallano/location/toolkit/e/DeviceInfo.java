/*
 * Reads identifiers and descriptions from Settings, TelephonyManager, WifiManager and Build,
 * catching every Throwable, so callers never handle a failure. It also keeps ids between runs: a
 * generated UUID in preferences or in a file, the last custom id, and a last-modify time.
 * checkCustomDeviceId decides which id the requests use, falling back from the client's id to the
 * stored custom id and then to the device id. It keeps the result in a static field that
 * getCustomId reads.
 */
package com.tallano.location.toolkit.e;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device identifiers for the requests. Any identifier the platform withholds reads as "".
 * The ids kept between runs are in the "wz_device_info" preferences.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceInfo {

    private static final String PREFS = "wz_device_info";

    // "" until checkCustomDeviceId runs. That method sets this field but does not write it to
    // preferences.
    private static volatile String customId = "";

    // Every preference read and write in this class goes to this one file.
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String getAndroidId(Context context) {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The Android id, or a generated id kept in preferences when there is none.
     */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        // Only an empty Android id falls back, in which case the stored UUID, or a newly generated
        // one, is used.
        return TextUtils.isEmpty(androidId) ? getOrGenUUIDBySharedPreferences(context) : androidId;
    }

    public static String getImei(Context context) {
        try {
            // A null TelephonyManager throws inside the try and also gives "".
            return orEmpty(telephony(context).getDeviceId());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getImeiNew(Context context) {
        try {
            // getImei exists from API 26; earlier releases go through the older getDeviceId path.
            if (Build.VERSION.SDK_INT >= 26) {
                return orEmpty(telephony(context).getImei());
            }
            return getImei(context);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getCarrierName(Context context) {
        try {
            return orEmpty(telephony(context).getNetworkOperatorName());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPhoneNum(Context context) {
        try {
            return orEmpty(telephony(context).getLine1Number());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getSerialNumber() {
        try {
            // Build.getSerial exists from API 26. Any exception it throws reads as "".
            return orEmpty(Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager or null connection info throws inside the try and gives "".
            return orEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getModel() {
        return orEmpty(Build.MODEL);
    }

    public static String getManufacturer() {
        return orEmpty(Build.MANUFACTURER);
    }

    public static String getOsVersion() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    /**
     * A random id kept in the app's files; "" when the file cannot be written.
     */
    public static String getOrGenUUIDByFile(Context context) {
        try {
            File file = new File(context.getFilesDir(), "wz_uuid");
            if (file.exists()) {
                // The whole file is read with one read call. A result of -1 is clamped to 0, so at
                // most the bytes actually read are used.
                byte[] data = new byte[(int) file.length()];
                try (FileInputStream in = new FileInputStream(file)) {
                    int n = in.read(data);
                    // Trimmed, so a file holding only whitespace counts as empty and is
                    // overwritten with a new id.
                    String id = new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8).trim();
                    if (!id.isEmpty()) return id;
                }
            }
            String id = UUID.randomUUID().toString();
            // Overwrites any existing content. If the write fails, "" is returned instead of the
            // generated id.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(id.getBytes(StandardCharsets.UTF_8));
            }
            return id;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getOrGenUUIDBySharedPreferences(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("uuid", "");
        // Generated once. apply writes asynchronously, but later reads through the same
        // preferences already see the new id.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", id).apply();
        }
        return id;
    }

    /**
     * The id the requests carry: the client's own id when given, else the one used last time,
     * else the device id. It becomes the current custom id.
     */
    public static String checkCustomDeviceId(Context context, String deviceId) {
        String id = deviceId;
        // A null or empty client id falls through. For example, null with "abc" stored gives
        // "abc", and with nothing stored it gives the device id.
        if (TextUtils.isEmpty(id)) {
            id = getLastCustomId(context);
        }
        if (TextUtils.isEmpty(id)) {
            id = getDeviceId(context);
        }
        // Set on every call, so the most recent call decides what getCustomId returns.
        customId = id;
        return id;
    }

    public static String getCustomId() {
        return customId;
    }

    public static String getLastCustomId(Context context) {
        return prefs(context).getString("last_custom_id", "");
    }

    public static void setLastCustomId(Context context, String id) {
        // checkCustomDeviceId only reads this key; this is the method that writes it.
        prefs(context).edit().putString("last_custom_id", id).apply();
    }

    public static String getLastDeviceId(Context context) {
        return prefs(context).getString("last_device_id", "");
    }

    /**
     * Time of the last device upload; 0 when there was none.
     */
    public static long getLastModify(Context context) {
        return prefs(context).getLong("last_modify", 0L);
    }
}
