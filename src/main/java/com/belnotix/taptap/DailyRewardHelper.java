package com.belnotix.taptap;

import android.content.Context;
import android.content.SharedPreferences;

// Whether this is the app's first run and whether the daily reward can be taken, kept in SharedPreferences
public class DailyRewardHelper {
    private final SharedPreferences preferences;

    public DailyRewardHelper(Context context) {
        preferences = context.getSharedPreferences("daily_reward", Context.MODE_PRIVATE);
    }

    public boolean isFirstRun() {
        return preferences.getBoolean("first_run", true);
    }

    public void setFirstRun(boolean firstRun) {
        preferences.edit().putBoolean("first_run", firstRun).apply();
    }

    // A new install's first reward is available
    public boolean isRewardAvailable() {
        return preferences.getBoolean("reward_available", true);
    }

    public void setRewardAvailable(boolean available) {
        preferences.edit().putBoolean("reward_available", available).apply();
    }
}
