/*
 * Posted to the Dispatcher by LifecycleRelay.onActivityCreated, this task logs the created
 * activity class and hands it to each registered lifecycle listener in list order.
 */
package com.obrorio.android;

import com.obrorio.android.common.Lifecycle;

final class ActivityCreatedTask implements Runnable {
	private LifecycleRelay relay;
	private Class activity;
	ActivityCreatedTask(LifecycleRelay relay, Class activity) {
		this.relay = relay;
		this.activity = activity;
	}
	@Override
    public final void run() {
        relay.log.debug("activity created " + String.valueOf(activity));
        for (Lifecycle.Listener l : relay.listeners) {
            l.onActivityCreated(activity);
        }
    }
}
