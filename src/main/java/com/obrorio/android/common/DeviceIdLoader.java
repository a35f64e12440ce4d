/*
 * load posts one task to the shared Dispatcher; the task reads ANDROID_ID into a volatile field
 * and then calls the callback on that same thread. getDeviceId returns null until that task has
 * run.
 */
package com.obrorio.android.common;

import android.content.Context;

// Loads the device id (ANDROID_ID) on the dispatcher, then calls back there
public final class DeviceIdLoader {

    public interface Callback {
        void onLoaded();
    }

    private final Context context;
    private volatile String deviceId;

    public DeviceIdLoader(Context context) {
        this.context = context;
    }

    public void load(final Callback callback) {
        Dispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                callback.onLoaded();
            }
        });
    }

    public String getDeviceId() {
        return deviceId;
    }
}
