/*
 * Wraps Vungle's static API for one activity. init starts Vungle and registers the listener,
 * resume and pause are passed on, and playAd plays an ad. Each completed ad credits 1 point in App
 * and in PointsManager, then rebuilds the options menu.
 */
package com.belnotix.taptap.ads;

import android.app.Activity;

import com.belnotix.taptap.AppConfig;
import com.belnotix.taptap.app.App;
import com.vungle.Vungle;

import net.adxmi.android.os.PointsManager;

// Vungle videos for VideoActivity: credits 1 point a completed video
public class VungleAdapter {
    private final Activity activity;
    /**
     * Kept as one fixed instance so that removeEventListener removes the same object init added.
     */
    private final Vungle.EventListener listener = new Vungle.EventListener() {
        @Override
        public void onAdCompleted() {
            App.getInstance().addPoints(1, AppConfig.vungleVideoPlacement);
            PointsManager.getInstance(activity).awardPoints(1);
            activity.invalidateOptionsMenu();
        }
    };

    public VungleAdapter(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        Vungle.init();
        Vungle.addEventListener(listener);
    }

    public void resume() {
        Vungle.onResume();
    }

    public void pause() {
        Vungle.onPause();
    }

    public void playAd() {
        Vungle.playAd();
    }

    public void removeEventListener() {
        Vungle.removeEventListener(listener);
    }

    public void clearEventListener() {
        // removeEventListener takes off only this adapter's listener, while this calls Vungle's
        // clear of all its event listeners.
        Vungle.clearEventListeners();
    }
}
