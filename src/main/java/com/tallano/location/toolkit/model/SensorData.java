/*
 * Writes one sensor recording as JSON. The metadata is always written; values are written as an
 * array only when the list is set.
 */
package com.tallano.location.toolkit.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sensor's recording: x, y, z triples scaled to integers (precision decimal digits).
 */
public class SensorData implements MakeJSONObject {
	public String name;
	public int frequency;
	public int precision;
	public long startTime;
	public long endTime;
	public List<Integer> values;

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("name", name);
			ret.put("frequency", frequency);
			ret.put("precision", precision);
			ret.put("startTime", startTime);
			ret.put("endTime", endTime);
			// A null values list leaves the key out, while an empty list writes [].
			if (values != null) ret.put("values", new JSONArray(values));
		} catch (JSONException e) {
		}
		return ret;
	}
}
