/*
 * When run, casts the relay's storage access to its StorageAdapter to reach the underlying
 * storage, purges that storage, and then calls onPurged on the same thread after the purge
 * returns.
 */
package com.obrorio.android;

import com.obrorio.android.common.Lifecycle;

final class PurgeStorageTask implements Runnable {
    private LifecycleRelay relay;
    private Lifecycle.PurgeCallback listener;
    PurgeStorageTask(LifecycleRelay relay, Lifecycle.PurgeCallback listener) {
        this.relay = relay;
        this.listener = listener;
    }
    @Override
    public final void run() {
        // Empties the relay's storage, then tells the caller
        ((LifecycleRelay.StorageAdapter) relay.getStorage()).storage.purge();
        listener.onPurged();
    }
}
