// Stand-in for AndroidUtilCode's SPUtils: a named SharedPreferences file with typed get/put and
// clear (an absent int reads -1).
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    final SharedPreferences sp;

    SPUtils(String name, int mode) {
        sp = Utils.app().getSharedPreferences(name, mode);
    }

    /**
     * Each call builds a new wrapper here, while the library caches one per name; both read the
     * same SharedPreferences for that name.
     */
    public static SPUtils getInstance(String name) {
        return new SPUtils(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name, int mode) {
        return new SPUtils(name, mode);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return sp.getInt(key, -1);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
