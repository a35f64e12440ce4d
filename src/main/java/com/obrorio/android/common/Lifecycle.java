/*
 * Contract between the SDK's activities and its core. Listeners hear when an activity is created
 * or destroyed. StorageAccess reads and writes keyed strings, with get answering through a
 * callback. purge reports completion through PurgeCallback, and dispatchMessage takes a JSON
 * message.
 */
package com.obrorio.android.common;

import android.app.Activity;

import com.obrorio.android.storage.Storage;

import org.json.JSONObject;

// Activity lifecycle events of the SDK's own screens, and storage access for them
public interface Lifecycle {

    interface Listener {
        void onActivityCreated(Class activity);

        void onActivityDestroyed(Activity activity);
    }

    interface StorageAccess {
        void set(String key);

        void get(String key, Storage.Callback listener);

        void put(String key, String value, boolean flush);

        void clear(String key);

        void delete(String key);
    }

    interface PurgeCallback {
        void onPurged();
    }

    StorageAccess getStorage();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void purge(PurgeCallback listener);

    void dispatchMessage(JSONObject json);

    void onActivityCreated(Class activity);

    void onActivityDestroyed(Activity activity);
}
