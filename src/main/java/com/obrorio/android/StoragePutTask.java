/*
 * Writes one key and value to the adapter's storage when run, passing the flush flag to the
 * storage's put unchanged.
 */
package com.obrorio.android;

final class StoragePutTask implements Runnable {
    private LifecycleRelay.StorageAdapter adapter;
    private String key;
    private String value;
    private boolean flush;
    StoragePutTask(LifecycleRelay.StorageAdapter adapter, String key, String value, boolean flush) {
        this.adapter = adapter;
        this.key = key;
        this.value = value;
        this.flush = flush;
    }
    @Override
    public final void run() {
        adapter.storage.put(key, value, flush);
    }
}
