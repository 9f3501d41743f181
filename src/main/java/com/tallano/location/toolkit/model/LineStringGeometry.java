/*
 * Models a line geometry as an ordered list of points and writes it as a JSON object whose type is
 * LineString and whose coordinates are nested longitude, latitude pairs.
 */
package com.tallano.location.toolkit.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineStringGeometry implements Geometry<List<LatLng2>> {

	public static final String TYPE = "LineString";

	private List<LatLng2> coordinates;

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public List<LatLng2> getCoordinates() {
		return coordinates;
	}

	@Override
	public JSONObject makeJSONObject() {
		JSONObject result = new JSONObject();
		try {
			result.put("type", getType());
			// A null or empty list leaves out the coordinates key entirely, so only the type is
			// written.
			if (null != coordinates && coordinates.size() > 0) {
				JSONArray array = new JSONArray();
				for (LatLng2 latLng : coordinates) {
					array.put(latLng.toJsonArray());
				}
				result.put("coordinates", array);
			}
			return result;
		} catch (JSONException e) {
		}
		// Reached only when a put throws.
		return null;
	}

	@Override
	public void setCoordinates(List<LatLng2> coordinates) {
		this.coordinates = coordinates;
	}
}
