/*
 * Parses a cached location JSON string into a LocationRecord and, only when that parse succeeds,
 * hands the raw string to LocationCache as the last fast location. In both paths the track id is
 * attached only when the options ask for a location id; otherwise an empty string is passed.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;

import com.tallano.location.toolkit.e.LocationCache;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.model.LocationRecord;
import com.tallano.location.toolkit.model.LocationTrack;

import org.json.JSONObject;

class LastLocationCache {

    /**
     * 从缓存数据解析成LocationRecord
     *
     * @param result  String
     * @param options LocationOption
     * @param track   LocationTrack
     * @return LocationRecord
     */
    public static LocationRecord parseLocation(String result, LocationOption options,
                                               LocationTrack track) {
        LocationRecord record;
        // Any exception is turned into a null return, whether from malformed JSON or from null
        // options or track, so callers must check for null.
        try {
            JSONObject obj = new JSONObject(result);
            record = new LocationRecord(obj, options.isNeedLocationid ? track.id : "");
        } catch (Exception e) {
            return null;
        }
        return record;
    }

    /**
     * 缓存最后的定位结果
     *
     * @param result  String
     * @param options LocationOption
     * @param track   LocationTrack
     * @param context Context
     */
    public static void cacheLocation(String result, LocationOption options, LocationTrack track,
                                     Context context) {
        LocationRecord record = parseLocation(result, options, track);
        // The parse acts only as validation: the original string is stored, not the parsed record.
        if (record != null) {
            LocationCache.cacheLastFastLocation(result, options.isNeedLocationid ? track.id : "",
                    context);
        }
    }
}
