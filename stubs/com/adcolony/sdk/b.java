// Stand-in for the AdColony SDK: configuration, the reward listener and ad requests
package com.adcolony.sdk;

import android.app.Activity;

public final class b {

    static t rewardListener;

    // The stand-in needs no configuration
    public static void a(Activity activity, String appId, String zoneId) {
    }

    public static void a(t listener) {
        rewardListener = listener;
    }

    // The stand-in always has an ad to fill the request with
    public static void a(String zone, h listener) {
        listener.a(new g());
    }
}
