/*
 * Holds the two ad network adapters handed in through its setters. The constructor takes a
 * context, a registry and a storage but keeps none of them.
 */
package com.obrorio.android.flow;

import android.content.Context;

import com.obrorio.android.adcolony.AdColonyAdapter;
import com.obrorio.android.hyprmx.HyprMXAdapter;
import com.obrorio.android.persistence.Registry;
import com.obrorio.android.storage.Storage;

// Keeps the ad network adapters a flow may use
public final class FlowLoader {

    private AdColonyAdapter adColony;
    private HyprMXAdapter hyprMX;

    public FlowLoader(Context context, Registry registry, Storage storage) {
    }

    public void setAdColony(AdColonyAdapter adColony) {
        this.adColony = adColony;
    }

    public void setHyprMX(HyprMXAdapter hyprMX) {
        this.hyprMX = hyprMX;
    }
}
