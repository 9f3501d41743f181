package com.tallano.location.toolkit.e;

import android.content.Context;

/**
 * Whether the user agreed to the location privacy notice, as MapsInitializer.updatePrivacyAgree
 * recorded it. Scans are sent only after that.
 */
public class PrivacyChecker {

    public static boolean getIsAgree(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("location_privacy", Context.MODE_PRIVATE)
                .getBoolean("agree", false);
    }
}
