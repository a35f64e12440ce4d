/*
 * LifecycleRelay.removeListener queues this task. On the dispatcher it removes the first equal
 * listener from the relay's list, and does nothing if the listener is absent.
 */
package com.obrorio.android;

import com.obrorio.android.common.Lifecycle;

final class RemoveListenerTask implements Runnable {
	private LifecycleRelay relay;
	private Lifecycle.Listener listener;
	RemoveListenerTask(LifecycleRelay relay, Lifecycle.Listener listener) {
		this.relay = relay;
		this.listener = listener;
	}
	@Override
    public final void run() {
        relay.listeners.remove(listener);
    }
}
