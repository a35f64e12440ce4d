/*
 * Wraps one Config and hands out its named top-level sections as child Configs, each an empty node
 * when its section is absent. The xxxChanged checks take a changes object and the full config and
 * answer whether a section needs reloading. getEventConfig builds event Configs through a cache
 * that all instances share.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.flow.FlowLoader;
import com.obrorio.android.inbox.Identity;
import com.obrorio.android.rewards.RewardsConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

// Reads the sections of one config; the static xxxChanged say whether changes touch a section
public final class Configuration {

    // Event configs built so far, by name and content
    private static final HashMap<String, Config> cache = new HashMap<String, Config>();
    private final Config config;

    public Configuration(Config config) {
        this.config = config;
    }

    public Identity getIdentity() {
        return new Identity(config.get("identity"));
    }

    public Config getRegistrySettings() {
        return config.get("registry");
    }

    public Config getEndpoints() {
        return config.get("endpoints");
    }

    public Config getMetricsSettings() {
        return config.get("metrics");
    }

    public Config getSharedSettings() {
        return config.get("shared");
    }

    public Config getSessionSettings() {
        return config.get("session");
    }

    public Config getOffersConfig(boolean full) {
        return config.get("offers");
    }

    public Config getStoreConfig(FlowLoader loader) {
        return config.get("store");
    }

    public Config getStorageConfig(FlowLoader loader) {
        return config.get("storage");
    }

    public Config getAdColonyConfig(FlowLoader loader) {
        return config.get("adcolony");
    }

    public Config getHyprMXConfig(FlowLoader loader) {
        return config.get("hyprmx");
    }

    // The event's node of "events"; "rewards" gives a RewardsConfig
    public Config getEventConfig(String name, FlowLoader loader) {
        // The key joins the name with the node's JSON text, so name "a" with node {"x":1} gives
        // a{"x":1}; a node whose text changes gets a new entry, while an unchanged one reuses the
        // cached Config.
        JSONObject node = config.get("events").get(name).json;
        String key = name + node;
        // Holding the lock makes lookup and insert one step, so two threads asking for the same
        // key get the same Config.
        synchronized (cache) {
            Config c = cache.get(key);
            if (c == null) {
                // Only the event named "rewards" gets a RewardsConfig, built from the raw node.
                c = "rewards".equals(name) ? new RewardsConfig(node) : new Config(node);
                cache.put(key, c);
            }
            return c;
        }
    }

    public Set<String> getEventNames() {
        Set<String> names = new HashSet<String>();
        // Returns a new set on each call, and an empty one when there is no events section,
        // because get supplies an empty node.
        Iterator<String> keys = config.get("events").json.keys();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        return names;
    }

    // The "events" section of a merged config, which is what the brain works on
    public String filterBrainConfig(String merged) {
        try {
            // A missing events section gives "{}", so Brain.update always gets parseable JSON;
            // unparseable input throws unchecked.
            JSONObject events = new JSONObject(merged).optJSONObject("events");
            return events == null ? "{}" : events.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Drops every cached event Config, so later getEventConfig calls build new ones from the
     * current JSON.
     */
    public static void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    // Null changes or full mean a complete refresh, which touches every section
    private static boolean changed(JSONObject changes, JSONObject full, String section) {
        // Otherwise only a top-level key in changes counts. Example: changes {"metrics":{...}}
        // with a non-null full make metricsSettingsChanged true and identityChanged false.
        return changes == null || full == null || changes.has(section);
    }

    public static boolean identityChanged(JSONObject changes, JSONObject full) {
        return changed(changes, full, "identity");
    }

    public static boolean registrySettingsChanged(JSONObject changes, JSONObject full) {
        return changed(changes, full, "registry");
    }

    public static boolean endpointsChanged(JSONObject changes, JSONObject full) {
        return changed(changes, full, "endpoints");
    }

    public static boolean metricsSettingsChanged(JSONObject changes, JSONObject full) {
        return changed(changes, full, "metrics");
    }

    public static boolean sharedSettingsChanged(JSONObject changes, JSONObject full) {
        return changed(changes, full, "shared");
    }

    public static boolean sessionSettingsChanged(JSONObject changes, JSONObject full) {
        return changed(changes, full, "session");
    }

    public static boolean offersChanged(JSONObject changes, JSONObject full) {
        return changed(changes, full, "offers");
    }

    public static boolean eventsChanged(JSONObject changes, JSONObject full) {
        return changed(changes, full, "events");
    }

    /**
     * Unlike the checks above, this one and the next two are instance methods, though they read no
     * instance state.
     */
    public boolean storageChanged(JSONObject changes, JSONObject full) {
        return changed(changes, full, "storage");
    }

    public boolean adColonyChanged(JSONObject changes, JSONObject full) {
        return changed(changes, full, "adcolony");
    }

    public boolean hyprMXChanged(JSONObject changes, JSONObject full) {
        return changed(changes, full, "hyprmx");
    }

    public boolean affectsEvent(JSONObject changes, String name) {
        JSONObject events = changes == null ? null : changes.optJSONObject("events");
        // Ignores full: null changes affect every event, and otherwise only names inside an events
        // object count. So changes {"events":{"a":{}}} affect "a" but not "b", and changes without
        // events affect none.
        return changes == null || events != null && events.has(name);
    }
}
