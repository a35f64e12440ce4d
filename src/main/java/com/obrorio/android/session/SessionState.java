/*
 * Holds the session settings config, which configure replaces as a whole under the object's lock.
 */
package com.obrorio.android.session;

import com.obrorio.android.configuration.Config;

// Keeps the session settings
public final class SessionState {

    private Config settings;

    public synchronized void configure(Config settings) {
        this.settings = settings;
    }
}
