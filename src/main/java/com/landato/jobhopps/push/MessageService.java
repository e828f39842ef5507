/*
 * Turns each incoming Firebase message into a local notification that opens SplashScreenActivity
 * when tapped. An optional "redirect" value from the data payload travels to that activity as an
 * extra, while the title and body come from the message's notification part, when there is one.
 * One random number serves as both the notification id and the PendingIntent request code. On
 * Android O and later the "jobhopps" channel is created before posting, because the builder
 * targets that channel id.
 */
package com.landato.jobhopps.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.landato.jobhopps.R;
import com.landato.jobhopps.ui.splash.SplashScreenActivity;

import java.util.Random;

import timber.log.Timber;

public class MessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String redirect = null;

        try {
            // A missing "redirect" key yields null; any exception while reading the data map is
            // swallowed, which also leaves redirect null.
            redirect = remoteMessage.getData().get("redirect");
        }
        catch (Exception ignored) {}



        Intent intent = new Intent(this, SplashScreenActivity.class);
        // With CLEAR_TOP, an existing SplashScreenActivity in the task is brought forward and any
        // activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (redirect != null) {
            intent.putExtra(SplashScreenActivity.REDIRECT_KEY, redirect);
        }

        // The id falls between 0 and 59999 inclusive; a new notification with the same id as one
        // still shown replaces it.
        int notificationId = new Random().nextInt(60000);

        // The notification id is the request code: each notification holds its own PendingIntent,
        // and each intent fires at most once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A data-only message has no notification part: its notification shows no title or text.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;
        // The channel id "jobhopps" must match the channel created below; setAutoCancel removes
        // the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "jobhopps")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O; creating a channel that already exists
        // does not reset settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("jobhopps", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(notificationId, notificationBuilder.build());

        // Logs the title, body and redirect; any of them may be null.
        Timber.d("Receive push message " + title + ":" + body + " | redirect : " + redirect);
    }
}
