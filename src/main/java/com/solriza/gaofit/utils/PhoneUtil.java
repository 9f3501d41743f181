/*
 * Static helpers for the phone side: ending the current call, finding a caller's name in contacts
 * and then on the SIM, opening system settings screens, and checking location,
 * notification-listener and battery-optimization state. getContactName is the entry point for name
 * lookup and tries its three sources in order, stopping at the first non-empty name. No method
 * keeps state between calls.
 */
package com.solriza.gaofit.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.Method;
import java.util.Set;

import org.xutils.common.util.LogUtil;

public class PhoneUtil {
    /**
     * On API 28 and above the public TelecomManager.endCall is used, returning silently without
     * ANSWER_PHONE_CALLS; older versions reach the internal telephony binder by reflection. Any
     * failure is only printed.
     */
    public static void endCall(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                telecomManager.endCall();
            } else {

                TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tManager == null) return;
                // getITelephony is a hidden TelephonyManager method, so it is looked up with
                // getDeclaredMethod and made accessible; endCall is then invoked reflectively on
                // the object it returns.
                Method mGetIBinderMethod = tManager.getClass().getDeclaredMethod("getITelephony");
                mGetIBinderMethod.setAccessible(true);
                Object mIBinder = mGetIBinderMethod.invoke(tManager);
                if (mIBinder == null) return;

                Method mEndCallMethod = mIBinder.getClass().getMethod("endCall");
                mEndCallMethod.setAccessible(true);
                mEndCallMethod.invoke(mIBinder);
                LogUtils.i("挂断电话");

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Order is device contacts, then the icc/adn SIM provider, then sim/adn; an empty string means
     * no source found a name.
     */
    public static String getContactName(String number, Context context) {
        String name = queryContactName(number, context);
        if (name.equals("")) {
            name = querySimContact("content://icc/adn", number, context);
        }
        if (name.equals("")) {
            name = querySimContact("content://sim/adn", number, context);
        }
        return name;
    }

    // 获取手机品牌
    public static String getBrand() {
        return Build.BRAND;
    }

    @SuppressLint("Range")
    public static String queryContactName(String number, Context context) {
        /**
         * 查询来电人的 姓名 By Incoming number 如果小于11位则返回空字符串
         */
        String name = "";
        if (number == null) {
            return "";
        }
        String phoneNumber = number;
        // Numbers shorter than 11 characters are not looked up at all, and only the first 11
        // characters feed the formatted forms.
        if (phoneNumber.length() < 11) {
            return "";
        }
        // Contacts may store the number with separators, so two more forms are matched besides the
        // raw one; for 12345678901 they are 123 4567 8901 and 123-4567-8901.
        StringBuffer strPhoneNumber1 = new StringBuffer(phoneNumber.subSequence(
                0, 3));
        strPhoneNumber1.append(" ").append(phoneNumber.substring(3, 7));
        strPhoneNumber1.append(" ").append(phoneNumber.substring(7, 11));
        StringBuffer strPhoneNumber2 = new StringBuffer(phoneNumber.subSequence(
                0, 3));
        strPhoneNumber2.append("-").append(phoneNumber.substring(3, 7));
        strPhoneNumber2.append("-").append(phoneNumber.substring(7, 11));
        Cursor cursor = null;
        String selection = ContactsContract.CommonDataKinds.Phone.NUMBER
                + " in(?,?,?)";
        String[] selectionArgs = new String[]{phoneNumber,
                strPhoneNumber1.toString(), strPhoneNumber2.toString()};
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, selectionArgs, null);
            if (cursor != null) {
                // Rows are scanned until one has a non-empty display name.
                while (cursor.moveToNext()) {
                    int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    name = cursor.getString(nameFieldColumnIndex);
                    if (!TextUtils.isEmpty(name)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    public static String querySimContact(String uriString, String number, Context context) {
        /**
         * 查询 SIM 卡中来电人的 姓名 By Incoming number
         */
        String name = "";
        Cursor cursor = null;
        try {

            // Routing the string through an Intent does nothing more than parse it into a Uri.
            Intent in = new Intent();
            in.setData(Uri.parse(uriString));
            Uri uri = in.getData();

            LogUtil.e("getSimContact uri= " + uri.toString());

            // The SIM provider is matched on data1 against the exact number, with no formatted
            // forms, and only the first row's display name is read.
            cursor = context.getContentResolver().query(uri,
                    null, "data1 = ?", new String[]{number}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                }
                cursor.close();
            }
        } catch (Exception e) {
            // On failure the cursor is closed here and the empty name is returned.
            LogUtil.e(e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * 打开通知监听设置
     */
    public static boolean openNotificationSettings(Activity context) {
        // Returns true once either intent starts: first the standard notification-listener
        // settings action, then, only on ActivityNotFoundException, the settings app's
        // NotificationAccessSettingsActivity by explicit component with the fragment extra. False
        // means the fallback threw as well.
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.e(e.getMessage());
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName(
                        "com.android.settings",
                        "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
                return true;
            } catch (Exception e1) {
                LogUtils.e(e1.getMessage());
                return false;
            }
        }
    }

    /**
     * 申请加入白名单
     */
    public static void requestIgnoreBatteryOptimization(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Service.POWER_SERVICE);
        boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());

        // The system prompt for this package opens only when the app is not yet exempt, so
        // repeated calls do nothing once the exemption is granted.
        if (!isIgnoring) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as disabled.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    // A helper function to check if location services are enabled
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either the GPS or the network provider is on.
        return gpsEnabled || networkEnabled;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        // True only when this app's own package is among the enabled notification listeners.
        return packageNames.contains(context.getPackageName());
    }

    public static boolean isMessagingPackage(String packageName) {
        // Null gives false; otherwise the two exact package names match, as does any name
        // containing .mms, e.g. com.android.mms.
        return packageName != null && ("com.samsung.android.messaging".equals(packageName) || packageName.contains(".mms")
                || "com.android.messaging".equals(packageName));
    }

    /**
     * 跳转到系统蓝牙设置界面
     */
    public static void openBluetoothSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed launch, such as no settings screen to handle the intent, is printed and
        // otherwise ignored.
        try {
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
