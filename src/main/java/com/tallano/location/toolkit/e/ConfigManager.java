package com.tallano.location.toolkit.e;

import com.tallano.location.toolkit.model.LocationOption;

/**
 * Holds the option the service was last given, for code that has no controller at hand.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    private volatile LocationOption option = new LocationOption();

    public static ConfigManager getInstance() {
        return instance;
    }

    public LocationOption getOption() {
        return option;
    }

    /**
     * A null option keeps the previous one.
     */
    public void setOption(LocationOption option) {
        if (option != null) {
            this.option = option;
        }
    }
}
