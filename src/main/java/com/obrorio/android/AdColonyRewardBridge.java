/*
 * initAdColony installs this as the adapter's reward listener. core.rewardsListener is read at
 * each reward, so it uses whatever setRewardsListener stored last.
 */
package com.obrorio.android;

import com.obrorio.android.adcolony.AdColonyAdapter;

// Forwards AdColony rewards to the rewards listener
final class AdColonyRewardBridge implements AdColonyAdapter.RewardListener {

    private ObrorioCore core;
    AdColonyRewardBridge(ObrorioCore core) {
        this.core = core;
    }

    @Override
    public void onReward(String currency, int quantity) {
        core.rewardsListener.onReward(currency, quantity);
    }
}
