/*
 * Deletes one key from the adapter's storage when run, so the delete happens on whichever thread
 * runs the task.
 */
package com.obrorio.android;

final class StorageDeleteTask implements Runnable {
    private LifecycleRelay.StorageAdapter adapter;
    private String key;
    StorageDeleteTask(LifecycleRelay.StorageAdapter adapter, String key) {
        this.adapter = adapter;
        this.key = key;
    }
    @Override
    public final void run() {
        adapter.storage.delete(key);
    }
}
