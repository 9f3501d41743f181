package com.tallano.location.toolkit.control;

import com.tallano.location.toolkit.model.AppConfig;
import com.tallano.location.toolkit.model.LocationOption;

/**
 * A timed piece of the location service: started with an interval and a first delay (ms), it
 * runs process() on each tick until stopped.
 */
public interface Controller {
    void init(AppConfig config);

    boolean isRunning();

    void start(int interval, int delay, LocationOption locationOption);

    void stop();

    void process();

    void onDestroy();
}
