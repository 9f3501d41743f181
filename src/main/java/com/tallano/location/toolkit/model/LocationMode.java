package com.tallano.location.toolkit.model;

/**
 * Which sources a locate uses: HIGHT_ACCURACY Wi-Fi, cell and GNSS; BATTERY_SAVING Wi-Fi and cell;
 * DEVICE_SENSORS GNSS; INDOORS_BE Bluetooth; NORMAL_MODE all of them without filtering.
 */
public enum LocationMode {
	HIGHT_ACCURACY,
	BATTERY_SAVING,
	DEVICE_SENSORS,
	INDOORS_BE,
	NORMAL_MODE
}
