/*
 * StorageAdapter.set queues this task. When the dispatcher runs it, it calls Storage.set with the
 * single key; no value is passed.
 */
package com.obrorio.android;

final class StorageSetTask implements Runnable {
	private LifecycleRelay.StorageAdapter adapter;
	private String key;
	StorageSetTask(LifecycleRelay.StorageAdapter adapter, String key) {
		this.adapter = adapter;
		this.key = key;
	}
	@Override
    public final void run() {
        adapter.storage.set(key);
    }
}
