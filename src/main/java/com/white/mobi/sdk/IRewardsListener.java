/*
 * A callback that takes a reward amount as an int.
 */
package com.white.mobi.sdk;

public interface IRewardsListener {

    void onRewarded(int amount);
}
