/*
 * Starts a RevMob session for one activity, with a listener that credits 1 point in App and in
 * PointsManager for each completed rewarded video and then rebuilds the options menu. Call
 * startSession before showRewardedVideo, because revMob stays null until then.
 */
package com.belnotix.taptap.ads;

import android.app.Activity;

import com.belnotix.taptap.AppConfig;
import com.belnotix.taptap.app.App;
import com.revmob.RevMob;

import net.adxmi.android.os.PointsManager;

// RevMob rewarded videos for VideoActivity: credits 1 point a completed video
public class RevMobAdapter {
    private final Activity activity;
    private RevMob revMob;

    public RevMobAdapter(Activity activity) {
        this.activity = activity;
    }

    public void startSession() {
        revMob = RevMob.startSession(activity, new RevMob.Listener() {
            @Override
            public void onRewardedVideoCompleted() {
                App.getInstance().addPoints(1, AppConfig.revMobVideoPlacement);
                PointsManager.getInstance(activity).awardPoints(1);
                activity.invalidateOptionsMenu();
            }
        });
    }

    public void showRewardedVideo() {
        revMob.showRewardedVideo();
    }
}
