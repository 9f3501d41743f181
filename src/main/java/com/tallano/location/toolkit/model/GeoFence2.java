/*
 * Represents a geofence detection event: which fence, whether the device entered, stayed inside or
 * exited, and an online or offline tag. It maps the service's detection and tag strings to enum
 * values and back. It can also travel as text, since toBase64 Java-serializes the object and
 * Base64-encodes the bytes while fromBase64 reverses both steps.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;
import android.util.Base64;

import com.tallano.location.toolkit.e.SerializationUtil;

import java.io.Serializable;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class GeoFence2 implements MakeJSONObject, Serializable {
	public GeoFence fence;
	public GeoFenceEventType type;
	public GeoFenceTag tag;

	public GeoFence2() { }

	public GeoFence2(String info) throws JSONException {
		this(new JSONObject(info));
	}

	/**
	 * Unknown or missing detection or tag strings leave type or tag null, because optString
	 * returns an empty string that no case matches.
	 */
	public GeoFence2(JSONObject info) {
		JSONObject container = info.optJSONObject("geofence");
		if (null != container) {
			fence = new GeoFence();
			fence.id = container.optString("id");
			fence.name = container.optString("name");
		}
		String detection = info.optString("detection");
		switch (detection) {
			case "enter":
				type = GeoFenceEventType.ENTER;
				break;
			case "inside":
				type = GeoFenceEventType.STAY;
				break;
			case "exit":
				type = GeoFenceEventType.OUT;
				break;
		}
		String t = info.optString("tag");
		if (!TextUtils.isEmpty(t)) {
			switch (t) {
				case "online":
					tag = GeoFenceTag.ONLINE;
					break;
				case "offline":
					tag = GeoFenceTag.OFFLINE;
					break;
			}
		}
	}

	/**
	 * Reads three more fence fields than the one-argument form and takes the tag from the caller
	 * instead of from JSON.
	 */
	public GeoFence2(JSONObject info, GeoFenceTag tag) {
		JSONObject container = info.optJSONObject("geofence");
		if (null != container) {
			fence = new GeoFence();
			fence.id = container.optString("id");
			fence.name = container.optString("name");
			fence.tenant = container.optString("tenant");
			fence.application = container.optString("application");
			fence.validTime = container.optString("validTime");
		}
		String detection = info.optString("detection");
		switch (detection) {
			case "enter":
				type = GeoFenceEventType.ENTER;
				break;
			case "inside":
				type = GeoFenceEventType.STAY;
				break;
			case "exit":
				type = GeoFenceEventType.OUT;
				break;
		}

		this.tag = tag;
	}

	@SuppressWarnings("unchecked")
	public static GeoFence2 fromBase64(String data) {
		byte[] dataBytes = Base64.decode(data, Base64.DEFAULT);
		return SerializationUtil.getFromSerializableBytes(dataBytes, GeoFence2.class);
	}

	@Override
	public JSONObject makeJSONObject() {
		try {
			JSONObject result = new JSONObject();
			// Any failure, including a null fence, type or tag (switching on a null enum throws),
			// is caught and makes the method return null instead of a partial object.
			result.put("geofence", fence.makeJSONObject());
			switch (type) {
				case ENTER:
					result.put("detection", "enter");
					break;
				case STAY:
					result.put("detection", "inside");
					break;
				case OUT:
					result.put("detection", "exit");
					break;
			}
			switch (tag) {
				case ONLINE:
					result.put("tag", "online");
					break;
				case OFFLINE:
					result.put("tag", "offline");
					break;
			}

			return result;
		} catch (Exception e) {
		}

		return null;
	}

	public String toBase64() {
		byte[] dataBytes = SerializationUtil.toSerializable(this);
		if (null != dataBytes) {
			byte[] encode = Base64.encode(dataBytes, Base64.DEFAULT);
			// Base64 output is ASCII, so decoding it with the platform charset gives the same
			// text.
			return new String(encode, Charset.defaultCharset());
		} else {
			// An empty string marks that serialization produced no bytes.
			return "";
		}
	}
}
