/*
 * Holds a longitude, latitude and altitude triple that can be copied with clone and written as a
 * JSON object or as a longitude, latitude array.
 */
package com.tallano.location.toolkit.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class LatLng2 implements MakeJSONObject, Serializable {
	public double longitude = 0.0;
	public double latitude = 0.0;
	public double altitude = 0.0;

	public LatLng2() { }

	// Longitude comes first, matching the order used in toJsonArray.
	public LatLng2(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	public LatLng2 clone() {
		LatLng2 ret = new LatLng2();
		
		ret.longitude = this.longitude;
		
		ret.latitude = this.latitude;

		ret.altitude = this.altitude;
		
		return ret;
	}

	public boolean isValid() {
		// A zero in either coordinate counts as unset, so a point exactly on the equator or the
		// prime meridian also reads as invalid.
		return (this.longitude != 0 && this.latitude != 0);
	}

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("longitude", longitude);
			
			ret.putOpt("latitude", latitude);

			ret.putOpt("altitude", altitude);
		} catch (JSONException e) {
		}
		return ret;
	}

	// Altitude is dropped, giving a two-element array in longitude, latitude order, as
	// LineStringGeometry uses for each point.
	public JSONArray toJsonArray() {
		JSONArray result = new JSONArray();
		try {
			result.put(longitude);
			result.put(latitude);
			return result;
		} catch (JSONException e) { }
		return null;
	}
}
