/*
 * Loads the config once, at construction: from the store's "config" string when one is saved,
 * otherwise from DefaultConfig. It keeps that single Config, whose root saves back to the same
 * store. applyChanges queues each merge on the Dispatcher, so changes apply on its thread in the
 * order they were posted. After shutdown, merges are still saved but the listener is no longer
 * told.
 */
package com.obrorio.android.configuration;

import com.obrorio.android.common.Dispatcher;
import com.obrorio.android.log.Logger;
import com.obrorio.android.metrics.Metrics;
import com.obrorio.android.offers.OfferManager;
import com.obrorio.android.persistence.LocalStore;

import org.json.JSONException;
import org.json.JSONObject;

// Keeps the config (saved in the LocalStore, the defaults until then) and merges changes into it
public final class ConfigManager {

    public interface Listener {
        void onConfigurationUpdate(Config config, JSONObject changes, JSONObject full);
    }

    private final Logger log = Logger.getDefault().forObject(this);
    private final Config config;
    private volatile Listener listener;

    public ConfigManager(Metrics.Callbacks callbacks, OfferManager offers, LocalStore store) {
        String saved = store.getString("config");
        JSONObject json;
        try {
            // A stored string that is not valid JSON makes construction fail with an unchecked
            // exception.
            json = saved == null ? new DefaultConfig().json : new JSONObject(saved);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        config = new Config(json, null, store);
    }

    public Config getConfig() {
        return config;
    }

    public boolean isMergeEnabled() {
        return config.json.optBoolean("merge");
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // On the dispatcher: merges, saves, then tells the listener
    public void applyChanges(final JSONObject changes) {
        Dispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    MergedConfig.merge(config.json, changes);
                } catch (JSONException e) {
                    log.error(e);
                    // When the merge fails, nothing is saved and the listener is not told.
                    return;
                }
                config.save();
                if (listener != null)
                    listener.onConfigurationUpdate(config, changes, config.json);
            }
        });
    }

    public void shutdown() {
        listener = null;
    }
}
