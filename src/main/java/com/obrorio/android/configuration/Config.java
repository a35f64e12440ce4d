/*
 * Each Config wraps one JSONObject node and shares the root and store of the node it came from.
 * get returns children that wrap the parent's own child objects, so put on a child changes the
 * tree, and root.save writes the whole root JSON to the store as the "config" string.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.persistence.LocalStore;

import org.json.JSONException;
import org.json.JSONObject;

// A node of the JSON config; changes through put() save the whole config when it has a store
public class Config {

    final JSONObject json;
    private final Config root;
    private final LocalStore store;

    public Config(JSONObject json) {
        this(json, null, null);
    }

    Config(JSONObject json, Config root, LocalStore store) {
        this.json = json;
        this.root = root == null ? this : root;
        this.store = store;
    }

    // The child node, empty when absent
    public Config get(String name) {
        JSONObject child = json.optJSONObject(name);
        // A missing child gets a new detached object: puts on it do not reach the parent, though
        // they still save the root.
        return new Config(child == null ? new JSONObject() : child, root, store);
    }

    public String getString(String name) {
        return json.optString(name);
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled");
    }

    public void put(String name, String value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        root.save();
    }

    void save() {
        if (store != null) {
            store.putString("config", json.toString());
            store.commit();
        }
    }

    public MergedConfig toMergedConfig() throws JSONException {
        return new MergedConfig(json);
    }
}
