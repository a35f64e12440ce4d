/*
 * Holds the store config that update replaces. The config manager and offer manager passed to the
 * constructor are not kept.
 */
package com.obrorio.android.store;

import com.obrorio.android.configuration.Config;
import com.obrorio.android.configuration.ConfigManager;
import com.obrorio.android.offers.OfferManager;

// Keeps the store config
public final class Store {

    private Config config;

    public Store(ConfigManager configManager, OfferManager offers) {
    }

    public synchronized void update(Config config) {
        this.config = config;
    }
}
