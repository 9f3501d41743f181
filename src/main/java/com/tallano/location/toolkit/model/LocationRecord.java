/*
 * Parses a location lookup response into an id, a location with address, position, place and
 * nearby places, and lists of tags and events, and writes the record back out as JSON. How the
 * place is stored depends on the service mode read from ConfigManager, so that configuration has
 * to be available before a record is parsed. source is taken from the position block, not from the
 * record root.
 */
package com.tallano.location.toolkit.model;

import com.tallano.location.toolkit.e.ConfigManager;
import com.tallano.location.toolkit.e.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class LocationRecord implements MakeJSONObject, Serializable {
	public String id;
	public String source;
	public LocationInfo location;
	public List<Tag> tags;
	public List<Event2> events;
	
	public LocationRecord(String id) {
		this.id = id;
	}

	public LocationRecord(JSONObject record, String source) {
		super();

		// A null record leaves every field null, including id.
		if (null == record) {
			return;
		}

		this.id = record.optString("id");

		JSONObject location = record.optJSONObject("location");

		if (null != location) {
			this.location = new LocationInfo();

			JSONObject addressInfo = location.optJSONObject("address");
			if (null != addressInfo) {
				this.location.address = new Address(addressInfo);
			}

			this.location.timestamp = location.optLong("timestamp");

			JSONObject positionInfo = location.optJSONObject("position");
			if (null != positionInfo) {
				this.location.position = new Position(positionInfo);
				// source is set only when a position block exists.
				this.source = positionInfo.optString("source");
			}

			JSONObject placeInfo = location.optJSONObject("place");
			if (null != placeInfo) {
				MainScene temp = new MainScene(placeInfo);
				// service mode 1 splits the place into main and sub scene
				if (ConfigManager.getInstance().getOption().serviceMode == 1) {
					// With a parent, the parent becomes the main scene and the parsed place the
					// sub scene; without one, the place itself is main and sub is null.
					if (null != temp.parent) {
						this.location.main = temp.parent;
						this.location.sub = temp;
					} else {
						this.location.main = temp;
						this.location.sub = null;
					}
				} else {
					// In any other mode the place is kept whole, and main and sub stay unset.
					this.location.place = temp;
				}
			}

			JSONArray nearbyPlaces = location.optJSONArray("nearbyPlaces");

			// An empty array is treated like a missing one, leaving nearbyPlaces null rather than
			// an empty list.
			if (null != nearbyPlaces && nearbyPlaces.length() > 0) {
				this.location.nearbyPlaces = new ArrayList<>();

				for (int i=0; i<nearbyPlaces.length(); i++) {
					try {
						// A non-object entry throws ClassCastException, which the catch below
						// swallows so that only this entry is skipped.
						JSONObject o = (JSONObject) nearbyPlaces.opt(i);
						if (null != o) {
							NearbyPlace place = new NearbyPlace();
							place.name = o.optString("name");
							place.type = o.optString("type");

							JSONArray categories = o.optJSONArray("categories");
							if (null != categories && categories.length() > 0) {
								place.categories = new ArrayList<>();

								for (int j=0; j<categories.length(); ++j) {
									// A non-object category also throws here and drops the whole
									// place, not just the category, because the catch wraps the
									// entire entry.
									JSONObject c = (JSONObject) categories.opt(j);
									if (null != c) {
										Category cat = new Category();
										cat.id = c.optInt("id", 0);
										cat.name = c.optString("name");
										place.categories.add(cat);
									}
								}
							}

							JSONObject distanceObject = o.optJSONObject("distance");
							if (null != distanceObject) {
								// Only the straight-line distance is kept, and optDouble gives NaN
								// when line is absent.
								place.distance = distanceObject.optDouble("line");
							}

							this.location.nearbyPlaces.add(place);
						}
					} catch (Exception e) { }
				}
			}
		}

		JSONArray tags = record.optJSONArray("tags");

		// As with nearby places, an empty tags array leaves tags null.
		if (null != tags && tags.length() > 0) {
			this.tags = new ArrayList<>();

			for (int i=0; i<tags.length(); i++) {
				// Unlike nearby places, these casts have no try block, so a non-object tag or
				// event entry makes the constructor throw.
				JSONObject o = (JSONObject) tags.opt(i);
				if (null != o) {
					Tag tag = new Tag(o.optString("id"), o.optString("name"));
					this.tags.add(tag);
				}
			}
		}

		JSONArray events = record.optJSONArray("events");

		if (null != events && events.length() > 0) {
			this.events = new ArrayList<>();

			for (int i=0; i<events.length(); i++) {
				JSONObject o = (JSONObject) events.opt(i);
				if (null != o) {
					// Fields are copied one by one here, with the same defaults that the
					// Event2(JSONObject) constructor gives.
					Event2 event = new Event2();
					event.id = o.optString("id");
					event.name = o.optString("name");
					event.type = o.optString("type");
					event.timestamp = o.optLong("timestamp");
					event.startTime = o.optLong("startTime");
					event.endTime = o.optLong("endTime");

					this.events.add(event);
				}
			}
		}
	}

	@Override
	public JSONObject makeJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("id", id);

			ret.putOpt("source", source);

			ret.putOpt("tags", JsonUtils.getJSONArrayFromMakeJSONObjectOrNull(tags));

			ret.putOpt("events", JsonUtils.getJSONArrayFromMakeJSONObjectOrNull(events));

			ret.putOpt("location", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(location));
		} catch (JSONException e) {
		}
		return ret;
	}

	public String toJsonString() {
		JSONObject json = makeJSONObject();
		return json.toString();
	}
}
