// Stand-in for AndroidUtilCode's ThreadUtils: runOnUiThread and runOnUiThreadDelayed post to the
// main looper; getSinglePool() gives a shared single-thread pool, so queued tasks run in order.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ExecutorService single;

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else MAIN.post(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static synchronized ExecutorService getSinglePool() {
        if (single == null) single = Executors.newSingleThreadExecutor();
        return single;
    }
}
