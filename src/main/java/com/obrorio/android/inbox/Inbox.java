/*
 * Holds a data source and the endpoints config. configure sets the endpoints and shutdown drops
 * them, both under the object's lock, so the two calls never interleave.
 */
package com.obrorio.android.inbox;

import android.content.Context;

import com.obrorio.android.configuration.Config;

// Keeps the endpoints messages come from, until shutdown
public final class Inbox {

    // Where the inbox keeps its messages
    public static final class DataSource {
        private final Context context;

        public DataSource(Context context) {
            this.context = context;
        }
    }

    private final DataSource dataSource;
    private Config endpoints;

    /**
     * The context argument is not kept; only the data source is stored.
     */
    public Inbox(DataSource dataSource, Context context) {
        this.dataSource = dataSource;
    }

    public synchronized void configure(Config endpoints) {
        this.endpoints = endpoints;
    }

    public synchronized void shutdown() {
        endpoints = null;
    }
}
