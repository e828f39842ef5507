/*
 * Checks that MessageService turns each incoming push message into a notification on the
 * "jobhopps" channel whose tap opens the splash screen. Three messages go in: one with a title and
 * body but an empty data map, one with both parts and a "redirect" entry, and one data-only
 * message with just the redirect. The loop tells the notifications apart by title alone, then
 * derives the expected text and redirect extra from that title.
 */
package com.landato.jobhopps.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ui.splash.SplashScreenActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MessageServiceTest extends AppTest {

    @Test
    public void eachPushMessagePostsNotificationOpeningSplashWithItsRedirect() {
        // Each message goes to its own freshly set up service instance, so nothing held by one
        // instance can carry over to the next.
        Robolectric.setupService(MessageService.class).onMessageReceived(
                new RemoteMessage(Collections.emptyMap(), "Nouvelle offre", "Serveur à Paris"));
        Robolectric.setupService(MessageService.class).onMessageReceived(
                new RemoteMessage(Collections.singletonMap("redirect", "MY_OFFERS"), "Vos alertes", "2 offres"));
        // a data-only message has no notification part
        Robolectric.setupService(MessageService.class).onMessageReceived(
                new RemoteMessage(Collections.singletonMap("redirect", "MY_OFFERS"), null, null));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("jobhopps"));
        // Three messages give three notifications, so none is dropped or merged, not even the
        // data-only one.
        assertEquals(3, shadowOf(manager).getAllNotifications().size());
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            assertEquals("jobhopps", notification.getChannelId());
            String title = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
            String text = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            // "Vos alertes" must carry "2 offres". The data-only message has a null title, which
            // String.valueOf renders as "null", so its text must also read "null". Any other title
            // is the first message, with body "Serveur à Paris".
            assertEquals(title.equals("Vos alertes") ? "2 offres" : title.equals("null") ? "null" : "Serveur à Paris", text);
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
            // Only the first message had an empty data map, so only its intent lacks the redirect
            // extra; both other intents carry "MY_OFFERS".
            assertEquals(title.equals("Nouvelle offre") ? null : "MY_OFFERS", intent.getStringExtra(SplashScreenActivity.REDIRECT_KEY));
        }
    }
}
