package com.obrorio.android;

import com.obrorio.android.persistence.Registry;

import org.json.JSONArray;
import org.json.JSONObject;

// Hands a registry reply's config to the config manager and its rewards to Rewards
final class RegistryListener implements Registry.Listener {
    private ObrorioCore core;
    RegistryListener(ObrorioCore core) {
        this.core = core;
    }
    @Override
    public void onReply(JSONObject config, JSONArray rewards) {
        if (config != null)
            core.configManager.applyChanges(config);
        if (rewards != null)
            core.rewards.add(rewards);
    }
}
