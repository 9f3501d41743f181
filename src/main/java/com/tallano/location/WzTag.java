/*
 * Holds a tag id and name, set directly or read from a JSON object, and prints them as "id=...;
 * name=...".
 */
package com.tallano.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标记
 */
public final class WzTag {

    private String id;

    private String name;

    public WzTag() {
        super();
    }

    public WzTag(String id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    public WzTag(JSONObject obj) {
        // getString throws when a key is missing and the exception is swallowed. A missing "id"
        // therefore leaves both fields null, and a missing "name" leaves only name null.
        try {
            this.id = obj.getString("id");
            this.name = obj.getString("name");
        } catch (JSONException e) {

        }
    }

    /**
     * 获取标记 id
     */
    public String getId() {
        return this.id;
    }

    /**
     * 获取标记名
     */
    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return "id=" + this.id + "; name=" + this.name;
    }
}
