/*
 * StorageAdapter.clear queues this task. When the dispatcher reaches it, it runs the clear for one
 * key on the adapter's Storage.
 */
package com.obrorio.android;

final class StorageClearTask implements Runnable {
	private LifecycleRelay.StorageAdapter adapter;
	private String key;
	StorageClearTask(LifecycleRelay.StorageAdapter adapter, String key) {
		this.adapter = adapter;
		this.key = key;
	}
	@Override
    public final void run() {
        adapter.storage.clear(key);
    }
}
