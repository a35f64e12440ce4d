/*
 * Tests the home screen. Most tests first feed App a login reply that sets the account, its points
 * and the reward timing, then start HomeActivity. They check the points text, the daily reward
 * countdown and dialogs, the tiles, the back button and the FCM token upload, using StandInServer
 * to observe what the app sent.
 */
package com.belnotix.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.belnotix.taptap.app.App;
import com.belnotix.taptap.helper.MyFirebaseInstanceIDService;
import com.belnotix.taptap.main.HomeActivity;
import com.belnotix.taptap.main.VideoActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import net.adxmi.android.os.PointsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

// The home screen from the app's start
public class HomeTest extends AppTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    static final long DAY = 86400000L;

    // A sign-in reply for the account, with its points, last reward time and server time
    static void login(long id, int points, long rewardTime, long now) throws Exception {
        // The reply is lenient JSON with unquoted keys, which org.json accepts;
        // handleLoginResponse must accept it for the test to go on.
        assertTrue(App.getInstance().handleLoginResponse(new JSONObject("{error:false,accountId:" + id + ",accessToken:t" + id
                + ",account:[{fullname:F,username:u,email:e,ip_addr:i,state:0,points:" + points
                + ",daily_reward_time:" + rewardTime + ",current_time:" + now + "}]}")));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    /**
     * Polls StandInServer for the points stored under the account id, passed as a string.
     */
    static Callable<Boolean> serverPoints(final long id, final int points) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return StandInServer.points("" + id) == points;
            }
        };
    }

    static Callable<Boolean> fcmToken(final String user, final String token) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return token.equals(StandInServer.fcmToken(user));
            }
        };
    }

    @Test
    public void startShowsPointsTickingCountdownAndRatePromptOnceDue() throws Exception {
        // Last reward at 0 and server time one hour later, so the next reward is 23 hours away.
        login(101, 120, 0, 3600000);
        // A first launch three days ago makes the rate prompt due as soon as home opens.
        App.getInstance().getSharedPreferences("app_rater", Context.MODE_PRIVATE).edit()
                .putLong("first_launch", System.currentTimeMillis() - 3 * DAY).apply();
        HomeActivity home = startHome();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals("120", text(home, R.id.textView_points_activity_home));
        seconds(1);
        // 23:00:00 less the one second just idled; each idle second moves the timer down by one.
        assertEquals("Next Reward in 22:59:59", text(home, R.id.tvTimer));
        seconds(1);
        assertEquals("Next Reward in 22:59:58", text(home, R.id.tvTimer));
        rate.dismiss();
        // Opening home again after the prompt was dismissed shows no new dialog, so the latest one
        // is still the first.
        startHome();
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void dailyRewardCreditsOnceThenSaysAlreadyRewarded() throws Exception {
        login(102, 0, 0, 3600000);
        HomeActivity home = startHome();
        home.findViewById(R.id.layout_click).performClick();
        // One tap credits AppConfig.cashThreshold points to the dialog, the points text and the
        // local PointsManager, and later to the server.
        assertEquals(AppConfig.cashThreshold + " Points Received", dialogText(R.id.tvMessage));
        assertEquals("" + AppConfig.cashThreshold, text(home, R.id.textView_points_activity_home));
        assertEquals(AppConfig.cashThreshold, PointsManager.getInstance(home).queryPoints());
        waitFor(serverPoints(102, AppConfig.cashThreshold));
        // A second tap in the same period shows the already-rewarded dialog instead of crediting
        // again.
        home.findViewById(R.id.layout_click).performClick();
        assertEquals("Already Rewarded", dialogText(R.id.tvTitle));
    }

    @Test
    public void dailyRewardComesBackWhenTheCountdownEnds() throws Exception {
        // Marks the reward as taken, so only the countdown's end can bring it back.
        new DailyRewardHelper(App.getInstance()).setRewardAvailable(false);
        // Server time one second short of a day after the last reward, so the countdown ends after
        // one idle second.
        login(104, 0, 0, DAY - 1000);
        HomeActivity home = startHome();
        seconds(1);
        assertEquals("Collect Daily Reward Now!", text(home, R.id.tvTimer));
        home.findViewById(R.id.layout_click).performClick();
        assertEquals(AppConfig.cashThreshold + " Points Received", dialogText(R.id.tvMessage));
        seconds(1);
        // Collecting restarts the countdown from a full day, less the second just idled.
        assertEquals("Next Reward in 23:59:59", text(home, R.id.tvTimer));
    }

    @Test
    public void refreshIconShowsTheServersPoints() throws Exception {
        login(103, 5, 0, 0);
        // Changes account 103's points on the server directly, so only a refresh from the server
        // can make the screen show 30 instead of 5.
        new URL(AppConfig.mirrorServerUrl + "api/v1/method/pointadd.php?userid=103&points=30&type=test").openStream().close();
        final HomeActivity home = startHome();
        home.findViewById(R.id.imageView_referesh_activity_home).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(home, R.id.textView_points_activity_home).equals("30");
            }
        });
        assertEquals(30, PointsManager.getInstance(home).queryPoints());
    }

    @Test
    public void tilesOpenTheirScreensAndBackTwiceExits() {
        HomeActivity home = startHome();
        // Tiles and the activity each must start are paired by index.
        int[] tiles = {R.id.layout_app, R.id.layout_video, R.id.layout_instructions, R.id.layout_redeem};
        Class<?>[] screens = {MainActivity.class, VideoActivity.class, ReferActivity.class, RedeemActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The first press only shows the toast and arms the exit.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // a second press after 1.5 s counts as a first one
        seconds(2);
        // This press counts as a new first press, so home stays open; the next, immediate press
        // finishes it.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void fcmTokenReachesTheServerFromHomeAndOnRefresh() throws Exception {
        // The token the server must end up storing, first for account 105 and then for 106.
        final String token = FirebaseInstanceId.getInstance().getToken();
        login(105, 0, 0, 0);
        startHome();
        waitFor(fcmToken("105", token));
        login(106, 0, 0, 0);
        // Starting the instance-ID service sends the token for the account now signed in, 106, not
        // the one home used.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        waitFor(fcmToken("106", token));
    }
}
