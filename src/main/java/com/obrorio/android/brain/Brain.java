/*
 * Holds the latest events JSON and the endpoints config. Each update compares the new JSON with
 * the old one key by key, in both directions, and passes the changed names to the listener; the
 * first update only records the JSON. setListener, setSettings and update each end in checkReady,
 * so onBrainReady fires once, on whichever call supplies the last missing piece.
 */
package com.obrorio.android.brain;

import android.content.Context;

import com.obrorio.android.common.Settings;
import com.obrorio.android.configuration.Config;
import com.obrorio.android.offers.OfferManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// Keeps the events config; tells its listener which events changed, and once that it is ready
public final class Brain {

    public interface Listener {
        void onUpdate(JSONObject json, List<String> events);

        void onBrainReady();
    }

    private Listener listener;
    private Settings settings;
    private JSONObject events;
    private Config endpoints;
    private boolean ready;

    public Brain(Context context, OfferManager offers) {
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
        checkReady();
    }

    public synchronized void setSettings(Settings settings) {
        this.settings = settings;
        checkReady();
    }

    /**
     * Bad JSON is rethrown unchecked before any field changes, so the previous events stay in
     * place.
     */
    public synchronized void update(String eventsJson, Config endpoints) {
        JSONObject next;
        try {
            next = new JSONObject(eventsJson);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        List<String> changed = new ArrayList<String>();
        // Both passes are needed: the first finds names that are new or changed in next, and the
        // second finds names removed from it. Example: old {a:1,b:2} and new {a:1,c:3} give [c,
        // b].
        if (events != null) {
            changed.addAll(differing(next, events));
            for (String name : differing(events, next)) {
                if (!changed.contains(name))
                    changed.add(name);
            }
        }
        events = next;
        this.endpoints = endpoints;
        // onUpdate gets a null json and only the names, and it is not called when nothing changed.
        if (listener != null && !changed.isEmpty())
            listener.onUpdate(null, changed);
        checkReady();
    }

    // Names in a whose value differs in b
    private static List<String> differing(JSONObject a, JSONObject b) {
        List<String> names = new ArrayList<String>();
        Iterator<String> keys = a.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // Values are compared as strings, and a missing key gives the string "null", so a key
            // whose value prints as "null" matches a key that is absent.
            if (!String.valueOf(a.opt(name)).equals(String.valueOf(b.opt(name))))
                names.add(name);
        }
        return names;
    }

    // Ready once it has settings, events and a listener to tell
    private void checkReady() {
        if (!ready && listener != null && settings != null && events != null) {
            ready = true;
            listener.onBrainReady();
        }
    }
}
