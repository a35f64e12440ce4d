package com.obrorio.android.adcolony;

import android.app.Activity;

import com.adcolony.sdk.b;
import com.adcolony.sdk.s;
import com.adcolony.sdk.t;
import com.obrorio.android.configuration.Config;

// AdColony through its SDK: configured from the "adcolony" config, its rewards go to the listener
public final class AdColonyAdapter {

    public interface RewardListener {
        void onReward(String currency, int quantity);
    }

    private Activity activity;
    private volatile RewardListener listener;
    private String customId;

    public AdColonyAdapter(Activity activity) {
        this.activity = activity;
    }

    public boolean isAvailable() {
        try {
            Class.forName("com.adcolony.sdk.b");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    public void configure(Config config) {
        b.a(activity, config.getString("appId"), config.getString("zone"));
        b.a(new t() {
            @Override
            public void a(s reward) {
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
