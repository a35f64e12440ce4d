// Stand-in for the Chartboost ad network: plays a rewarded video while an activity is started and tells the delegate it completed
package com.chartboost;

import android.app.Activity;

public class Chartboost {

    public interface Delegate {
        void didCompleteRewardedVideo();
    }

    private static Delegate delegate;
    private static Activity host;

    public static void setDelegate(Delegate d) {
        delegate = d;
    }

    public static void onStart(Activity activity) {
        host = activity;
    }

    public static void onStop(Activity activity) {
        if (host == activity) {
            host = null;
        }
    }

    public static void showRewardedVideo() {
        if (host != null && delegate != null) {
            delegate.didCompleteRewardedVideo();
        }
    }
}
