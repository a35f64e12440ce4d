/*
 * Decides whether one named event can open a page and, if it can, opens it through a FlowLauncher,
 * reporting each outcome to a Listener. Availability is worked out from the config's enabled flag
 * and its "page" string, then cached until markDirty asks for it to be worked out again. fire()
 * reads the availability and the page in a task posted to the Dispatcher, then posts to the main
 * looper, where the listener decides and the launcher shows the page. The launcher later calls
 * onClosed, which also reaches the listener on the main looper. Only initialize sets the launcher,
 * so it must run before fire.
 */
package com.obrorio.android.event;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obrorio.android.brain.Brain;
import com.obrorio.android.common.Dispatcher;
import com.obrorio.android.configuration.Config;
import com.obrorio.android.flow.FlowLauncher;
import com.obrorio.android.log.Logger;
import com.obrorio.android.persistence.Registry;
import com.obrorio.android.rewards.Rewards;

import org.json.JSONObject;

// One named event: available when its config is enabled and names a page; fire() opens that page
public final class EventCore {

    // Called on the main looper
    public interface Listener {
        boolean shouldOpen(EventCore event);

        void openFlow(EventCore event, String page);

        void onClosed(EventCore event);

        void onUnavailable(EventCore event);
    }

    private final Logger log = Logger.getDefault().forObject(this);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String name;
    private final Listener listener;
    /**
     * Volatile, so a parent set on one thread is seen by others without taking the lock.
     */
    private volatile Object parent;
    private String infoJson = "{}";
    private FlowLauncher launcher;
    private Config config;
    /**
     * Starts true so the first isAvailable computes the value; available means nothing until dirty
     * has been cleared once.
     */
    private boolean dirty = true;
    private boolean available;

    public EventCore(String name, Listener listener) {
        this.name = name;
        this.listener = listener;
    }

    public synchronized void initialize(JSONObject info, Brain brain, Registry registry, FlowLauncher launcher, Config config, Rewards rewards) {
        infoJson = info.toString();
        this.launcher = launcher;
        this.config = config;
    }

    public String getName() {
        return name;
    }

    public synchronized String getInfoJson() {
        return infoJson;
    }

    public Object getParent() {
        return parent;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    public void trace(String msg) {
        log.debug(name + ": " + msg);
    }

    public synchronized void setConfig(Config config) {
        this.config = config;
    }

    // The availability is worked out again on the next check
    public synchronized void markDirty(String reason) {
        dirty = true;
        trace(reason);
    }

    public synchronized boolean isAvailable(String reason) {
        if (dirty) {
            // Example: an enabled config with page "" gives false. The result is kept until the
            // next markDirty, so setConfig on its own does not change it.
            available = config.isEnabled() && config.getString("page").length() > 0;
            dirty = false;
        }
        trace("available=" + available + " (" + reason + ")");
        return available;
    }

    // Checked on the dispatcher, after the event's initialization; the listener then runs on the main looper
    public void fire(final Activity activity) {
        Dispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The availability and the page are captured here, off the main looper, so the
                // main-looper task below works only on these copies.
                final boolean ok = isAvailable("fire");
                final String page;
                synchronized (EventCore.this) {
                    page = config.getString("page");
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            listener.onUnavailable(EventCore.this);
                        } else if (listener.shouldOpen(EventCore.this)) {
                            // The launcher is told first, so its current event is already set when
                            // the listener hears openFlow.
                            launcher.launch(activity, EventCore.this, page);
                            listener.openFlow(EventCore.this, page);
                        }
                    }
                });
            }
        });
    }

    // The event's page was closed
    public void onClosed() {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onClosed(EventCore.this);
            }
        });
    }
}
