/*
 * Bundles the device details with either a locate's observations or sensor recordings, and writes
 * each part as nested JSON; putOpt leaves out null parts. toJsonString is just the text form of
 * makeJSONObject.
 */
package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.e.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is posted to the trace server: a locate's observations or a sensor recording, with the
 * device it comes from.
 */
public class LocationTrack implements ToJson {
	public String id;
	public long timestamp;
	public String sdkVersion;
	public DeviceInfo device;
	public LocationRequest2 observations;
	public List<SensorData> sensorDatas;

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("id", id);
			ret.put("timestamp", timestamp);
			ret.putOpt("sdkVersion", sdkVersion);
			ret.putOpt("device", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(device));
			ret.putOpt("observations", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(observations));
			// The sensorDatas list is written under the key "sensors", not under its field name.
			ret.putOpt("sensors", JsonUtils.getJSONArrayFromMakeJSONObjectOrNull(sensorDatas));
		} catch (JSONException e) {
		}
		return ret;
	}

	@Override
	public String toJsonString() {
		return makeJSONObject().toString();
	}
}
