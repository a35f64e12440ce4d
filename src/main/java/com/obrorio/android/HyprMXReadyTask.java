/*
 * Holds the core and reads core.configuration and core.hyprMX only when run, so it uses the values
 * current at that moment.
 */
package com.obrorio.android;

final class HyprMXReadyTask implements Runnable {
    private ObrorioCore core;
    HyprMXReadyTask(ObrorioCore core) {
        this.core = core;
    }
    @Override
    public final void run() {
        // Configures HyprMX from the current configuration
        core.hyprMX.configure(core.configuration.getHyprMXConfig(core.loader));
    }
}
