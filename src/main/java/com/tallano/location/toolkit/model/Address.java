package com.tallano.location.toolkit.model;

import org.json.JSONObject;

/**
 * The address the server resolved for a fix; the object is kept as given.
 */
public class Address implements MakeJSONObject {
	public final JSONObject data;
	public final String country;
	public final String formattedAddress;

	public Address(JSONObject data) {
		this.data = data;
		country = data.optString("country");
		formattedAddress = data.optString("formattedAddress");
	}

	@Override
	public JSONObject makeJSONObject() {
		return data;
	}
}
