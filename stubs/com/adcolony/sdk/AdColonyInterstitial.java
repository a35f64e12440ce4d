// Stand-in for an AdColony interstitial ad
package com.adcolony.sdk;

public final class AdColonyInterstitial {

    // Shows the video, which plays to its end: the zone's reward (1 point) goes to the reward listener
    public void show() {
        AdColony.rewardListener.onReward(new AdColonyReward("points", 1));
    }
}
