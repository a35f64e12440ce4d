package com.obrorio.android;

import com.obrorio.android.event.EventCore;

// Forwards event callbacks to Obrorio.EventListener
final class EventListenerAdapter implements EventCore.Listener {

    /**
     * Each callback hands the listener the ObrorioEvent that wraps the core event, taken from its
     * parent by a cast.
     */
    private Obrorio.EventListener listener;

    EventListenerAdapter(Obrorio.EventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOpen(EventCore event) {
        // Checks should open
        return listener.shouldOpen((ObrorioEvent)event.getParent());
    }

    @Override
    public void openFlow(EventCore event, final String page) {
        //Called when flow opened
        listener.openFlow((ObrorioEvent)event.getParent(), page);
    }

    @Override
    public void onClosed(EventCore event) {
        // Called when flow closed
        listener.onClosed((ObrorioEvent)event.getParent());
    }

    @Override
    public void onUnavailable(EventCore event) {
        // Called when event is unavailable
        listener.onUnavailable((ObrorioEvent)event.getParent());

    }
}
