package com.tallano.location;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records the user's answer to the location privacy notice. The location toolkit only sends scans
 * once the notice has been shown and agreed to.
 */
public final class MapsInitializer {

    private static final String PREFS = "location_privacy";

    private MapsInitializer() {
    }

    /**
     * @param isContains whether the app's privacy notice mentions the location service
     * @param isShow     whether the notice has been shown to the user
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        prefs(context).edit()
                .putBoolean("contains", isContains)
                .putBoolean("show", isShow)
                .apply();
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        prefs(context).edit().putBoolean("agree", isAgree).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
