/*
 * Wraps Chartboost for one activity. onCreate sets a delegate, and on each completed rewarded
 * video that delegate credits 1 point in App and in PointsManager, then rebuilds the options menu.
 * onStart and onStop are passed on to Chartboost, and onDestroy drops the delegate. showVideo only
 * asks Chartboost to play; the credit arrives later through the delegate.
 */
package com.belnotix.taptap.ads;

import android.app.Activity;

import com.belnotix.taptap.AppConfig;
import com.belnotix.taptap.app.App;
import com.chartboost.Chartboost;

import net.adxmi.android.os.PointsManager;

// Chartboost rewarded videos for VideoActivity: follows its lifecycle, credits 1 point a completed video
public class ChartboostAdapter {
    private final Activity activity;

    public ChartboostAdapter(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Activity activity) {
        Chartboost.setDelegate(new Chartboost.Delegate() {
            @Override
            public void didCompleteRewardedVideo() {
                App.getInstance().addPoints(1, AppConfig.chartboostVideoPlacement);
                // Uses the activity given to the constructor, not the one passed to onCreate.
                PointsManager.getInstance(ChartboostAdapter.this.activity).awardPoints(1);
                ChartboostAdapter.this.activity.invalidateOptionsMenu();
            }
        });
    }

    public void onStart(Activity activity) {
        Chartboost.onStart(activity);
    }

    // The network needs nothing on resume and pause
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
        Chartboost.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        // With the delegate cleared, later completions no longer credit points through this
        // adapter.
        Chartboost.setDelegate(null);
    }

    public void showVideo() {
        Chartboost.showRewardedVideo();
    }
}
