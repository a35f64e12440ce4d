/*
 * Holds the SDK's submodules and state and exposes the public entry points. initApp builds every
 * module once, runs the current config through ConfigUpdateListener and assigns the identity. It
 * then hands the ready step to a device-ID loader callback, and much later work is posted to the
 * shared Dispatcher. Events are cached by name and info JSON through weak references in eventRefs,
 * guarded by this object's monitor, which BrainListener and ConfigUpdateListener also lock.
 * Methods that reach rewards or the ad adapters check for null, since those exist only after
 * initApp or a successful ad SDK init.
 */
package com.obrorio.android;

import android.app.Activity;
import android.util.Log;

import com.obrorio.android.adcolony.AdColonyAdapter;
import com.obrorio.android.brain.Brain;
import com.obrorio.android.common.DeviceIdLoader;
import com.obrorio.android.common.DeviceInfo;
import com.obrorio.android.common.Dispatcher;
import com.obrorio.android.common.Hashing;
import com.obrorio.android.common.Settings;
import com.obrorio.android.configuration.ConfigManager;
import com.obrorio.android.configuration.Configuration;
import com.obrorio.android.configuration.DefaultConfig;
import com.obrorio.android.configuration.MergedConfig;
import com.obrorio.android.event.EventCore;
import com.obrorio.android.flow.FlowLauncher;
import com.obrorio.android.flow.FlowLoader;
import com.obrorio.android.hyprmx.HyprMXAdapter;
import com.obrorio.android.inbox.Identity;
import com.obrorio.android.inbox.Inbox;
import com.obrorio.android.log.Logger;
import com.obrorio.android.log.LoggerConfig;
import com.obrorio.android.metrics.Metrics;
import com.obrorio.android.offers.OfferManager;
import com.obrorio.android.persistence.LocalStore;
import com.obrorio.android.persistence.Registry;
import com.obrorio.android.persistence.SessionStore;
import com.obrorio.android.rewards.Rewards;
import com.obrorio.android.session.SessionState;
import com.obrorio.android.storage.Cache;
import com.obrorio.android.storage.Storage;
import com.obrorio.android.store.Store;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class provides main API for application developers
 */
public final class ObrorioCore {

    protected Rewards rewards;
    Metrics metrics;
    Settings settings;
    /**
     * This field is volatile because setRewardsListener writes it while the reward bridges read it
     * at each reward, possibly from another thread.
     */
    volatile Rewards.Listener rewardsListener;
    /**
     * Stays null until initAdColony finds the SDK, and is reset to null when the SDK is missing.
     * hyprMX follows the same rule through initHyprMX.
     */
    volatile AdColonyAdapter adColony;
    volatile HyprMXAdapter hyprMX;
    Storage storage;
    SessionState sessionState;
    Store store;
    private SessionStore sessionStore;
    private LocalStore localStore;
    FlowLauncher flowLauncher;
    private ForwardingListener callbackForwarder;
    private Metrics.Callbacks configCallbacks;
    Registry registry;
    OfferManager offers;
    Cache cache;
    Inbox inbox;
    private Inbox.DataSource dataSource;
    Brain brain;
    ConfigManager configManager;
    Activity activity;
    FlowLoader loader;
    /**
     * Starts from DefaultConfig so getters such as getSid and getEventNames work before initApp.
     * ConfigUpdateListener replaces it under the lock.
     */
    Configuration configuration;
    /**
     * Null means there is no merge base yet, which makes ConfigUpdateListener rebuild it from the
     * full config.
     */
    MergedConfig mergedConfig;
    private ConfigManager.Listener configListener;
    /**
     * Weak references let unused EventCores be collected; the config and brain listeners prune
     * cleared entries. Access is guarded by this object's monitor.
     */
    LinkedList<WeakReference<EventCore>> eventRefs;
    /**
     * Holds one parent per event name, so a later event with the same name replaces the earlier
     * entry.
     */
    HashMap<String, ObrorioEvent> parentEvents;
    private static String VERSION = "sdk.android.3.2016110";
    /**
     * The first initApp sets this, and later calls return at once. shutdown does not reset it.
     */
    private boolean initialized;
    LifecycleRelay lifecycle;
    Logger log;

    /**
     * Only cheap state is set here. Modules are built in initApp, so most fields stay null until
     * it runs.
     */
    public ObrorioCore() {
        configuration = new Configuration(new DefaultConfig());
        mergedConfig = null;
        configListener = new ConfigUpdateListener(this);
        eventRefs = new LinkedList<WeakReference<EventCore>>();
        parentEvents = new HashMap<String, ObrorioEvent>();
        initialized = false;
        log = Logger.getDefault().forObject(this);
        callbackForwarder = new ForwardingListener();
    }

    static Dispatcher dispatcher() {
        return Dispatcher.getInstance();
    }

    /**
     * EventInitTask calls this after initialize. checkThread ties it to the dispatcher thread, and
     * the lock orders it against createEvent's cache scan and the listeners' walks.
     */
    synchronized void track(EventCore event) {
        Dispatcher.getInstance().checkThread();
        eventRefs.add(new WeakReference<EventCore>(event));
    }

    /**
     * Both the device info and the ID loader use the stored activity, so initApp must set
     * this.activity before calling this, as it does.
     */
    private void runAfterLoad(Runnable task) {
        DeviceInfo info = new DeviceInfo(activity);
        DeviceIdLoader loader = new DeviceIdLoader(activity);
        loader.load(new AfterLoadCallback(this, info, loader, task));
    }

    /**
     * appId is set first. An explicit sid always wins; with null, a sid is generated only when the
     * current one is empty. The generated value comes from a random number in 0 to 99999, such as
     * 4217, prepended to the yyyyMMddHHmmss timestamp, and the joined string is hashed.
     */
    private synchronized void populate(String appId, String sid) {
        Identity config = configuration.getIdentity();
        config.setAppId(appId);
        if (sid == null) {
            if ("".equals(config.getSid())) {
                SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String time = s.format(new Date());
                String randomNumber = Integer.toString(new Random().nextInt(100000));
                String randomValue = randomNumber + time;
                sid = Hashing.hash(randomValue);
                config.setSid(sid);
                log.debug("Generated new sid: " + sid);
            }
        } else {
            config.setSid(sid);
        }
        log.debug("populating sid " + config.getSid());
    }

    /**
     * Get version of offerwall SDK
     *
     * @return version string
     */
    public static String getVersion() {
        return VERSION;
    }

    private void initHyprMX(Activity activity) {
        hyprMX = new HyprMXAdapter(activity);
        if (!hyprMX.isAvailable()) {
            log.warn("HyprMX SDK not found or corrupted, skip Obrorio.initHyprMX()");
            this.hyprMX = null;
            return;
        }
        hyprMX.setListener(new HyprMXRewardBridge(this));

        // The ready step runs on the dispatcher only when the SDK was found. On failure the field
        // was nulled above, so later null checks skip HyprMX.
        Dispatcher.getInstance().post(new HyprMXReadyTask(this));
    }

    private static String generateSid() {
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String time = s.format(new Date());
        String randomNumber = Integer.toString(new Random().nextInt(100000));
        String randomValue = randomNumber + time;
        return Hashing.hash(randomValue);
    }

    /**
     * Create new instance of ObrorioEvent with extra parameters
     *
     * @param eventName event name
     * @param info extra parameters for event
     * @return ObrorioEvent
     */
    public final ObrorioEvent createEvent(String eventName, Map<String, Object> info) {
        log.debug("create event " + eventName);
        if (info != null) {
            for (Map.Entry<String, Object> entry : info.entrySet()) {
                log.dump("info[" + entry.getKey() + "]", entry.getValue());
            }
        }

        // Info goes into a JSON object whose text, together with the name, is the cache key. Any
        // entry that JSONObject rejects is dropped without notice.
        JSONObject json = new JSONObject();
        String jsonString = json.toString();
        if (info != null) {
            for (Map.Entry<String, Object> entry : info.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException ignore) {
                }
            }
            jsonString = json.toString();
        }

        ObrorioEvent event;

        synchronized (this) {
            // A live EventCore with the same name and identical info text is reused, returning its
            // wrapper instead of creating a second core.
            for (WeakReference<EventCore> ref : eventRefs) {
                EventCore r = ref.get();
                if (r != null && r.getName().equals(eventName) && r.getInfoJson().equals(jsonString)) {
                    r.trace("retrieved event from cache");
                    log.debug("retrieved " + eventName + " from cache");
                    event = (ObrorioEvent) r.getParent();
                    // If the core event has no parent wrapper, a new ObrorioEvent is built around
                    // it.
                    if (event == null) {
                        log.debug("created new parent for " + r.getName());
                        event = new ObrorioEvent(r);
                    }
                    return event;
                }
            }
        }


        // The new core is returned at once while its initialization runs later on the dispatcher.
        // It joins eventRefs only when EventInitTask calls track, so a repeat call before then
        // builds another core.
        EventCore ev = new EventCore(eventName, callbackForwarder);

        Dispatcher.getInstance().post(new EventInitTask(this, ev, json, eventName));

        event = new ObrorioEvent(ev);
        // The new parent is registered under its name, replacing any earlier parent with that
        // name.
        parentEvents.put(ev.getName(), event);

        return event;
    }

    /**
     * Initialize AdColony with activity
     *
     * @param activity current Activity
     */
    public final void initAdColony(Activity activity) {
        // initApp passes adColony to the FlowLoader only once, so the loader sees this adapter
        // only if this call came before initApp.
        adColony = new AdColonyAdapter(activity);
        if (!adColony.isAvailable()) {
            log.warn("AdColony SDK not found or corrupted, skip Obrorio.initAdColony()");
            this.adColony = null;
            return;
        } else {
            adColony.setListener(new AdColonyRewardBridge(this));
        }

        Dispatcher.getInstance().post(new AdColonyReadyTask(this));
    }

    /**
     * Initialize offerwall with the application activity
     *
     * @param activity current Activity
     * @param appId    unique identifier, obtained after registration
     */
    public final void initApp(Activity activity, String appId) {
        initApp(activity, appId, null);
    }

    /**
     * Initialize offerwall with the application activity
     *
     * @param activity current Activity
     * @param appId    unique identifier, obtained after registration
     * @param sid      session id - arbitrary value to identify user; if null, it will be generated
     */
    public final void initApp(Activity activity, String appId, String sid) {
        // Build order matters. The registry, stores and cache come before the storage and loader
        // that take them, and lifecycle comes before flowLauncher and rewards. The config listener
        // is set and run once before the brain listener and the identity are attached.
        try {
            log.debug("initApp appId=" + appId + " sid=" + sid);
            if (initialized) {
                log.warn("initApp() has been already called, ignore");
                return;
            }
            // Set before any module is built, so even an init that fails part way blocks later
            // calls.
            initialized = true;

            Dispatcher dispatcher = Dispatcher.getInstance();
            dispatcher.start();

            this.activity = activity;
            configCallbacks = new Metrics.Callbacks();
            registry = new Registry();
            localStore = new LocalStore(activity);
            sessionStore = new SessionStore(activity);
            cache = new Cache(registry, sessionStore, sessionStore.getDefaults());
            storage = new Storage(activity, cache);
            loader = new FlowLoader(activity, registry, storage);
            loader.setAdColony(adColony);
            loader.setHyprMX(hyprMX);
            registry.setListener(new RegistryListener(this));
            offers = new OfferManager(registry, localStore);
            lifecycle = new LifecycleRelay(storage);
            configManager = new ConfigManager(configCallbacks, offers, localStore);
            store = new Store(configManager, offers);
            brain = new Brain(activity, offers);
            flowLauncher = new FlowLauncher(lifecycle);

            rewards = new Rewards(configCallbacks, lifecycle, registry, brain, flowLauncher, callbackForwarder, configManager);
            dataSource = new Inbox.DataSource(activity);
            inbox = new Inbox(dataSource, activity);
            metrics = new Metrics();
            metrics.setCallbacks(configCallbacks);
            sessionState = new SessionState();

            configManager.setListener(configListener);
            // Null changes and full force ConfigUpdateListener's full refresh, which configures
            // every module from the initial config.
            configListener.onConfigurationUpdate(configManager.getConfig(), null, null);
            brain.setListener(new BrainListener(this));

            populate(appId, sid);

            runAfterLoad(new AppReadyTask(this));
            initHyprMX(activity);
        } catch (Throwable t) {
            // Any failure is only logged, leaving initialized true and the modules partly built.
            log.error(t);
        }
    }

    /**
     * Event listener, for flow open, close and unavailable errors
     *
     * @param listener event listener
     */
    public final void setEventListener(EventCore.Listener listener) {
        // Events created earlier already hold the forwarder, so swapping its delegate reaches them
        // too.
        callbackForwarder.setDelegate(listener);
    }

    /**
     * Reward listener, for available rewards
     *
     * @param listener rewards listener
     */
    public final void setRewardsListener(Rewards.Listener listener) {
        // Before initApp, rewards is null and the listener is dropped rather than stored for
        // later.
        if (rewards != null) {
            rewardsListener = listener;
            rewards.setListener(listener);
        } else {
            log.warn("cannot set rewardsListener, call initApp() first");
        }
    }

    /**
     * Set session id
     *
     * @param sid session id
     */
    public final synchronized void setSid(String sid) {
        configuration.getIdentity().setSid(sid);
    }

    /**
     * Shutdown Obrorio, optionally clearing local storage
     */

    public final void shutdown(boolean clearStorage) {
        // Index 2 of the stack trace skips shutdown itself and its direct caller, logging the
        // frame one level further up.
        log.debug("ObroRio shutdown by " + new Exception("trace").getStackTrace()[2]);
        if (configManager != null)
            configManager.shutdown();
        if (inbox != null)
            inbox.shutdown();
        if (Dispatcher.getInstance() != null)
            Dispatcher.getInstance().stop();
        // clearStorage wipes both the local and the session store and commits each one.
        if (clearStorage) {
            if (localStore != null) {
                localStore.clear();
                localStore.commit();
            }
            if (sessionStore != null) {
                sessionStore.clear();
                sessionStore.commit();
            }
        }

    }

    public final String getUserId() {
        return configuration.getIdentity().getUserId();
    }

    public final void setAdColonyActivity(Activity activity) {

        if (adColony != null) {
            adColony.setActivity(activity);
        }
    }

    public final void setAdColonyUserCustomId(String customId) {

        if (adColony != null) {
            adColony.setUserCustomId(customId);
        } else {
            log.warn("AdColony SDK not found or corrupted, skip Obrorio.setAdColonyUserCustomId()");
        }
    }

    /**
     * Set log verbose mode
     *
     * @param enabled if true allow detailed log, if false allow only error messages
     */
    public final void setVerbose(boolean enabled) {
        LoggerConfig config = new LoggerConfig(null);
        // Enabled maps to Log.VERBOSE; otherwise the level is Log.INFO, which keeps info, warnings
        // and errors. Logger.configure is static, so the level applies to Logger as a whole.
        config.setLevel(enabled ? Log.VERBOSE : Log.INFO);
        Logger.configure(config);
        if (enabled) {
            log.debug( "verbosity - ON");
        } else {
            log.info("verbosity - OFF");
        }
    }
    /**
     * Get session id
     *
     * @return session id
     */
    public final synchronized String getSid() {
        return configuration.getIdentity().getSid();
    }

    /**
     * Returns true if rewards are available and ready to present
     */
    public final boolean isReady() {
        // Reports false before initApp, since rewards is built there.
        return (rewards == null) ? false : rewards.isReady();
    }

    /**
     * Check for available rewards
     */
    public final void refreshRewards() {
        // Does nothing before initApp(), since rewards has not been built yet.
        if (rewards != null) {
            rewards.refresh();
        }
    }

    /**
     * Pause AdColony activity
     */
    public final void pauseAdColony() {
        if (adColony != null) {
            adColony.pause();
        }
    }

    public final Set getEventNames() {
        // Reads the current configuration, which is DefaultConfig until the first update is
        // published.
        return configuration.getEventNames();
    }

    // Wrapper for all outgoing event callbacks. Allows us to switch delegates without changing parent events that reference this object.
    static final class ForwardingListener implements EventCore.Listener {

        /**
         * With no delegate, shouldOpen answers true and the other callbacks do nothing. All the
         * methods share this object's lock, so a delegate swap waits for a running callback to
         * finish.
         */
        private EventCore.Listener delegate = null;

        public synchronized void setDelegate(EventCore.Listener delegate) {
            this.delegate = delegate;
        }

        @Override
        public synchronized boolean shouldOpen(EventCore event) {
            if (delegate != null) {
                return delegate.shouldOpen(event);
            } else {
                return true;
            }
        }

        @Override
        public synchronized void openFlow(EventCore event, String page) {
            if (delegate != null) {
                delegate.openFlow(event, page);
            }
        }

        @Override
        public synchronized void onClosed(EventCore event) {
            if (delegate != null) {
                delegate.onClosed(event);
            }
        }

        @Override
        public synchronized void onUnavailable(EventCore event) {
            if (delegate != null) {
                delegate.onUnavailable(event);
            }
        }
    }
}
