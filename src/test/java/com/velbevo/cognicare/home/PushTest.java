/*
 * Checks the push-message service: a new token must reach the device records on the test server,
 * and an incoming message must post a notification that opens the main screen.
 */
package com.velbevo.cognicare.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.velbevo.cognicare.activities.BaseActivity;
import com.velbevo.cognicare.fcm.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends HomeTestCase {

    @Test
    public void aNewPushTokenIsSentAndAMessageShowsANotification() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The nanoTime suffix makes the token unique, so a device saved by another test cannot end
        // the wait below.
        String token = "fcm-" + System.nanoTime();
        service.onNewToken(token);
        // The check is polled until it holds rather than asserted once, because the token reaches
        // the server's store only after the service has acted on it.
        idleUntil(() -> {
            for (JsonObject device : server.store.devices.values()) {
                // has() comes first because Gson's get() returns null for a missing member, and
                // getAsString() would then throw on devices saved without a token.
                if (device.has("fcmDeviceToken") && token.equals(device.get("fcmDeviceToken").getAsString())) return true;
            }
            return false;
        });

        service.onMessageReceived(new RemoteMessage("cognicare", Collections.<String, String>emptyMap(),
                new RemoteMessage.Notification("Reminder", "Time for Mum's afternoon walk")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID);
        // The title shown is the app's name, not the message's own "Reminder" title, while the
        // body text is passed through unchanged.
        assertEquals("CogniCare", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Time for Mum's afternoon walk", shown.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is the one wrapped by the notification's PendingIntent, so tapping the
        // notification opens BaseActivity.
        assertEquals(BaseActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
