package com.obrorio.android;

import com.obrorio.android.views.ViewManager;

final class AppReadyTask implements Runnable {

    private com.obrorio.android.ObrorioCore manager;

    AppReadyTask(com.obrorio.android.ObrorioCore manager) {
    	this.manager = manager;
    }

    @Override
    public final void run() {
        // Posted through runAfterLoad, so it runs once device id loading is done. It ends by
        // signalling the dispatcher ready.
        manager.registry.setSettings(manager.settings);
        manager.brain.setSettings(manager.settings);
        ViewManager.getInstance().setLifecycle(manager.lifecycle);
        ObrorioCore.dispatcher().onReady();
    }
}
