/*
 * Records one location fix: time, coordinates, accuracy, speed, heading, vertical accuracy and a
 * mock flag. clone copies every field and gives the copy its own coordinate object. makeJSONObject
 * nests the coordinates under the point key.
 */
package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.e.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置点
 *
 */
@SuppressWarnings("unused")
public class LocationPoint implements MakeJSONObject, Cloneable {
	public long timestamp;
	public boolean valid = true;
	public LatLng2 lngLat = new LatLng2();
	public float accuracy = 0;
	public float velocity = 0;
	public int heading = -1;
	public boolean mock = false;
	public float verticalAccuracy = 0;

	private static final int SPEED_MAX = 1000;
	private static final int BEARING_MAX = 360;

	/**
	 * Accepts speeds above 0 and up to 1000, so 0 and 1000.5 fail while 1000 passes.
	 */
	private static boolean isVelocityValid(float velocity) {
		if (velocity <= 0 || velocity > SPEED_MAX) {
			return false;
		}
		return true;
	}

	/**
	 * Zero or negative accuracy is rejected, and the vertical check below applies the same rule.
	 */
	private static boolean isAccuracyValid(float accuracy) {
		if (accuracy <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Accepts 1 to 360 inclusive, so heading 0 and the default -1 both fail while 360 passes.
	 */
	private static boolean isHeadingValid(int heading) {
		if (heading <= 0 || heading > BEARING_MAX) {
			return false;
		}
		return true;
	}

	private static boolean isVerticalAccuracyValid(float vAccuracy) {
		if (vAccuracy <= 0) {
			return false;
		}
		return true;
	}

	@Override
	public LocationPoint clone() {
		LocationPoint ret = new LocationPoint();
		
		ret.timestamp = this.timestamp;
		
		ret.valid = this.valid;
		
		// The coordinates are cloned rather than shared, so editing the copy's lngLat leaves this
		// point unchanged.
		ret.lngLat = this.lngLat.clone();
		
		ret.accuracy = this.accuracy;
		
		ret.velocity = this.velocity;
		
		ret.heading = this.heading;
		
		ret.mock = this.mock;
		
		ret.verticalAccuracy = this.verticalAccuracy;
		
		return ret;
	}

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("timestamp", timestamp);
			
			ret.putOpt("valid", valid);
			
			ret.putOpt("point", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(lngLat));

			ret.putOpt("mock", mock);

			ret.putOpt("velocity", velocity);

			ret.putOpt("accuracy", accuracy);

			// The heading is written even when it still holds the -1 default.
			ret.putOpt("heading", heading);
			
			ret.putOpt("verticalAccuracy", verticalAccuracy);
		} catch (JSONException e) {
		}
		return ret;
	}
}
