/*
 * initHyprMX sets this as the HyprMX adapter's listener through the AdColony reward interface. It
 * passes each reward to whatever core.rewardsListener holds when the reward fires.
 */
package com.obrorio.android;

import com.obrorio.android.adcolony.AdColonyAdapter;

// Forwards HyprMX rewards to the rewards listener
final class HyprMXRewardBridge implements AdColonyAdapter.RewardListener {


    private ObrorioCore core;
    HyprMXRewardBridge(ObrorioCore core) {
        this.core = core;
    }

    @Override
    public void onReward(String currency, int quantity) {
        core.rewardsListener.onReward(currency, quantity);
    }
}
