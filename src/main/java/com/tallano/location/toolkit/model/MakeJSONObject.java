package com.tallano.location.toolkit.model;

import org.json.JSONObject;

/**
 * A model that writes itself as the JSON the location server reads.
 */
public interface MakeJSONObject {
	JSONObject makeJSONObject();
}
