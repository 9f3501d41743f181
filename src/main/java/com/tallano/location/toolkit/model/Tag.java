/*
 * Pairs an id with a name and writes both as JSON, leaving out either one when it is null.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Tag implements MakeJSONObject {
	public String id;
	public String name;

	public Tag(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("id", id);
			ret.putOpt("name", name);
		} catch (JSONException e) {
		}
		return ret;
	}
}
