package com.tallano.location.toolkit.model;

import org.json.JSONObject;

/**
 * A place (scene) the server matched, with the place containing it (parent) if any. The object is
 * kept as given so it can be written back unchanged.
 */
public class MainScene implements MakeJSONObject {
	public final JSONObject data;
	public MainScene parent;

	public MainScene(JSONObject data) {
		this.data = data;
		JSONObject p = data.optJSONObject("parent");
		if (null != p) {
			parent = new MainScene(p);
		}
	}

	@Override
	public JSONObject makeJSONObject() {
		return data;
	}
}
