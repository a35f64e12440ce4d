package com.obrorio.android;

import com.obrorio.android.common.Lifecycle;

// Manipulation with listeners can compete (for example, add in main and remove from activity processing).
// In order to avoid that such events are marshaled through executor queue as well
final class AddListenerTask implements Runnable {
	private LifecycleRelay relay;
	private Lifecycle.Listener listener;
	AddListenerTask(LifecycleRelay relay, Lifecycle.Listener listener) {
		this.relay = relay;
		this.listener = listener;
	}
	@Override
    public final void run() {
        // A duplicate add registers the listener twice, so it is then notified twice.
        relay.listeners.add(listener);
    }
}
