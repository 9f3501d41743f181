/*
 * Gathers stateless helpers: clamping and range checks, request URL building, device state queries
 * and permission checks, plus a shared comparator that orders Wi-Fi networks by signal strength.
 * The device and permission queries catch their own exceptions and fall back to a fixed answer
 * instead of throwing.
 */
package com.tallano.location.toolkit.e;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.tallano.location.toolkit.model.AppConfig;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ToolkitUtils {

    /**
     * One shared WifiNetworkComparator; sorting with it puts the strongest network first.
     */
    public static final Comparator<WifiNetwork> COMPARATOR = new WifiNetworkComparator();

    /**
     * Builds a JSON string list of requested fields from the option flags, with position also
     * asking for nearbyPlaces. With no flag set it returns an empty string and JsonUtils is not
     * called.
     */
    private static String getNeedString(LocationOption option) {
        List<String> records = new ArrayList<>();
        if (option.isNeedAddress) {
            records.add("address");
        }
        if (option.isNeedPosition) {
            records.add("position");
            records.add("nearbyPlaces");
        }
        if (option.isNeedScenario) {
            records.add("place");
        }
        if (records.size() == 0) {
            return "";
        }

        StringBuilder locStatement = new StringBuilder();
        JsonUtils.getJsonFromStringList(records, locStatement);
        return locStatement.toString();
    }

    /**
     * Clamps into [min, max]: (15, 0, 10) gives 10 and (-3, 0, 10) gives 0. The max test comes
     * first, so when min is above max, a value over max returns max.
     */
    public static int getValidValue(int value, int min, int max) {
        if (value > max) {
            return max;
        } else if (value < min) {
            return min;
        } else {
            return value;
        }
    }

    /**
     * Returns url unchanged when option is null; otherwise appends a fixed field mask whatever the
     * option flags and appConfig hold. The added parameter starts with &, so url needs to carry a
     * query part already.
     */
    public static String getUrl(String url, LocationOption option, AppConfig appConfig) {
        if (option == null) {
            return url;
        } else {
            StringBuilder sb = new StringBuilder(url);
            sb.append("&field_mask=tags,location{address,position,nearbyPlaces,place}");
            return sb.toString();
        }
    }

    /**
     * Inclusive range test: 10 is valid for [0, 10].
     */
    public static boolean isValidValue(int value, int min, int max) {
        return value <= max && value >= min;
    }

    /**
     * Reads the global airplane-mode setting, where 1 means on; a missing setting or any failure
     * reports false.
     */
    public static boolean isAirPlaneModeOn(Context context) {
        try {
            int airplane_mode = Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on");
            return airplane_mode == 1;
        }catch (Throwable e){

        }
        return false;
    }

    /**
     * Connected means an active network exists and reports itself available; no active network
     * gives false.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        // a missing context or a failed lookup counts as connected
        boolean isConnected = true;
        try{
            if (context != null) {
                ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = systemService != null ? systemService.getActiveNetworkInfo() : null;
                isConnected = activeNetworkInfo != null && activeNetworkInfo.isAvailable();
            }
        }catch (Exception e){
        }
        return isConnected;
    }

    /**
     * Adds up checkSelfPermission results; granted is 0 and denied is -1, so the sum is 0 only
     * when every listed permission is granted. A throw leaves perm at 0 and returns true, as in
     * the other permission checks here.
     */
    @Deprecated
    public static boolean permissionCheck(Context context) {
        int perm = 0;
        try {
            perm = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    + context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    + context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    + context.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                    + context.checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE)
                    + context.checkSelfPermission(Manifest.permission.INTERNET)
                    + context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                    + context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    + context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }catch (Throwable ignored){
        }
        return (perm == 0);
    }

    /**
     * True only when both fine and coarse location are granted, or when the check throws.
     */
    public static boolean permissionLocationCheck(Context context) {
        int perm = 0;
        try {
            perm = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    + context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        }catch (Throwable ignored){
        }
        return (perm == 0);
    }

    /**
     * True when phone state reading is granted or the check throws.
     */
    public static  boolean permissionPhoneStateCheck(Context context) {
        int perm = 0;
        try {
            perm = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

        }catch (Throwable ignored){
        }
        return (perm == 0);
    }

    /**
     * True when external storage writing is granted or the check throws.
     */
    public static  boolean permissionWriteSDCheck(Context context) {
        int perm = 0;
        try {
            perm = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }catch (Throwable ignored){
        }
        return (perm == 0);
    }

    /**
     * True only when both Wi-Fi state permissions are granted, or when the check throws.
     */
    public static boolean permissionWifiCheck(Context context) {
        int perm = 0;
        try {
            perm = context.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                    + context.checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE);

        }catch (Throwable ignored){
        }
        return (perm == 0);
    }



}
