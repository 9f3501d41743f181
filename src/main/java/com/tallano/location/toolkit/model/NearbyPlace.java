/*
 * Writes one nearby place as JSON for the server record, skipping a null name, type or category
 * list.
 */
package com.tallano.location.toolkit.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place near the fix; distance in metres.
 */
public class NearbyPlace implements MakeJSONObject {
	public String name;
	public String type;
	public double distance;
	public List<Category> categories;

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("name", name);
			ret.putOpt("type", type);
			ret.putOpt("categories", com.tallano.location.toolkit.e.JsonUtils.getJSONArrayFromMakeJSONObjectOrNull(categories));
			// Distance is nested, so 12.5 becomes "distance": {"line": 12.5}.
			ret.put("distance", new JSONObject().put("line", distance));
		} catch (JSONException e) {
		}
		return ret;
	}
}
