/*
 * Groups device, platform and product details and renders them as one nested JSON object or
 * string, each part converted through JsonUtils.
 */
package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.e.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAssets implements MakeJSONObject {
	
	public boolean isEmpty() {
		// True only when all three parts are null.
		return null == asset && null == platform && null == product;
	}
	
	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			// putOpt skips a null value, so when the helper yields null the part's key is left out
			// instead of being written as null.
			ret.putOpt("asset", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(asset));
			
			ret.putOpt("platform", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(platform));
			
			ret.putOpt("product", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(product));
		} catch (JSONException e) {
		}
		return ret;
	}

	public String toJsonString() {
		JSONObject json = makeJSONObject();
		return json.toString();
	}

	public DeviceInfo asset;
	public PlatformInfo platform;
	public ProductInfo product;
}
