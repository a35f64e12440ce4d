// Stand-in for the RevMob ad network: a session whose rewarded videos tell its listener they completed
package com.revmob;

import android.app.Activity;

public class RevMob {

    public interface Listener {
        void onRewardedVideoCompleted();
    }

    private final Activity activity;
    private final Listener listener;

    private RevMob(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static RevMob startSession(Activity activity, Listener listener) {
        return new RevMob(activity, listener);
    }

    // Plays only over a live activity
    public void showRewardedVideo() {
        if (!activity.isFinishing()) {
            listener.onRewardedVideoCompleted();
        }
    }
}
