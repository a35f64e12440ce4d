/*
 * initApp hands this task to runAfterLoad. When run, it gives core.settings to the registry and
 * brain, wires the lifecycle into the view manager, and then signals the dispatcher that the SDK
 * is ready.
 */
package com.obrorio.android;

import com.obrorio.android.views.ViewManager;

final class AppReadyTask implements Runnable {

    private ObrorioCore core;

    AppReadyTask(ObrorioCore core) {
    	this.core = core;
    }

    @Override
    public final void run() {
        core.registry.setSettings(core.settings);
        core.brain.setSettings(core.settings);
        ViewManager.getInstance().setLifecycle(core.lifecycle);
        ObrorioCore.dispatcher().onReady();
    }
}
