package crash;

/**
 * What {@link CrashGuard} reports. Every method runs on the thread that failed.
 */
public interface CrashCallback {
    /** An uncaught exception reached the guard; called first, whatever the thread. */
    void onExceptionCaught(Throwable throwable);

    /** The failed background thread has been given up and the app goes on. */
    void onRecover();

    /** The main thread ended with the exception, so the screen can no longer change. */
    void onBlackScreen(Throwable throwable);

    /** A thread other than the main one ended with the exception. */
    void onUncaughtException(Thread thread, Throwable throwable);
}
