/*
 * Holds a numeric category id and a name, read from a JSON object and written back to one under
 * the same two keys.
 */
package com.tallano.location.toolkit.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Category implements MakeJSONObject, Serializable {
	public Category() {

	}

	public Category(JSONObject data) {
		if (null != data) {
			// A missing id falls back to 0, which PlaceTag treats as no category.
			id = data.optInt("id", 0);
			name = data.optString("name");
		}
	}

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();

		try {
			ret.putOpt("id", id);
			ret.putOpt("name", name);
		} catch (JSONException e) { }

		return ret;
	}

	public int id = 0;
	public String name;
}
