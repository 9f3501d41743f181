package com.tallano.location.toolkit.e;

import com.tallano.location.toolkit.model.MakeJSONObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON helpers for the models. The OrNull methods give null for null input so putOpt leaves the
 * key out.
 */
public class JsonUtils {

    public static JSONObject getJSONObjectFromMakeJSONObjectOrNull(MakeJSONObject object) {
        return object == null ? null : object.makeJSONObject();
    }

    /**
     * Null for a null or empty list.
     */
    public static JSONArray getJSONArrayFromMakeJSONObjectOrNull(List<? extends MakeJSONObject> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (MakeJSONObject item : list) {
            if (item != null) {
                array.put(item.makeJSONObject());
            }
        }
        return array;
    }

    /**
     * Appends the strings as a JSON array, e.g. ["address","position"].
     */
    public static void getJsonFromStringList(List<String> list, StringBuilder out) {
        out.append(new JSONArray(list).toString());
    }
}
