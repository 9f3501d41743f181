package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.toolkit.model.LocationOption;

/**
 * Battery saving from the motion sensors: with isUsingSensor set, the device counts as active
 * only while MotionSensorController sees it turn; without sensors it is always active.
 */
public class SensorController implements BatterySavingManager {
    private static final SensorController instance = new SensorController();

    private final MotionSensorController motion = MotionSensorController.getInstance();
    private volatile LocationOption profile;

    public static SensorController getInstance() {
        return instance;
    }

    @Override
    public void init(Context context) {
        motion.init(context);
    }

    @Override
    public boolean isActive() {
        LocationOption option = profile;
        return option == null || !option.isUsingSensor || motion.isRotate();
    }

    @Override
    public void startProfile(int interval, int delay, LocationOption locationOption) {
        profile = locationOption;
        motion.startSensor(interval, delay, locationOption);
    }

    @Override
    public void stopProfile() {
        motion.stopSensor();
    }
}
