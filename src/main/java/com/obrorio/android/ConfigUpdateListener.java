/*
 * Applies a new configuration to each submodule of ObrorioCore. With merging disabled, or when
 * there is no merge base or no diff, shouldRefresh stays true and every module is reconfigured.
 * Only an incremental merge clears it, after which each module is touched only if its own section
 * changed. The new Configuration is built first but published to core.configuration last, under
 * the core's lock, so lock-holding readers see the old state until all modules are updated.
 * initApp calls this directly with null changes and full, which forces a full refresh.
 */
package com.obrorio.android;

import com.obrorio.android.configuration.Config;
import com.obrorio.android.configuration.ConfigManager;
import com.obrorio.android.configuration.Configuration;
import com.obrorio.android.event.EventCore;
import com.obrorio.android.retry.RetryPolicy;
import com.obrorio.android.rewards.RewardsConfig;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// Updates submodules when config changes
final class ConfigUpdateListener implements ConfigManager.Listener {
        private ObrorioCore core;
        ConfigUpdateListener(ObrorioCore core) {
            this.core = core;
        }

        @Override
        public void onConfigurationUpdate(Config config, JSONObject changes, JSONObject full) {
            ObrorioCore.dispatcher().checkThread();
            core.log.debug("on configuration update");
            boolean shouldRefresh = true;

            if (core.configManager.isMergeEnabled()) {
                try {
                    // The merged config is rebuilt from config when there is nothing to merge into
                    // or no diff to apply. For example, initApp's first call passes null changes
                    // and full, so mergedConfig is generated fresh.
                    if (core.mergedConfig == null || changes == null || full == null) {
                        core.log.debug("regenerate mergedConfigString");
                        core.mergedConfig = config.toMergedConfig();
                        core.log.dump("mergedConfigString", core.mergedConfig);
                    } else {
                        core.log.dump("merge changes", changes);
                        core.mergedConfig.merge(changes);
                        core.log.dump("mergedConfigString", core.mergedConfig);
                        // Only this incremental path turns off the full refresh, so each later
                        // block falls back to its specific changed test.
                        shouldRefresh = false;
                    }
                } catch (JSONException e) {
                    // JSON failures are rethrown unchecked. A bad merge therefore aborts the
                    // update before any submodule or core.configuration is touched.
                    throw new RuntimeException(e);
                }
            }

            // This replaces core.configuration only at the end.
            Configuration state = new Configuration(config);
            if (shouldRefresh || Configuration.identityChanged(changes, full) || Configuration.registrySettingsChanged(changes, full) || Configuration.endpointsChanged(changes, full)) {
                core.registry.configure(state.getIdentity(), state.getRegistrySettings(), state.getEndpoints());
            }

            if (shouldRefresh || Configuration.identityChanged(changes, full) || Configuration.metricsSettingsChanged(changes, full) || Configuration.sharedSettingsChanged(changes, full)) {
                core.metrics.configure(state.getIdentity(), state.getMetricsSettings(), state.getSharedSettings());
            }

            if (shouldRefresh || Configuration.sessionSettingsChanged(changes, full)) {
                core.sessionState.configure(state.getSessionSettings());
            }

            if (core.configManager.isMergeEnabled()) {
                // Only the incremental path clears Configuration's cache before the merged text is
                // filtered and sent to the brain. With merging disabled, this listener never
                // updates the brain.
                if (!shouldRefresh)
                Configuration.clearCache();
                String events = core.mergedConfig.toString();
                events = state.filterBrainConfig(events);
                core.brain.update(events, state.getEndpoints());
            }

            if (shouldRefresh || Configuration.offersChanged(changes, full) || Configuration.sharedSettingsChanged(changes, full)) {
                core.offers.configure(state.getOffersConfig(shouldRefresh).get("default"), state.getSharedSettings());
            }

            if (shouldRefresh || Configuration.eventsChanged(changes, full)) {
                core.store.update(state.getStoreConfig(core.loader));
            }

            if (shouldRefresh || Configuration.endpointsChanged(changes, full)) {
                core.inbox.configure(state.getEndpoints());
            }

            if (shouldRefresh || Configuration.eventsChanged(changes, full)) {
                core.rewards.configure((RewardsConfig) state.getEventConfig("rewards", core.loader));
            }

            if (shouldRefresh || Configuration.sharedSettingsChanged(changes, full)) {
                core.rewards.setSharedSettings(state.getSharedSettings());
            }

            if (shouldRefresh || Configuration.offersChanged(changes, full)) {
                // The offer cache's retry policy is fixed here rather than read from config:
                // timeout 60, interval 30, 2 retries, backoff factor 2.0 capped at 10.0.
                RetryPolicy retryPolicy = new RetryPolicy(null);
                retryPolicy.setBackoffFactor(Double.valueOf(2.0));
                retryPolicy.setMaxBackoff(10.0);
                retryPolicy.setRetryCount(2);
                retryPolicy.setTimeout(60);
                retryPolicy.setInterval(30);
                core.cache.configure(state.getOffersConfig(shouldRefresh), retryPolicy);
            }

            if (shouldRefresh || state.storageChanged(changes, full)) {
                core.storage.configure(state.getStorageConfig(core.loader));
            }

            // The ad adapters are non-null only after their init found the SDK. A null adapter is
            // skipped entirely, even on a full refresh.
            if (core.adColony != null && (shouldRefresh || state.adColonyChanged(changes, full)))
                core.adColony.configure(state.getAdColonyConfig(core.loader));
            if (core.hyprMX != null && (shouldRefresh || state.hyprMXChanged(changes, full)))
                core.hyprMX.configure(state.getHyprMXConfig(core.loader));

            if (shouldRefresh || Configuration.eventsChanged(changes, full)) {
                synchronized (core) {
                    // A parent ObrorioEvent is created for each enabled configured event not yet
                    // in parentEvents, so configured events exist before the app asks for them by
                    // name.
                    for (String event : state.getEventNames()) {
                        if (!core.parentEvents.containsKey(event) && state.getEventConfig(event, core.loader).isEnabled()) {
                            ObrorioEvent ev = Obrorio.createEvent(event, null);
                            core.parentEvents.put(event, ev);
                        }
                    }
                    Iterator<WeakReference<EventCore>> iter = core.eventRefs.iterator();
                    while (iter.hasNext()) {
                        EventCore r = iter.next().get();
                        if (r != null) {
                            // On a full refresh every live event gets its new config. Otherwise
                            // only the events that affectsEvent reports as touched by the changes
                            // are updated, and each updated event is marked dirty.
                            if (shouldRefresh || state.affectsEvent(changes, r.getName())) {
                                r.setConfig(state.getEventConfig(r.getName(), core.loader));
                                r.markDirty("full refresh affects event");
                            }
                        } else {
                            core.log.debug("GC for event");
                            iter.remove();
                        }
                    }
                }
            }

            synchronized (core) {
                // Publishing last and under the lock matches synchronized readers such as getSid,
                // setSid and populate.
                core.configuration = state;

            }
        }

    }
