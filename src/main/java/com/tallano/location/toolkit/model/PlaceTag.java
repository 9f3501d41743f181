/*
 * Describes a tagged place by type, id, name, code and an optional category, parsed from JSON and
 * written back as JSON.
 */
package com.tallano.location.toolkit.model;

import android.text.TextUtils;

import com.tallano.location.toolkit.e.JsonUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class PlaceTag implements MakeJSONObject, Serializable {
	public PlaceTag(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public PlaceTag(JSONObject data) {
		if (null != data) {
			type = data.optString("type");
			// When type is empty, the value of the @type key is used instead.
			if (TextUtils.isEmpty(type)) {
				type = data.optString("@type");
			}

			// Category(null) leaves id at 0, so a missing category object also triggers the
			// fallback to the first entry of categories.
			category = new Category(data.optJSONObject("category"));
			if (category.id == 0) {
				JSONArray categories = data.optJSONArray("categories");
				if (null != categories && categories.length() > 0) {
					// An absent first element casts to null, which Category accepts; any other
					// non-object element throws here.
					category = new Category((JSONObject) categories.opt(0));
				}
			}
			// An id of 0 marks no usable category, so category ends up null after both lookups
			// fail.
			if (category.id == 0) {
				category = null;
			}
			name = data.optString("name");
			code = data.optString("code");
			id = data.optString("id");
		}
	}

	@Override
	public JSONObject makeJSONObject() {
		JSONObject data = new JSONObject();

		try {
			data.putOpt("type", type);
			data.putOpt("id", id);
			data.putOpt("name", name);
			data.putOpt("category", JsonUtils.getJSONObjectFromMakeJSONObjectOrNull(category));
			data.putOpt("code", code);
		} catch (JSONException e) { }

		return data;
	}

	public String type;
	public Category category;
	public String name;
	public String code;
	public String id;
}
