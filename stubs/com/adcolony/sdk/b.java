// Stand-in for the AdColony SDK: configuration, the reward listener and ad requests
package com.adcolony.sdk;

import android.app.Activity;

public final class b {

    static Activity activity;
    static String appId;
    static String zoneId;
    static t rewardListener;

    public static void a(Activity activity, String appId, String zoneId) {
        b.activity = activity;
        b.appId = appId;
        b.zoneId = zoneId;
    }

    public static void a(t listener) {
        rewardListener = listener;
    }

    // The stand-in always has an ad to fill the request with
    public static void a(String zone, h listener) {
        listener.a(new g());
    }
}
