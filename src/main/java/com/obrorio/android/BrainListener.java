/*
 * Reacts to brain updates for ObrorioCore. JSON changes go to the config manager, and live events
 * are marked dirty: those named in an update, or all of them once the brain is ready. Events are
 * reached through core.eventRefs, a list of weak references walked while holding the core's
 * monitor, the same lock that track and createEvent use.
 */
package com.obrorio.android;

import com.obrorio.android.brain.Brain;
import com.obrorio.android.event.EventCore;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

// Handles updates from the brain
final class BrainListener implements Brain.Listener {
        private ObrorioCore core;
        BrainListener(ObrorioCore core) {
            this.core = core;
        }

        @Override
        public void onUpdate(JSONObject json, List<String> events) {

            if (json != null)
                core.configManager.applyChanges(json);

            if (events != null && !events.isEmpty()) {
                    synchronized (core) {
                        Iterator<WeakReference<EventCore>> iter =  core.eventRefs.iterator();
                        while (iter.hasNext()) {
                            EventCore r = iter.next().get();
                            if (r != null) {
                                if (events.contains(r.getName())) {
                                    r.markDirty("dirty event");
                                }
                            } else {
                                core.log.debug("GC for event");
                                // A cleared reference is unlinked through the iterator, so the
                                // walk stays valid while the list shrinks.
                                iter.remove();
                            }
                        }
                    }
                }
            }

		@Override
		public void onBrainReady() {
			core.log.debug("onBrainReady");
			synchronized (core) {
				Iterator<WeakReference<EventCore>> iter = core.eventRefs.iterator();
				while (iter.hasNext()) {
					EventCore r = iter.next().get();
					// Unlike onUpdate, this walk skips cleared references but leaves them in the
					// list.
					if (r != null) {
						r.markDirty("dirty all events");
					}
				}
				
			}
			
		}
    }
