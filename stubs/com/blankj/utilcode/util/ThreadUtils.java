// Stand-in for AndroidUtilCode's ThreadUtils: posts to the main looper (f = runOnUiThread,
// g = runOnUiThreadDelayed) and c() gives a shared single-thread pool, so queued tasks run in order.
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

    public static void f(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void g(Runnable runnable, long delayMillis) {
        runOnUiThreadDelayed(runnable, delayMillis);
    }

    public static synchronized ExecutorService c() {
        if (single == null) single = Executors.newSingleThreadExecutor();
        return single;
    }
}
