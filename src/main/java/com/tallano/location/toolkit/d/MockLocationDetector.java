/*
 * Tells whether a platform fix is marked as mocked; a null fix gives false.
 */
package com.tallano.location.toolkit.d;

import android.content.Context;
import android.location.Location;
import android.os.Build;

/**
 * Whether a fix came from a mock location provider.
 */
public class MockLocationDetector {

    @SuppressWarnings("deprecation")
    public static boolean getIsMocking(Location location, Context context) {
        if (location == null) {
            return false;
        }
        // API 31 added isMock and deprecated isFromMockProvider, so the call is chosen by SDK
        // level.
        return Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
    }
}
