package com.obrorio.android.configuration;

import org.json.JSONException;
import org.json.JSONObject;

// The config before any is stored or received: registry on the stand-in server, merge on, no events
public final class DefaultConfig extends Config {

    public DefaultConfig() {
        super(defaults());
    }

    private static JSONObject defaults() {
        try {
            return new JSONObject("{\"merge\": true, \"identity\": {\"appId\": \"\", \"sid\": \"\", \"userId\": \"\"},"
                    + " \"endpoints\": {\"registry\": \"http://localhost/obrorio/registry\"}}");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
