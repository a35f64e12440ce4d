package com.obrorio.android.rewards;

import com.obrorio.android.configuration.Config;

import org.json.JSONObject;

// The config of the "rewards" event
public final class RewardsConfig extends Config {

    public RewardsConfig(JSONObject json) {
        super(json);
    }
}
