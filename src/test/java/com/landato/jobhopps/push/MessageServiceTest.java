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
    public void pushMessagePostsNotificationOpeningSplashWithRedirect() {
        Robolectric.setupService(MessageService.class).onMessageReceived(
                new RemoteMessage(Collections.singletonMap("redirect", "MY_OFFERS"), "Nouvelle offre", "Serveur à Paris"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("jobhopps"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("jobhopps", notification.getChannelId());
        assertEquals("Nouvelle offre", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Serveur à Paris", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("MY_OFFERS", intent.getStringExtra(SplashScreenActivity.REDIRECT_KEY));
    }
}
