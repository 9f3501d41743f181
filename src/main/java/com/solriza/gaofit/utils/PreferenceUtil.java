package com.solriza.gaofit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.common.util.LogUtil;

/**
 * SharepPreference封装工具类
 */
public class PreferenceUtil {
    /**
     * 默认SharepPreference
     *
     * @param type
     * @return
     */
    private static SharedPreferences getSharedPreferences(Context type) {
        // All values live in one private file named "GaoFit". Keys from every method here share
        // that single namespace.
        return type.getSharedPreferences("GaoFit", Context.MODE_PRIVATE);
    }

    /**
     * 获取Boolean类型的值
     *
     * @param type
     * @param key
     * @return
     */
    public static boolean getBoolean2(Context type, String key, boolean defaultValue) {
        return getSharedPreferences(type).getBoolean(key, defaultValue);
    }

    /**
     * 获取int类型的值
     *
     * @param type
     * @param key
     * @return
     */
    public static int getInt2(Context type, String key, int defaultValue) {
        // Reading a key that was stored under another type throws ClassCastException instead of
        // returning the default.
        return getSharedPreferences(type).getInt(key, defaultValue);
    }

    /**
     * 获取String类型的值
     *
     * @param type
     * @param key
     * @return
     */
    public static String getString2(Context type, String key, String defaultValue) {
        return getSharedPreferences(type).getString(key, defaultValue);
    }

    /**
     * 返回当前用户心率上限
     *
     * @param type
     * @return
     */
    public static String getRateLimit(Context type) {
        // The limit is stored as a String, and the default is "120" when nothing has been saved.
        return getSharedPreferences(type).getString("rate_limit", "120");
    }

    /**
     * 心率定时测量开启状态
     *
     * @param type
     * @return
     */
    public static boolean getHeartRateOpenState(Context type) {
        return getSharedPreferences(type).getBoolean("heartRate_open_state", false);
    }

    /**
     * 当前用户心率报警
     *
     * @param type
     * @return
     */
    public static boolean getRateAlertState(Context type) {
        return getSharedPreferences(type).getBoolean("rate_alert_state", false);
    }

    /**
     * 手环提醒方式
     *
     * @param type
     * @return
     */
    public static boolean getWatchRemindWay(Context type) {
        return getSharedPreferences(type).getBoolean("watch_remind_way", false);
    }

    /**
     * 移除一个SharedPreference
     *
     * @param type
     * @param key
     */
    public static void remove2(Context type, String key) {
        getSharedPreferences(type).edit().remove(key).apply();
    }



    /**
     * 存储一个boolean类型的值
     *
     * @param type
     * @param key
     * @param value
     */
    public static void putBoolean(Context type, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(type).edit();
        editor.putBoolean(key, value);
        // apply() writes asynchronously. The setters below use commit(), which writes before
        // returning.
        editor.apply();
    }

    /**
     * 存储一个int类型的值
     *
     * @param type
     * @param key
     * @param value
     */
    public static void putInt(Context type, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(type).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * 存储一个String类型的值
     *
     * @param type
     * @param key
     * @param value
     */
    public static void putString(Context type, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(type).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 设置心率上限
     *
     * @param type
     * @param rate_limit
     */
    public static void setRateLimit(Context type, String rate_limit) {
        SharedPreferences.Editor editor = getSharedPreferences(type).edit();
        LogUtil.d("心率上限：" + rate_limit);
        editor.putString("rate_limit", rate_limit);
        // commit() blocks until the value is written, unlike the apply()-based put methods.
        editor.commit();
    }

    /**
     * 设置心率测量后台定时测量状态
     *
     * @param type
     * @param heartRateOpenState 是否开启后台定时测量,默认关闭
     */
    public static void setHeartRateOpenState(Context type, boolean heartRateOpenState) {
        SharedPreferences.Editor editor = getSharedPreferences(type).edit();
        editor.putBoolean("heartRate_open_state", heartRateOpenState);
        editor.commit();
    }

    /**
     * 设置当前用户心率报警
     *
     * @param type
     * @param state true:开启心率报警,false:关闭心率报警;默认关闭
     */
    public static void setRateAlertState(Context type, boolean state) {
        SharedPreferences.Editor editor = getSharedPreferences(type).edit();
        editor.putBoolean("rate_alert_state", state);
        editor.commit();
    }
    /**
     * 设置手环提醒方式
     *
     * @param type
     * @param state
     */
    public static void setWatchRemindWay(Context type, boolean state) {
        SharedPreferences.Editor editor = getSharedPreferences(type).edit();
        editor.putBoolean("watch_remind_way", state);
        editor.commit();
    }
    /**
     * 设置公英制单位
     *
     * @param type
     */
    public static void setUnit(Context type, boolean unit) {
        SharedPreferences.Editor editor = getSharedPreferences(type).edit();
        editor.putBoolean("unit", unit);
        editor.apply();
    }
    /**
     * 获取公英制单位,默认true
     *
     * @param type
     */
    public static boolean getUnit(Context type) {
        // Imperial or metric defaults to true when nothing has been saved.
        return getSharedPreferences(type).getBoolean(
       "unit", true);
    }

}
