/*
 * Keeps string values for the SDK's screens in an in-memory map guarded by the object's lock, so
 * nothing survives the process. set and clear store the strings "true" and "false", delete removes
 * a key, and purge empties the map. get hands the value, or null for an absent key, to a callback.
 */
package com.obrorio.android.storage;

import android.content.Context;

import com.obrorio.android.configuration.Config;

import java.util.HashMap;

// Key/value pairs of the SDK's screens, in memory; set/clear mark a key "true"/"false"
public final class Storage {

    public interface Callback {
        void onValue(String key, String value);
    }

    private final HashMap<String, String> values = new HashMap<String, String>();
    private Config config;

    public Storage(Context context, Cache cache) {
    }

    public synchronized void configure(Config config) {
        this.config = config;
    }

    public synchronized void set(String key) {
        values.put(key, "true");
    }

    public synchronized void clear(String key) {
        values.put(key, "false");
    }

    /**
     * The value is kept in memory only, whatever the flush flag says.
     */
    public synchronized void put(String key, String value, boolean flush) {
        values.put(key, value);
    }

    public synchronized void delete(String key) {
        values.remove(key);
    }

    public void get(String key, Callback callback) {
        String value;
        synchronized (this) {
            value = values.get(key);
        }
        // The callback runs after the lock is released, so a slow callback does not block other
        // callers.
        callback.onValue(key, value);
    }

    public synchronized void purge() {
        values.clear();
    }
}
