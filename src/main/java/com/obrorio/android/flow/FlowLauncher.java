/*
 * Shows an event's page through ViewManager and remembers that event. When a
 * ViewManager.FlowActivity is destroyed, as reported by the Lifecycle it registers with in the
 * constructor, it calls that event's onClosed.
 */
package com.obrorio.android.flow;

import android.app.Activity;

import com.obrorio.android.common.Lifecycle;
import com.obrorio.android.event.EventCore;
import com.obrorio.android.views.ViewManager;

// Shows an event's page, and tells the event when that screen is destroyed
public final class FlowLauncher implements Lifecycle.Listener {

    /**
     * Only the latest launched event is kept. A second launch before the first screen closes
     * replaces it, and the next destruction then closes the second event.
     */
    private volatile EventCore current;

    public FlowLauncher(Lifecycle lifecycle) {
        lifecycle.addListener(this);
    }

    public void launch(Activity from, EventCore event, String page) {
        current = event;
        ViewManager.getInstance().show(from, page);
    }

    @Override
    public void onActivityCreated(Class activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof ViewManager.FlowActivity && current != null) {
            current.onClosed();
            // Cleared so a later FlowActivity destruction does not report the same event again.
            current = null;
        }
    }
}
