package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.e.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The location part of a server record. In scene mode main and sub are set, otherwise place.
 */
public class LocationInfo implements MakeJSONObject {
	public long timestamp;
	public Position position;
	public Address address;
	public MainScene place;
	public MainScene main;
	public MainScene sub;
	public List<NearbyPlace> nearbyPlaces;

	/**
	 * Written in the shape LocationRecord(JSONObject, String) reads; a split scene goes back as
	 * its sub place, which carries the main place as parent.
	 */
	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.put("timestamp", timestamp);
			ret.putOpt("position", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(position));
			ret.putOpt("address", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(address));
			MainScene scene = place != null ? place : (sub != null ? sub : main);
			ret.putOpt("place", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(scene));
			ret.putOpt("nearbyPlaces", JsonUtils.getJSONArrayFromMakeJSONObjectOrNull(nearbyPlaces));
		} catch (JSONException e) {
		}
		return ret;
	}
}
