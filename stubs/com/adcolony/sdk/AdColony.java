// Stand-in for the AdColony SDK: configuration, the reward listener and ad requests
package com.adcolony.sdk;

import android.app.Activity;

public final class AdColony {

    static AdColonyRewardListener rewardListener;

    // The stand-in needs no configuration
    public static void configure(Activity activity, String appId, String... zoneIds) {
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    // The stand-in always has an ad to fill the request with
    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        listener.onRequestFilled(new AdColonyInterstitial());
    }
}
