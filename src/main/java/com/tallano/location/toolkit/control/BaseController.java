/*
 * Runs a subclass's periodic work on a single-thread scheduled executor that start() creates and
 * stop() shuts down. The volatile running flag records whether a timer is active. start() may also
 * register the controller with ScreenStateReceiver, and it creates no timer while the screen is
 * off.
 */
package com.tallano.location.toolkit.control;

import com.tallano.location.toolkit.model.AppConfig;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.e.ToolkitUtils;

import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class BaseController implements Controller {
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> scheduledTask;

    protected LocationOption locateOptions;
    protected AppConfig config;
    volatile boolean running = false;//是否正在运行

    @Override
    public void init(AppConfig config) {
        this.config = config;
    }

    public abstract void beforeProcess();

    private volatile Timer timer = new Timer();

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start(int interval, int delay, LocationOption locationOption) {
        // The interval goes through ToolkitUtils.getValidValue with bounds 2000 and
        // Integer.MAX_VALUE before the running check, so the scheduled period is whatever that
        // call returns.
        interval = ToolkitUtils.getValidValue(interval, 2000, Integer.MAX_VALUE);
        if (running) {
            return;
        }

        if (!((this instanceof SensorServiceController) && locationOption != null && locationOption.isLocateOnce )) {//传感器单次定位时不交由屏幕状态控制
            if (locationOption != null && !locationOption.isCanLockLocation) {
                ScreenStateReceiver.getInstance().addController(this, interval, delay);
            }
        }

        boolean isRunning = true;
        // With the screen off no executor is created and running stays false, so a later start()
        // call is not blocked by the early return below.
        if (!ScreenStateReceiver.getInstance().isScreenOn()) {//屏幕关闭时不启动计时器
            isRunning = false;
        } else {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduledTask = scheduler.scheduleAtFixedRate(new ControllerRunnable(this), delay, interval, TimeUnit.MILLISECONDS);
        }
        running = isRunning;
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        if (scheduledTask != null) {
            // cancel(true) may interrupt a tick that is already executing.
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
        if (scheduler != null) {
            scheduler.shutdown();
        }
        // Dropping the executor lets the next start() build a new one, because a shut-down
        // executor accepts no further tasks.
        scheduler = null;
        running = false;
    }
}
