/*
 * Tests three app paths with Robolectric shadows and StandInServer. A push message service posts a
 * notification whose intent opens PushActivity. The video list credits one point per row tapped
 * and shows the count in the toolbar menu. Sign-in survives a reload of settings until logout
 * clears it and tells the server.
 */
package com.belnotix.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Toolbar;

import com.belnotix.taptap.app.App;
import com.belnotix.taptap.helper.MyFirebaseNews;
import com.belnotix.taptap.main.VideoActivity;

import java.util.concurrent.Callable;

import net.adxmi.android.os.PointsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotification;

import standin.StandInServer;

// Push messages, the video screen, sign-in and logout
public class PushVideoAccountTest extends AppTest {

    @Test
    public void pushMessageBecomesANotificationThatOpensPushActivity() {
        // PushActivity joins title, message and link with a blank line between each.
        Intent message = new Intent().putExtra("title", "Bonus day").putExtra("message", "Double points").putExtra("link", "http://example.com/bonus");
        Robolectric.buildService(MyFirebaseNews.class, message).create().startCommand(0, 1);
        // Both messages are looked up under notification id 0, so the second replaces the first.
        Notification notification = shadowOf(App.getInstance().getSystemService(NotificationManager.class)).getNotification(0);
        ShadowNotification shown = shadowOf(notification);
        assertEquals("Tap Tap Cash", shown.getContentTitle());
        assertEquals("Bonus day", shown.getContentText());
        // The pending intent's saved intent is what a tap on the notification would start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        PushActivity push = Robolectric.buildActivity(PushActivity.class, open).setup().get();
        assertEquals("Bonus day\n\nDouble points\n\nhttp://example.com/bonus", HomeTest.text(push, R.id.text));
        // a second message while the first one's intent is pending opens with its own texts
        Robolectric.buildService(MyFirebaseNews.class, new Intent().putExtra("title", "Last day")).create().startCommand(0, 2);
        notification = shadowOf(App.getInstance().getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Last day", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("title"));
    }

    @Test
    public void videoRowsEachCreditAPointAndMenuShowsMeggs() throws Exception {
        HomeTest.login(107, 0, 0, 0);
        // setup runs create, start and resume; the extra idle lets list loading posted to the main
        // looper finish.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoActivity video = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = video.findViewById(R.id.listView);
        Toolbar toolbar = video.findViewById(R.id.toolbar_video);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Meggs :0", toolbar.getMenu().findItem(R.id.points).getTitle().toString());
        // Row index is passed as both position and id; each click must raise App, PointsManager
        // and the toolbar title by exactly one.
        for (int row = 0; row < 4; row++) {
            list.performItemClick(null, row, row);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(row + 1, App.getInstance().getPoints());
            assertEquals(row + 1, PointsManager.getInstance(video).queryPoints());
            assertEquals("Meggs :" + (row + 1), toolbar.getMenu().findItem(R.id.points).getTitle().toString());
        }
        // The four points reach the server later, sent with the access token t107 from the login
        // reply.
        waitFor(HomeTest.serverPoints(107, 4));
        assertEquals("t107", StandInServer.pointsToken("107"));
        shadowOf(video).clickMenuItem(R.id.points);
        assertEquals(RedeemActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void signInKeepsTheAccountAndLogoutPostsAndClearsIt() throws Exception {
        final App app = App.getInstance();
        // An error reply is rejected and leaves no account set.
        assertFalse(app.handleLoginResponse(new JSONObject("{error:true,accountId:9,accessToken:x,account:[]}")));
        assertEquals(0, app.getAccountId());
        HomeTest.login(108, 7, 0, 0);
        // Zeroing the id in memory and then reloading proves the account is read back from stored
        // settings.
        app.setAccountId(0);
        app.loadSettings();
        assertEquals(108, app.getAccountId());
        assertEquals("t108", app.getAccessToken());
        // logout clears the stored id and token, so reloading yields 0 and an empty token, and it
        // sends the old token to the server.
        app.logout();
        app.loadSettings();
        assertEquals(0, app.getAccountId());
        assertEquals("", app.getAccessToken());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "t108".equals(StandInServer.loggedOut("108"));
            }
        });
    }
}
