/*
 * Posted by LifecycleRelay.onActivityDestroyed, this task logs the destroyed activity's class and
 * passes the Activity instance itself, not only its class, to each registered lifecycle listener.
 */
package com.obrorio.android;

import android.app.Activity;

import com.obrorio.android.common.Lifecycle;

final class ActivityDestroyedTask implements Runnable {
	private LifecycleRelay relay;
	private Activity activity;
	ActivityDestroyedTask(LifecycleRelay relay, Activity activity) {
		this.relay = relay;
		this.activity = activity;
	}
	@Override
    public final void run() {
        relay.log.debug("activity destroyed " + String.valueOf(activity.getClass()));
        for (Lifecycle.Listener l : relay.listeners) {
            l.onActivityDestroyed(activity);
        }
    }
}
