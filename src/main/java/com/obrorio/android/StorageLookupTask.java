/*
 * StorageAdapter.get queues this task. On the dispatcher it passes the key and callback to
 * Storage.get, so the value comes back through the callback, not to the caller of get.
 */
package com.obrorio.android;

import com.obrorio.android.storage.Storage;

final class StorageLookupTask implements Runnable {

private LifecycleRelay.StorageAdapter adapter;
private String key;
private Storage.Callback listener;

StorageLookupTask(LifecycleRelay.StorageAdapter adapter, String key, Storage.Callback listener) {
	this.adapter = adapter;
	this.key = key;
	this.listener = listener;
}

@Override
public final void run() {
    adapter.storage.get(key, listener);
}

}
