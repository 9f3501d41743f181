package com.tallano.location.toolkit.model;

import org.json.JSONObject;

/**
 * Part of DeviceAssets; nothing fills it, so it writes an empty object.
 */
public class ProductInfo implements MakeJSONObject {
	@Override
	public JSONObject makeJSONObject() {
		return new JSONObject();
	}
}
