package crash;

import android.app.Application;
import android.os.Looper;

/**
 * Takes over uncaught exceptions for the whole process. An exception that ends a background
 * thread is reported and the app goes on; one that ends the main thread is reported as a black
 * screen, since nothing can be drawn any more, and the callback decides how to end the process.
 */
public final class CrashGuard {

    private static boolean installed;

    private CrashGuard() {
    }

    /**
     * Installs the guard once; later calls are ignored.
     */
    public static synchronized void install(Application application, final CrashCallback callback) {
        if (installed) return;
        installed = true;
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            callback.onExceptionCaught(throwable);
            if (thread == Looper.getMainLooper().getThread()) {
                callback.onBlackScreen(throwable);
            } else {
                callback.onUncaughtException(thread, throwable);
                callback.onRecover();
            }
        });
    }
}
