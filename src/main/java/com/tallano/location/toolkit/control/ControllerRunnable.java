package com.tallano.location.toolkit.control;

import android.util.Log;

import com.tallano.location.toolkit.e.Logger;

/**
 * One tick of a controller's timer. An exception is logged so the timer keeps running.
 */
class ControllerRunnable implements Runnable {
    private final BaseController controller;

    ControllerRunnable(BaseController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            controller.beforeProcess();
            controller.process();
        } catch (Throwable e) {
            Logger.e("WzException", Log.getStackTraceString(e));
        }
    }
}
