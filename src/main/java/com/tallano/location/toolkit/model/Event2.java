/*
 * Describes a named, typed event with a start and end time, parsed from JSON and written back as a
 * JSON object or string.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Event2 implements MakeJSONObject, ToJson{
	public Event2() { }

	/**
	 * obj must not be null; absent keys give empty strings and 0 from the opt getters.
	 */
	public Event2(JSONObject obj) {
		name = obj.optString("name");
		type = obj.optString("type");
		startTime = obj.optLong("startTime");
		endTime = obj.optLong("endTime");
		timestamp = obj.optLong("timestamp");
		id = obj.optString("id");
	}


	@Override
	public JSONObject makeJSONObject() {
		JSONObject result = new JSONObject();
		try {
			// timestamp is read in but not written out, so a round trip through makeJSONObject
			// loses it.
			result.putOpt("id", id);
			result.putOpt("name", name);
			result.putOpt("type", type);
			result.putOpt("startTime", startTime);
			result.putOpt("endTime", endTime);
		} catch (JSONException e) {
		}
		return result;
	}

	@Override
	public String toJsonString() {
		JSONObject event = makeJSONObject();
		return event.toString();
	}


	public String type;
	public String name = "";
	public long startTime = 0;
	public long endTime = 0;
	public long timestamp = 0;
	public String id = "";
}
