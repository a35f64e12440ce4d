/*
 * Queues rewards from registry replies and tells a listener about them on the main looper. add
 * appends rewards and announces that some are available; show hands every queued reward over and
 * empties the queue. The pending list is guarded by the object's lock, while the listener
 * callbacks run later on the main looper, outside that lock. refresh only asks the registry again;
 * new rewards arrive when the code handling the registry's reply calls add.
 */
package com.obrorio.android.rewards;

import android.os.Handler;
import android.os.Looper;

import com.obrorio.android.brain.Brain;
import com.obrorio.android.common.Lifecycle;
import com.obrorio.android.configuration.Config;
import com.obrorio.android.configuration.ConfigManager;
import com.obrorio.android.event.EventCore;
import com.obrorio.android.flow.FlowLauncher;
import com.obrorio.android.metrics.Metrics;
import com.obrorio.android.persistence.Registry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Pending rewards from the registry; the listener hears of them on the main looper
public final class Rewards {

    public interface Listener {
        void onRewardAvailable();

        void onReward(String currency, int quantity);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Registry registry;
    private final List<JSONObject> pending = new ArrayList<JSONObject>();
    private volatile Listener listener;
    private RewardsConfig config;
    private Config sharedSettings;

    public Rewards(Metrics.Callbacks callbacks, Lifecycle lifecycle, Registry registry, Brain brain, FlowLauncher launcher, EventCore.Listener events, ConfigManager configManager) {
        this.registry = registry;
    }

    public synchronized void configure(RewardsConfig config) {
        this.config = config;
    }

    public synchronized void setSharedSettings(Config sharedSettings) {
        this.sharedSettings = sharedSettings;
    }

    // A listener set while rewards wait is told of them
    public void setListener(Listener listener) {
        this.listener = listener;
        // Rewards that arrived while no listener was set are announced here, because
        // notifyAvailable skips a null listener.
        if (isReady())
            notifyAvailable();
    }

    public synchronized boolean isReady() {
        return !pending.isEmpty();
    }

    // Asks the registry again; its reply brings the rewards credited since
    public void refresh() {
        registry.refresh();
    }

    // Rewards of a registry reply: [{"currency": C, "quantity": Q}, ...]
    public void add(JSONArray rewards) {
        // An empty array queues nothing and sends no notification.
        if (rewards.length() == 0)
            return;
        synchronized (this) {
            for (int i = 0; i < rewards.length(); i++) {
                // Each element is queued as it stands, in array order.
                pending.add(rewards.optJSONObject(i));
            }
        }
        notifyAvailable();
    }

    // Hands every pending reward to the listener, once
    public void show() {
        final List<JSONObject> due;
        synchronized (this) {
            // The list is copied and cleared under the lock, so each reward is handed over only
            // once even when show and add run at the same time; the callbacks then work on the
            // copy.
            due = new ArrayList<JSONObject>(pending);
            pending.clear();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (JSONObject reward : due) {
                    // optString and optInt give "" and 0 for a missing field. Example:
                    // {"currency":"gold","quantity":5} becomes onReward("gold", 5).
                    listener.onReward(reward.optString("currency"), reward.optInt("quantity"));
                }
            }
        });
    }

    private void notifyAvailable() {
        main.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted task runs, so one set in between still
                // receives the call.
                if (listener != null)
                    listener.onRewardAvailable();
            }
        });
    }
}
