package com.solriza.gaofit.utils;

import android.content.Context;

/**
 * App-wide state flags kept in the shared preferences.
 */
public class AppStateUtil {

    /**
     * Marks whether the app is in the unbound state (no watch bound).
     */
    public static void setUnbound(Context context, boolean unbound) {
        PreferenceUtil.putBoolean(context, "UNBOUND", unbound);
    }
}
