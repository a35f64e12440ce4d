package com.obrorio.android;

import com.obrorio.android.event.EventCore;

import org.json.JSONObject;

final class EventInitTask implements Runnable {

    private com.obrorio.android.ObrorioCore manager;
    private EventCore event;
    private JSONObject json;
    private String eventName;

    EventInitTask(com.obrorio.android.ObrorioCore manager, EventCore event, JSONObject json, String eventName) {
    	this.manager = manager;
    	this.event = event;
    	this.json = json;
    	this.eventName = eventName;
    }
    
    @Override
    public final void run() {
        // The event takes its config from the core configuration at run time. It is tracked only
        // after initialize, so createEvent's cache sees it only from then on.
        event.initialize(json, manager.brain, manager.registry, manager.flowLauncher, manager.configuration.getEventConfig(eventName, manager.loader), manager.rewards);
        manager.track(event);
    }
}
