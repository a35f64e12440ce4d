/*
 * createEvent posts this for each new EventCore. It initializes the core with the brain, registry,
 * flow launcher, rewards and its own config, which is looked up in core.configuration when the
 * task runs, not when it was posted. It then registers the core with track so later lookups and
 * config updates can reach it.
 */
package com.obrorio.android;

import com.obrorio.android.event.EventCore;

import org.json.JSONObject;

final class EventInitTask implements Runnable {

    private ObrorioCore core;
    private EventCore event;
    private JSONObject json;
    private String eventName;

    EventInitTask(ObrorioCore core, EventCore event, JSONObject json, String eventName) {
    	this.core = core;
    	this.event = event;
    	this.json = json;
    	this.eventName = eventName;
    }
    
    @Override
    public final void run() {
        event.initialize(json, core.brain, core.registry, core.flowLauncher, core.configuration.getEventConfig(eventName, core.loader), core.rewards);
        core.track(event);
    }
}
