/*
 * Holds the core and reads core.configuration and core.adColony only when run, so it uses the
 * values current at that moment.
 */
package com.obrorio.android;

final class AdColonyReadyTask implements Runnable {
    private ObrorioCore core;
    AdColonyReadyTask(ObrorioCore core) {
        this.core = core;
    }
    @Override
    public final void run() {
        // Configures AdColony from the current configuration
        core.adColony.configure(core.configuration.getAdColonyConfig(core.loader));
    }
}
