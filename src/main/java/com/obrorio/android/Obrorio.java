/*
 * Every public method goes through core(), which creates the one ObrorioCore on its first call
 * while holding the class lock. Listeners are wrapped in adapters before they reach the core.
 * ObrorioEvent.fire reads Obrorio.core directly rather than through core(), so the core must
 * already exist when an event is fired.
 */
package com.obrorio.android;

import android.app.Activity;

import java.util.Map;

/**
 * Static API over one ObrorioCore, created on first use
 */
public final class Obrorio {

    public interface RewardsListener {
        void onRewardAvailable();

        void onReward(String currency, int quantity);
    }

    public interface EventListener {
        boolean shouldOpen(ObrorioEvent event);

        void openFlow(ObrorioEvent event, String page);

        void onClosed(ObrorioEvent event);

        void onUnavailable(ObrorioEvent event);
    }

    /**
     * Package-visible so other classes of the package can read it; it is assigned only inside the
     * synchronized core().
     */
    static ObrorioCore core;

    private static synchronized ObrorioCore core() {
        if (core == null)
            core = new ObrorioCore();
        return core;
    }

    public static void initApp(Activity activity, String appId, String sid) {
        core().initApp(activity, appId, sid);
    }

    public static ObrorioEvent createEvent(String eventName) {
        // The core receives a null info map.
        return createEvent(eventName, null);
    }

    public static ObrorioEvent createEvent(String eventName, Map<String, Object> info) {
        return core().createEvent(eventName, info);
    }

    public static void setRewardsListener(RewardsListener listener) {
        core().setRewardsListener(new RewardsListenerAdapter(listener));
    }

    public static void setEventListener(EventListener listener) {
        core().setEventListener(new EventListenerAdapter(listener));
    }

    // Hands each pending reward to the rewards listener's onReward, once
    public static void showRewards() {
        core().rewards.show();
    }
}
