// Stand-in for AndroidUtilCode's ClickUtils: applySingleDebouncing(view, ms, listener) sets a click
// listener that ignores clicks coming within ms of the last accepted one.
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;

public final class ClickUtils {
    private ClickUtils() {
    }

    public static void applySingleDebouncing(View view, long duration, View.OnClickListener listener) {
        final long[] last = {-duration - 1};
        view.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            if (now - last[0] <= duration) return;
            last[0] = now;
            listener.onClick(v);
        });
    }
}
