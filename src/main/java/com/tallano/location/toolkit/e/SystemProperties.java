package com.tallano.location.toolkit.e;

/**
 * Reads an Android system property (android.os.SystemProperties is hidden, so through
 * reflection). Gives def when it is unset or cannot be read.
 */
public class SystemProperties {

    public static String getProperty(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }
}
