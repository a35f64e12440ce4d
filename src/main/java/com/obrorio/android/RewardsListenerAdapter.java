/*
 * Lets an Obrorio.RewardsListener be given to Rewards as a Rewards.Listener. Both callbacks pass
 * straight through with the same currency and quantity, adding no checks or thread hops.
 */
package com.obrorio.android;

import com.obrorio.android.rewards.Rewards;

// Forwards Rewards.Listener callbacks to Obrorio.RewardsListener
final class RewardsListenerAdapter implements Rewards.Listener {
    private Obrorio.RewardsListener listener;
    RewardsListenerAdapter(Obrorio.RewardsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRewardAvailable() {
        listener.onRewardAvailable();
    }

    @Override
    public void onReward(String currency, int quantity) {
        listener.onReward(currency, quantity);
    }
}
