/*
 * Holds the offers config and the retry policy, which configure sets together, plus the defaults
 * map given at construction. The registry and session store passed to the constructor are not
 * kept.
 */
package com.obrorio.android.storage;

import com.obrorio.android.configuration.Config;
import com.obrorio.android.persistence.Registry;
import com.obrorio.android.persistence.SessionStore;
import com.obrorio.android.retry.RetryPolicy;

import java.util.Map;

// Keeps the offers config and the retry policy for cached offers
public final class Cache {

    private final Map<String, ?> defaults;
    private Config offers;
    private RetryPolicy retryPolicy;

    public Cache(Registry registry, SessionStore store, Map<String, ?> defaults) {
        this.defaults = defaults;
    }

    public synchronized void configure(Config offers, RetryPolicy retryPolicy) {
        this.offers = offers;
        this.retryPolicy = retryPolicy;
    }
}
