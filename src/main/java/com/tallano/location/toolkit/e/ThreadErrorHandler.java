package com.tallano.location.toolkit.e;

import android.util.Log;

/**
 * Logs an uncaught exception of a toolkit thread instead of letting it end the process.
 */
public enum ThreadErrorHandler implements Thread.UncaughtExceptionHandler {
    EXCEPTION_HANDLER;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.e("WzException", t.getName() + ": " + Log.getStackTraceString(e));
    }
}
