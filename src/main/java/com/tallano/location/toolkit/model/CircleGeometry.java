/*
 * Point geometry of a round fence, written as an object with "type" "Point" and the centre's
 * coordinates array.
 */
package com.tallano.location.toolkit.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The centre of a round fence; the radius is the fence's pointRadius.
 */
public class CircleGeometry implements Geometry<LatLng2> {

	public static final String TYPE = "Point";

	private LatLng2 coordinates;

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public LatLng2 getCoordinates() {
		return coordinates;
	}

	@Override
	public void setCoordinates(LatLng2 coordinates) {
		this.coordinates = coordinates;
	}

	@Override
	public JSONObject makeJSONObject() {
		JSONObject result = new JSONObject();
		try {
			result.put("type", getType());
			// The coordinates key is left out when no centre is set.
			if (null != coordinates) {
				result.put("coordinates", coordinates.toJsonArray());
			}
			return result;
		} catch (JSONException e) {
		}
		// Reached only when a put throws JSONException.
		return null;
	}
}
