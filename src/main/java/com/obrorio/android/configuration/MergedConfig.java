package com.obrorio.android.configuration;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// A copy of the config that changes are merged into
public final class MergedConfig {

    private final JSONObject json;

    MergedConfig(JSONObject config) throws JSONException {
        json = new JSONObject(config.toString());
    }

    public void merge(JSONObject changes) throws JSONException {
        merge(json, changes);
    }

    // Objects merge key by key, any other value replaces the old one
    static void merge(JSONObject into, JSONObject changes) throws JSONException {
        Iterator<String> keys = changes.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = changes.get(key);
            JSONObject old = into.optJSONObject(key);
            if (old != null && value instanceof JSONObject) {
                merge(old, (JSONObject) value);
            } else {
                // a copy, so the two configs never share a node
                into.put(key, value instanceof JSONObject ? new JSONObject(value.toString()) : value);
            }
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
