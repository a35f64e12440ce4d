/*
 * Turns each incoming Firebase data message into a system notification. The title, message and
 * link fields from the data payload are placed as extras on an Intent for PushActivity, which the
 * notification opens when tapped.
 */
package com.belnotix.taptap.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.belnotix.taptap.PushActivity;
import com.belnotix.taptap.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseNews extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read; a missing key yields null, which is passed on as it is.
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        String link = remoteMessage.getData().get("link");

        // Argument order is title, link, message, matching showNotification's parameters.
        showNotification(title, link, message);
    }


    private void showNotification(String title, String link, String message) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        Intent intent = new Intent(getApplicationContext(), PushActivity.class);

        intent.putExtra("title", title);
        intent.putExtra("link", link);
        intent.putExtra("message", message);

        // CLEAR_TOP reuses an existing PushActivity in the task and closes activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With the fixed request code 1, UPDATE_CURRENT replaces the extras of any earlier pending
        // intent, and ONE_SHOT lets it be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The content title is fixed; the message title becomes the body text, and the message
        // field reaches the user only through PushActivity.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(icon)
                .setContentTitle("Tap Tap Cash")
                .setContentText(title)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one rather than stack.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
