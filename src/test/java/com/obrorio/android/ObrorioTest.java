/*
 * Tests the Obrorio SDK through its static facade and the ObrorioCore kept in Obrorio.core: setup
 * and session id reuse, event creation and availability, the event page flow, reward delivery and
 * shutdown. Obrorio.core is static shared state, so reset shuts it down and clears it before and
 * after every test. Rec records each listener call in order. configured, available and Rec.has
 * poll with waitFor because config, availability and rewards arrive from background work.
 */
package com.obrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.belnotix.taptap.AppTest;
import com.belnotix.taptap.app.App;
import com.belnotix.taptap.main.HomeActivity;
import com.obrorio.android.common.Dispatcher;
import com.obrorio.android.views.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

// Obrorio through ObrorioCore, as the app starts it
public class ObrorioTest extends AppTest {

    // Records the event and rewards callbacks; shows rewards as soon as they are available
    static class Rec implements Obrorio.EventListener, Obrorio.RewardsListener {
        /**
         * Synchronized because listener calls and the waitFor reads need not happen on the same
         * thread.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        public boolean shouldOpen(ObrorioEvent e) {
            calls.add("shouldOpen");
            return true;
        }

        public void openFlow(ObrorioEvent e, String page) {
            calls.add("openFlow " + page);
        }

        public void onClosed(ObrorioEvent e) {
            calls.add("onClosed");
        }

        public void onUnavailable(ObrorioEvent e) {
            calls.add("onUnavailable");
        }

        public void onRewardAvailable() {
            calls.add("available");
            // Showing at once makes each available reward arrive through onReward, as the rewards
            // test expects.
            Obrorio.showRewards();
        }

        public void onReward(String currency, int quantity) {
            calls.add(currency + quantity);
        }

        /**
         * Matches an exact count, not a minimum, so an extra repeated call makes the wait fail.
         */
        Callable<Boolean> has(final String call, final int times) {
            return new Callable<Boolean>() {
                public Boolean call() {
                    return Collections.frequency(calls, call) == times;
                }
            };
        }
    }

    final Rec rec = new Rec();

    @Before
    @After
    public void reset() {
        // shutdown(true) also empties the SDK's stored preferences, as the shutdown test shows, so
        // no test inherits a saved session.
        if (Obrorio.core != null)
            Obrorio.core.shutdown(true);
        Obrorio.core = null;
    }

    /**
     * A bare platform Activity serves as the context initApp needs.
     */
    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Waits until the registry's config (RewardEvent) is applied
    static void configured() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Obrorio.core.getEventNames().contains("RewardEvent");
            }
        });
    }

    // Waits for the availability the callback reports
    static boolean available(ObrorioEvent event) throws Exception {
        // A one-slot array lets the anonymous callback hand back its answer; null means not
        // answered yet.
        final Boolean[] result = {null};
        event.isAvailable(new ObrorioEvent.IsAvailableCallback() {
            public void onResult(boolean isAvailable) {
                result[0] = isAvailable;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    @Test
    public void initAppBuildsModulesAndKeepsTheSid() throws Exception {
        Activity a = activity();
        // refreshRewards on a core that initApp never set up must return without throwing.
        new ObrorioCore().refreshRewards(); // before initApp: nothing to refresh
        Obrorio.initApp(a, "app", null);
        ObrorioCore core = Obrorio.core;
        assertNotNull(core.rewards);
        assertNotNull(core.brain);
        assertNull(core.hyprMX);
        String sid = core.getSid();
        // With no sid given, a 32-character one is generated.
        assertEquals(32, sid.length());
        // A second initApp on the running core keeps the first sid and ignores the one passed.
        Obrorio.initApp(a, "app", "other");
        assertEquals(sid, core.getSid());
        configured();
        // the registry's first config pre-creates its enabled event
        assertTrue(core.parentEvents.containsKey("RewardEvent"));
        core.shutdown(false);
        Obrorio.core = null;
        // A new core after a non-clearing shutdown reloads the stored sid and config, so
        // RewardEvent is known without waiting.
        Obrorio.initApp(a, "app", null);
        assertEquals(sid, Obrorio.core.getSid());
        assertTrue(Obrorio.core.getEventNames().contains("RewardEvent"));
        Obrorio.core.shutdown(false);
        Obrorio.core = null;
        // On a fresh core, a passed sid wins over the stored one.
        Obrorio.initApp(a, "app", "given");
        assertEquals("given", Obrorio.core.getSid());
    }

    @Test
    public void rewardEventOpensItsPageAndReportsClosing() throws Exception {
        HomeActivity home = startHome();
        Obrorio.setEventListener(rec);
        configured();
        // HomeActivity's click fires the reward event; the listener approves it in shouldOpen
        // before openFlow gets the page URL.
        home.ONCLICK(null);
        waitFor(rec.has("openFlow http://localhost/obrorio/page/reward", 1));
        assertEquals("shouldOpen", rec.calls.get(0));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewManager.FlowActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ViewManager.FlowActivity> flow = Robolectric.buildActivity(ViewManager.FlowActivity.class, next).setup();
        // Finishing and destroying the flow activity is what reports onClosed.
        flow.get().finish();
        flow.pause().stop().destroy();
        waitFor(rec.has("onClosed", 1));
    }

    @Test
    public void unavailableEventsAndTheEventCache() throws Exception {
        Obrorio.initApp(activity(), "app", "s3");
        Obrorio.setEventListener(rec);
        // Created before the config arrives, yet it is still the cached instance afterwards.
        ObrorioEvent event = Obrorio.createEvent("RewardEvent");
        configured();
        assertTrue(available(event));
        assertSame(event, Obrorio.createEvent("RewardEvent"));
        // An event with parameters is a new instance, not the cached one.
        assertNotSame(event, Obrorio.createEvent("RewardEvent", Collections.<String, Object>singletonMap("k", 1)));
        // An event the config does not list reports onUnavailable instead of opening.
        Obrorio.createEvent("Absent").fire();
        waitFor(rec.has("onUnavailable", 1));
        // Disabling the event in a config change makes the same cached instance unavailable, and
        // firing it then never asks shouldOpen.
        Obrorio.core.configManager.applyChanges(new JSONObject("{events: {RewardEvent: {enabled: false}}}"));
        assertFalse(available(event));
        event.fire();
        waitFor(rec.has("onUnavailable", 2));
        assertFalse(rec.calls.contains("shouldOpen"));
    }

    @Test
    public void creditedRewardsReachTheListenersOnce() throws Exception {
        startHome();
        // Until a rewards listener is set, credited points go through the app, which adds them to
        // this account on the server.
        final String user = Long.toString(App.getInstance().getAccountId());
        String sid = Obrorio.core.getSid();
        final int before = StandInServer.points(user);
        StandInServer.creditObrorio(sid, "points", 5);
        Obrorio.core.refreshRewards();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return StandInServer.points(user) == before + 5;
            }
        });
        Obrorio.setRewardsListener(rec);
        // Once the test's listener is set it receives rewards: onRewardAvailable first, then
        // onReward with the gems.
        StandInServer.creditObrorio(sid, "gems", 2);
        Obrorio.core.refreshRewards();
        waitFor(rec.has("gems2", 1));
        // Showing again delivers nothing more: the count stays at one and isReady is false with
        // nothing left.
        Obrorio.showRewards();
        waitFor(rec.has("gems2", 1));
        assertEquals("[available, gems2]", rec.calls.toString());
        assertFalse(Obrorio.core.isReady());
    }

    @Test
    public void adColonyRewardsReachTheRewardsListener() throws Exception {
        Activity a = activity();
        Obrorio.initApp(a, "app", "s5");
        Obrorio.setRewardsListener(rec);
        Obrorio.core.initAdColony(a);
        available(Obrorio.createEvent("x")); // the dispatcher has run AdColonyReadyTask
        final AdColonyInterstitial[] ad = {null};
        AdColony.requestInterstitial("zone", new AdColonyInterstitialListener() {
            public void onRequestFilled(AdColonyInterstitial filled) {
                ad[0] = filled;
            }
        });
        // ad[0] is read at once, so the fill must come before requestInterstitial returns; showing
        // it delivers one point to the rewards listener.
        ad[0].show();
        assertEquals("[points1]", rec.calls.toString());
    }

    @Test
    public void shutdownStopsTheDispatcherAndClearsTheStores() throws Exception {
        Activity a = activity();
        Obrorio.initApp(a, "app", "s6");
        SharedPreferences local = a.getSharedPreferences("obrorio_local", 0);
        SharedPreferences session = a.getSharedPreferences("obrorio_session", 0);
        session.edit().putString("k", "v").commit();
        // initApp has already written the local store, so clearing it is observable.
        assertFalse(local.getAll().isEmpty());
        Obrorio.core.shutdown(true);
        assertTrue(local.getAll().isEmpty());
        assertTrue(session.getAll().isEmpty());
        final boolean[] ran = {false};
        // Work posted after shutdown(true) must never run; the 300 ms sleep gives a live
        // dispatcher time to run it.
        Dispatcher.getInstance().post(new Runnable() {
            public void run() {
                ran[0] = true;
            }
        });
        Thread.sleep(300);
        assertFalse(ran[0]);
    }
}
