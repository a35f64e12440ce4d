/*
 * Implements Lifecycle by turning every call into a Runnable posted to the shared Dispatcher. This
 * covers activity created and destroyed notices, listener add and remove, purge, JSON messages,
 * and storage access through the inner StorageAdapter. Callers never touch the listeners list
 * directly; they queue tasks, and those tasks read and change the list when the dispatcher runs
 * them.
 */
package com.obrorio.android;

import android.app.Activity;

import com.obrorio.android.common.Dispatcher;
import com.obrorio.android.common.Lifecycle;
import com.obrorio.android.log.Logger;
import com.obrorio.android.storage.Storage;

import java.util.ArrayList;

import org.json.JSONObject;

// Simple class which allows to track various application lifecycle events
final class LifecycleRelay implements Lifecycle {

    /**
     * getStorage hands out this storage view. Each operation is queued on the Dispatcher instead
     * of calling Storage at once, so a get's value arrives later through its Storage.Callback.
     */
    class StorageAdapter implements Lifecycle.StorageAccess {

        final Storage storage;

        public StorageAdapter(Storage s) {
            super();
            storage = s;
        }

        @Override
        public void set(String key) {
            Dispatcher.getInstance().post(new StorageSetTask(this, key));
        }

        @Override
        public void get(String key, final Storage.Callback listener) {
            Dispatcher.getInstance().post(new StorageLookupTask(this, key, listener));
        }

        @Override
        public void put(String key, String value, boolean flush) {
            Dispatcher.getInstance().post(new StoragePutTask(this, key, value, flush));
        }

        @Override
        public void clear(String key) {
            Dispatcher.getInstance().post(new StorageClearTask(this, key));
        }

        @Override
        public void delete(String key) {
            Dispatcher.getInstance().post(new StorageDeleteTask(this, key));
        }
    }

    // instance variables

    Logger log = Logger.getDefault().forObject(this);
    private final StorageAdapter adapter;
    /**
     * AddListenerTask and RemoveListenerTask change this list, and the activity tasks iterate it.
     * ArrayList has no locking of its own, so access stays inside dispatched tasks.
     */
    ArrayList<Lifecycle.Listener> listeners = new ArrayList<Lifecycle.Listener>();
    ArrayList pending = new ArrayList();
    public LifecycleRelay(Storage storage) {
        adapter = new StorageAdapter(storage);
    }

    private static Dispatcher dispatcher() {
        return Dispatcher.getInstance();
    }

    @Override
    public Lifecycle.StorageAccess getStorage() {
        return adapter;
    }

    /**
     * synchronized guards only the post call; the listeners are notified later, when the
     * dispatcher runs the task.
     */
    public synchronized void onActivityDestroyed(Activity activity) {
        Dispatcher.getInstance().post(new ActivityDestroyedTask(this, activity));
    }

    @Override
    public void addListener(Lifecycle.Listener listener) {
        Dispatcher.getInstance().post(new AddListenerTask(this, listener));
    }

    @Override
    public void purge(Lifecycle.PurgeCallback listener) {
        Dispatcher.getInstance().post(new PurgeStorageTask(this, listener));
    }

    public synchronized void onActivityCreated(Class activity) {
        Dispatcher.getInstance().post(new ActivityCreatedTask(this, activity));
    }

    @Override
    public void dispatchMessage(JSONObject json) {
        Dispatcher.getInstance().post(new PostJsonTask(this, json));
    }

    @Override
    public void removeListener(Lifecycle.Listener listener) {
        Dispatcher.getInstance().post(new RemoveListenerTask(this, listener));
    }
}
