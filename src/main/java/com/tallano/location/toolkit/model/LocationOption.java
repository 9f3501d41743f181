package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.e.ToolkitUtils;

import java.io.Serializable;

/**
 * The locate settings the client sends to the service (serialized into "BUNDLE_OPTION").
 * Times are in milliseconds.
 */
public class LocationOption implements Serializable {
	private static final long serialVersionUID = 1L;

	public String coordinateType = "gcj02";
	public int countPerSync = 1;
	public String deviceId;
	public String userId;
	/** sensor samples per second */
	public int frequency = 20;
	public int httpTimeout = 10 * 1000;
	public int interval = 10 * 1000;
	/** longest sensor recording before it is uploaded */
	public int sensorMaxLength = 60 * 1000;
	public int wifiListMaxCount = 30;
	/** 0 locate, 1 scene, 2 geofence */
	public int serviceMode = 0;
	public boolean isAllowBack;
	public boolean isCanLockLocation;
	public boolean isFastLocation;
	public boolean isLocateOnce;
	public boolean isNeedAddress = true;
	public boolean isNeedLocationid;
	public boolean isNeedPosition = true;
	public boolean isNeedScenario = true;
	public boolean isNeedTag;
	public boolean isRequiredWifi;
	public boolean isUsingSensor;
	public boolean allowWifiScan = true;
	public LocationMode locationMode = LocationMode.BATTERY_SAVING;
	public TransportMode transportMode = TransportMode.AUTO;
	public String reportUrls;
	public String traceUrl;

	/**
	 * Clamps value into [min, max].
	 */
	public static int getValidValue(int value, int min, int max) {
		return ToolkitUtils.getValidValue(value, min, max);
	}
}
