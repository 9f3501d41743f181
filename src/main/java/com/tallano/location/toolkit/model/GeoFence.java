/*
 * Fence data written to JSON for the server, string fields through putOpt so null ones are left
 * out; each geometry writes its own object into the "geometries" array.
 */
package com.tallano.location.toolkit.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 围栏: a round fence has one CircleGeometry and a pointRadius in metres, a polygon one
 * LineStringGeometry.
 */
public class GeoFence implements MakeJSONObject, Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String tenant;
	public String application;
	public String validTime;
	public int pointRadius;
	public List<Geometry> geometries;

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("id", id);
			ret.putOpt("name", name);
			ret.putOpt("tenant", tenant);
			ret.putOpt("application", application);
			ret.putOpt("validTime", validTime);
			// A radius of 0 counts as unset and is omitted, so polygon fences carry no
			// pointRadius.
			if (pointRadius != 0) ret.put("pointRadius", pointRadius);
			if (null != geometries && geometries.size() > 0) {
				JSONArray array = new JSONArray();
				for (Geometry geometry : geometries) {
					array.put(geometry.makeJSONObject());
				}
				ret.put("geometries", array);
			}
		} catch (JSONException e) {
		}
		// After a JSONException the object holds only the keys written before it.
		return ret;
	}
}
