/*
 * isAvailable uses a class lookup to check whether the AdColony SDK is on the classpath. configure
 * passes the activity, appId and zone to AdColony and installs a reward listener that forwards
 * each reward's name and amount to the current listener. setActivity swaps the activity and pause
 * releases it; configure uses whichever activity is set when it runs.
 */
package com.obrorio.android.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.obrorio.android.configuration.Config;

// AdColony through its SDK: configured from the "adcolony" config, its rewards go to the listener
public final class AdColonyAdapter {

    public interface RewardListener {
        void onReward(String currency, int quantity);
    }

    private Activity activity;
    /**
     * Read when each reward arrives rather than at configure time, so setListener may come after
     * configure; volatile makes the latest value visible to the callback's thread.
     */
    private volatile RewardListener listener;
    private String customId;

    public AdColonyAdapter(Activity activity) {
        this.activity = activity;
    }

    public boolean isAvailable() {
        try {
            // A lookup by name tests for the SDK without using it, and a missing class yields
            // false instead of an exception.
            Class.forName("com.adcolony.sdk.AdColony");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    public void configure(Config config) {
        AdColony.configure(activity, config.getString("appId"), config.getString("zone"));
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {
                listener.onReward(reward.getRewardName(), reward.getRewardAmount());
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setUserCustomId(String customId) {
        this.customId = customId;
    }

    // Lets go of the activity until setActivity
    public void pause() {
        activity = null;
    }
}
