/*
 * Holds the offers config and the shared settings set by configure. The registry and local store
 * passed to the constructor are not kept.
 */
package com.obrorio.android.offers;

import com.obrorio.android.configuration.Config;
import com.obrorio.android.persistence.LocalStore;
import com.obrorio.android.persistence.Registry;

// Keeps the default offers config and the shared settings
public final class OfferManager {

    private Config offers;
    private Config shared;

    public OfferManager(Registry registry, LocalStore store) {
    }

    public synchronized void configure(Config offers, Config shared) {
        this.offers = offers;
        this.shared = shared;
    }
}
