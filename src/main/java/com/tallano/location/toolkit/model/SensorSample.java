/*
 * Pairs a timestamp with location and sensor data strings and an item count, and writes the
 * timestamp and both strings to JSON.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class SensorSample implements MakeJSONObject {
	public long timeStamp;
	public String locationData;
	public String sensorData;
	/**
	 * count is set only by the four-argument constructor and is not included in the JSON.
	 */
	public int count;

	public SensorSample(){
		timeStamp = 0;
		locationData = "";
		sensorData = "";
	}

	/**
	 * Leaves count at 0 and sensorData empty, so the JSON still carries an empty sensorData key
	 * instead of leaving it out.
	 */
	public SensorSample(long time, String locationData) {
		sensorData = "";
		this.timeStamp = time;
		this.locationData = locationData;
	}

	public SensorSample(long time, String locationData, String sensorData, int count) {
		this.timeStamp = time;
		this.locationData = locationData;
		this.sensorData = sensorData;
		this.count = count;
	}

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("timeStamp", timeStamp);
			ret.putOpt("locationData", locationData);
			ret.putOpt("sensorData", sensorData);
		} catch (JSONException e) {
		}
		return ret;
	}
}
