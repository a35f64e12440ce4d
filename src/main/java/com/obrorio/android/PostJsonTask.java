package com.obrorio.android;

import org.json.JSONObject;

final class PostJsonTask implements Runnable {
    private LifecycleRelay relay;
    private JSONObject json;
    PostJsonTask(LifecycleRelay relay, JSONObject json) {
        this.relay = relay;
        this.json = json;
    }
    @Override
    public final void run() {
        // The message waits in the relay's pending list
        relay.pending.add(json);
    }
}
