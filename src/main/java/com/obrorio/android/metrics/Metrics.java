package com.obrorio.android.metrics;

import com.obrorio.android.configuration.Config;
import com.obrorio.android.inbox.Identity;

// Keeps the identity and settings that metrics are reported with
public final class Metrics {

    // Callbacks shared by the modules that report metrics
    public static final class Callbacks {
    }

    private Callbacks callbacks;
    private Identity identity;
    private Config settings;
    private Config shared;

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public synchronized void configure(Identity identity, Config settings, Config shared) {
        this.identity = identity;
        this.settings = settings;
        this.shared = shared;
    }
}
