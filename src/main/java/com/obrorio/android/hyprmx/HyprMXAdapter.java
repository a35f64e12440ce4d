/*
 * Wraps an optional ad SDK that is found at run time by its class name, together with the
 * activity, reward listener and config handed to it.
 */
package com.obrorio.android.hyprmx;

import android.app.Activity;

import com.obrorio.android.adcolony.AdColonyAdapter;
import com.obrorio.android.configuration.Config;

// HyprMX, when its SDK is on the class path (it is not bundled)
public final class HyprMXAdapter {

    private final Activity activity;
    private AdColonyAdapter.RewardListener listener;
    private Config config;

    public HyprMXAdapter(Activity activity) {
        this.activity = activity;
    }

    public boolean isAvailable() {
        // Class.forName looks the class up by name, so the check needs no compile-time dependency.
        // A missing class gives false instead of an error.
        try {
            Class.forName("com.hyprmx.android.sdk.HyprMX");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void setListener(AdColonyAdapter.RewardListener listener) {
        this.listener = listener;
    }

    public void configure(Config config) {
        this.config = config;
    }
}
