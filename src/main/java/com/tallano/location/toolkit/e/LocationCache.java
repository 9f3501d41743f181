/*
 * Persists location records in one private preferences file, each entry as two strings: the JSON
 * under its key and the track id under key + "_id". Writes go through apply; reads parse the JSON
 * back into a LocationRecord and put the stored track id on it. A null Context makes writes do
 * nothing and reads give null.
 */
package com.tallano.location.toolkit.e;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tallano.location.toolkit.model.LocationRecord;

import org.json.JSONObject;

/**
 * Stores the last location results (record JSON and track id) in preferences: the fast location
 * under a fixed key, the last server answer under the key the caller names.
 */
public class LocationCache {

    private static final String PREFS = "wz_location_cache";
    private static final String FAST = "fast_location";

    public static void cacheLastFastLocation(String json, String trackId, Context context) {
        store(context, FAST, json, trackId);
    }

    public static LocationRecord getLastFastWzlocation(Context context) {
        return load(context, FAST);
    }

    public static void cacheLastWzlocation(String json, String trackId, Context context, String key) {
        store(context, key, json, trackId);
    }

    public static LocationRecord getLastTrackResp(Context context, String key) {
        return load(context, key);
    }

    private static void store(Context context, String key, String json, String trackId) {
        if (context == null) {
            return;
        }
        // apply updates the in-memory map at once and writes the file in the background, so a load
        // right after in the same process already sees the new value.
        prefs(context).edit().putString(key, json).putString(key + "_id", trackId).apply();
    }

    /**
     * Null when nothing is stored or it does not parse.
     */
    private static LocationRecord load(Context context, String key) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = prefs(context);
        String json = prefs.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            LocationRecord record = new LocationRecord(new JSONObject(json), null);
            String trackId = prefs.getString(key + "_id", "");
            if (!TextUtils.isEmpty(trackId)) {
                // The stored id replaces any id from the JSON; an empty or missing one keeps the
                // parsed id.
                record.id = trackId;
            }
            return record;
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        // The application context is used so no short-lived Activity context is held.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
