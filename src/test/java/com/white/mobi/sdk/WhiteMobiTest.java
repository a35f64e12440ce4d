/*
 * Tests the WhiteMobi offer wall as MainActivity uses it. WMManager is asked to show the wall; the
 * test starts the WMOfferWall activity it requested, waits for offers from StandInServer, and
 * checks rows, clicks, reward callbacks, the empty view and a missing key. WMManager holds static
 * state (listener, config, pending flag, handler), so tearDown resets it after each test, and
 * setUp gives the device a fixed ANDROID_ID.
 */
package com.white.mobi.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotix.taptap.AppTest;
import com.belnotix.taptap.MainActivity;
import com.belnotix.taptap.R;
import com.belnotix.taptap.app.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

// The JDK's own TLS on both ends: the stand-in's https server fails under Robolectric's Conscrypt provider
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WhiteMobiTest extends AppTest {

    /**
     * The wall last opened by openWall, read by the empty-view checks.
     */
    private WMOfferWall wall;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        // Undoes the static settings a test may leave, so the next one starts with no listener,
        // callbacks off and no reward pending.
        WMManager.onPause();
        WMManager.setRewardListener(null);
        WMManager.setConfig(0, 0);
        WMManager.rewardPending = false;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Starts the wall WMManager asked for and waits for its offers
    private ListView openWall() throws Exception {
        // getNextStartedActivity consumes the intent, so each call sees the next screen started
        // after the last one read.
        Intent intent = nextStarted();
        assertEquals(WMOfferWall.class.getName(), intent.getComponent().getClassName());
        wall = Robolectric.buildActivity(WMOfferWall.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The progress bar is hidden once the offer reply has been handled.
                return WMOfferWall.getProgressBar(wall).getVisibility() == View.GONE;
            }
        });
        // The wall builds its views in code; the list is the third child of the content root.
        ViewGroup root = (ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        return (ListView) root.getChildAt(2);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // A trailing bar after each text lets a whole row's texts and their order be compared
            // as one string.
            return ((TextView) view).getText() + "|";
        }
        String s = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s += texts(((ViewGroup) view).getChildAt(i));
        }
        return s;
    }

    @Test
    public void wallListsOffersAndCreditedRewardsReachPoints() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final String user = "" + App.getInstance().getAccountId();
        final List<Integer> rewarded = new ArrayList<Integer>();
        // The app's own listener is kept and called from the wrapper, so points still reach the
        // server.
        final IRewardsListener appListener = WMManager.getRewardListener();
        WMManager.setRewardListener(new IRewardsListener() {
            public void onRewarded(int amount) {
                rewarded.add(amount);
                appListener.onRewarded(amount);
            }
        });

        main.get().findViewById(R.id.layout_whitemobi).performClick();
        ListView list = openWall();
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("120|Points|Word Puzzle|Install and reach level 5|", texts(row));
        // an icon that arrives after its row was rebound to another offer leaves that row alone
        OfferWallAdapter adapter = (OfferWallAdapter) list.getAdapter();
        OfferWallAdapter.Holder holder = (OfferWallAdapter.Holder) adapter.getView(1, row, list).getTag();
        Bitmap late = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The loader carries offer 0 while the holder now shows offer 1, so the late bitmap must
        // be dropped.
        adapter.new ImageLoader(adapter, adapter.getItem(0), holder).onPostExecute(late);
        assertNotSame(late, ((BitmapDrawable) holder.icon.getDrawable()).getBitmap());
        // A fresh row for offer 0 is needed again for the click below.
        row = adapter.getView(0, null, list);

        // Clicking an offer opens its click URL, marks a reward pending and closes the wall.
        list.performItemClick(row, 0, 0);
        assertEquals("https://offers.example/click/word-puzzle", nextStarted().getDataString());
        assertTrue(WMManager.rewardPending);
        assertTrue(wall.isFinishing());

        final int before = StandInServer.points(user);
        // Two credits of 10 and 5 reach the listener as one reward of 15 when MainActivity resumes
        // with a reward pending.
        StandInServer.creditWhiteMobi(user, 10);
        StandInServer.creditWhiteMobi(user, 5);
        main.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return StandInServer.points(user) == before + 15;
            }
        });
        assertEquals(Arrays.asList(15), rewarded);
        assertFalse(WMManager.rewardPending);
        // replies that are empty or no JSON report nothing
        new WMManager.RequestCallback().onPostExecute("");
        new WMManager.RequestCallback().onPostExecute("not json");
        assertEquals(Arrays.asList(15), rewarded);
        // callbacks switched off stay off when the host resumes
        WMManager.setConfig(0, 0);
        main.pause().resume();
        assertFalse(WMManager.getHandler().hasMessages(1));
    }

    @Test
    public void modeTwoRewritesFirstOfferAndNoOffersShowEmptyText() throws Exception {
        // MainActivity's onResume gives WMManager its context
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // For this key the reply uses mode 2: the first offer shows rewritten texts while the
        // second keeps its own.
        WMManager.showOfferWall("promo", "u2");
        ListView list = openWall();
        assertEquals("200|Coins|Click to earn more coins|Download & Run This App|", texts(list.getAdapter().getView(0, null, list)));
        assertEquals("30|Coins|Recipe Box|Install and open|", texts(list.getAdapter().getView(1, null, list)));
        assertEquals(View.GONE, WMOfferWall.getEmptyView(wall).getVisibility());
        // mode 2 with no offers, an empty reply and one that is no JSON show the empty text
        for (String reply : new String[] {"{\"mode\":2,\"data\":[]}", "", "not json"}) {
            // Each reply is handed straight to the wall's request task, bypassing the server.
            wall.new RequestSender().onPostExecute(reply);
        }
        assertEquals(View.VISIBLE, WMOfferWall.getEmptyView(wall).getVisibility());

        // A key the server has no offers for gives an empty list and the empty text.
        WMManager.showOfferWall("unknown", "u2");
        list = openWall();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, WMOfferWall.getEmptyView(wall).getVisibility());
    }

    @Test
    public void withoutKeyNothingOpens() {
        // MainActivity's onResume gives WMManager its context
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A null key is rejected with a log entry before any activity starts.
        WMManager.showOfferWall(null, "u3");
        assertNull(nextStarted());
        assertEquals("Wrong parameter: key", ShadowLog.getLogsForTag("WMManager").get(0).msg);
    }
}
