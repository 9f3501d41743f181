/*
 * Reads a located point from a server JSON object and writes it back with the same keys. Any
 * absent numeric field reads as 0.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A located point with its accuracy (m), source ("gnss", "wifi", "cell", ...), time (ms),
 * velocity (m/s) and heading (degrees).
 */
public class Position implements MakeJSONObject {
	public LatLng2 point;
	public double accuracy;
	public String source;
	public long timestamp;
	public double velocity;
	public double heading;

	public Position() {
	}

	public Position(JSONObject data) {
		JSONObject p = data.optJSONObject("point");
		if (null != p) {
			// A point object that lacks its coordinates yields zeros rather than a null point.
			point = new LatLng2(p.optDouble("longitude", 0), p.optDouble("latitude", 0));
			point.altitude = p.optDouble("altitude", 0);
		}
		accuracy = data.optDouble("accuracy", 0);
		// An absent source reads as an empty string rather than null, so it is written back as
		// that string.
		source = data.optString("source");
		timestamp = data.optLong("timestamp");
		velocity = data.optDouble("velocity", 0);
		heading = data.optDouble("heading", 0);
	}

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			// Only point is left out when null; the numeric fields are always written, zeros
			// included.
			if (null != point) ret.put("point", point.makeJSONObject());
			ret.put("accuracy", accuracy);
			ret.putOpt("source", source);
			ret.put("timestamp", timestamp);
			ret.put("velocity", velocity);
			ret.put("heading", heading);
		} catch (JSONException e) {
		}
		return ret;
	}
}
