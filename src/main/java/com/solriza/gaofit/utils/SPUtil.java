/*
 * Reads and writes settings in one private SharedPreferences file, which every method opens afresh
 * from the given context. The generic typed getters and setters take the caller's key and default.
 * The named pairs fix their own keys and defaults for heart rate, rate alert, rate limit, unit and
 * watch reminder. getObj adds Gson deserialization on top of getString. Writes through apply
 * persist asynchronously. Most named setters use commit, which writes synchronously on the calling
 * thread.
 */
package com.solriza.gaofit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.xutils.common.util.LogUtil;

public class SPUtil {
    private final static String SHARED_PREFERENCES_NAME = "GaoFit";

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A key written with one type and read with another makes the SharedPreferences getter
        // throw ClassCastException, so each key must be read back with the type it was stored as.
        return sp.getBoolean(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        sp.apply();
    }

    public static void set_heartRate_open_state(Context context, boolean state) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        sp.putBoolean("heartRate_open_state", state);
        sp.commit();
    }

    public static boolean get_heartRate_open_state(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("heartRate_open_state", false);
    }

    public static void set_rate_alert_state(Context context, boolean state) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        sp.putBoolean("rate_alert_state", state);
        sp.commit();
    }

    public static boolean get_rate_alert_state(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("rate_alert_state", false);
    }

    public static void set_RateLimit(Context context, String limit) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        LogUtil.d("心率上限：" + limit);
        // The limit is stored as a string rather than an int, so it must be read back with
        // get_RateLimit or getString.
        sp.putString("rate_limit", limit);
        sp.commit();
    }

    public static String get_RateLimit(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Returns "120" until a limit has been written.
        return sp.getString("rate_limit", "120");
    }

    public static void unitIsMetric(Context context, boolean isChecked) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        // true means metric. The getter below defaults to true, so metric applies until false is
        // written. This setter uses apply, unlike the other named setters.
        sp.putBoolean("unit", isChecked);
        sp.apply();
    }

    public static boolean unitIsMetric(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("unit", true);
    }

    public static void set_watch_remind_way(Context context, boolean watch_remind_way) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        sp.putBoolean("watch_remind_way", watch_remind_way);
        sp.commit();
    }

    public static boolean get_watch_remind_way(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("watch_remind_way", false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, value);
        sp.apply();
    }

    public static void setFloat(Context context, String key, float value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        sp.putFloat(key, value);
        sp.apply();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        sp.putInt(key, value);
        sp.apply();
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Removes every key in the file, including the named settings, which then fall back to
        // their defaults on the next read.
        sp.edit().clear().apply();
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }

    public static <T> T getObj(Context context, String key, Class<T> tClass) {
        String s = getString(context, key, null);
        // A missing key and an empty string both return null. Any other value must be JSON that
        // Gson can map to tClass, so callers store it as a JSON string through setString.
        if (s == null || s.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(s, tClass);
    }

    /**
     * Pairs with setLong. Values stored under the same key by setInt or setFloat cannot be read
     * here because of the type check.
     */
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        sp.putLong(key, value);
        sp.apply();
    }
}
