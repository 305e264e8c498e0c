/*
 * Checks, under Robolectric, which screen a data push's notification opens, and when no
 * notification is posted at all. setUp starts the service and keeps the system notification
 * manager together with its shadow. push clears every notification, hands the service a
 * RemoteMessage built from key/value pairs, and reads back the intent saved in the content
 * PendingIntent of notification 777. Each check therefore sees only the latest push, because the
 * earlier notification was cancelled first.
 */
package com.alrilin.android.managers.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.subscription.OfferIntroActivity;
import com.alrilin.android.views.activities.subscription.ProActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private MyFirebaseMessagingService service;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Robolectric.setupService creates the service and runs its onCreate, so the tests can
        // call onMessageReceived on it directly.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow keeps posted notifications by id, so the tests can read what the service
        // posted without a device.
        notifications = shadowOf(manager);
    }

    /** Delivers a data push and returns the intent its notification opens. */
    private Intent push(String... keysAndValues) {
        // Clearing first means a push that posts nothing fails here on a null notification,
        // instead of reading the one left by an earlier push.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(bundleOf(keysAndValues)));
        Notification notification = notifications.getNotification(777);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void dataKeysChooseTheScreen() {
        Intent web = push("p", "https://localhost/news", "body", "News");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://localhost/news", web.getStringExtra("url"));
        assertEquals(1, web.getIntExtra("webViewType", 0));

        // Key "f" opens the same web screen as "p", but with webViewType 2 instead of 1.
        assertEquals(2, push("f", "https://localhost/faq", "body", "FAQ").getIntExtra("webViewType", 0));

        Intent deal = push("d", "1", "body", "Half price today");
        assertEquals(OfferIntroActivity.class.getName(), deal.getComponent().getClassName());
        assertTrue(deal.getBooleanExtra("fromPush", false));

        Intent offer = push("o", "1", "body", "Go Pro");
        assertEquals(ProActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("OfferRemotePush", offer.getStringExtra("fromLayer"));

        // "p" comes first when a push carries several keys; none of them opens the main screen
        assertEquals(WebActivity.class.getName(), push("d", "1", "p", "https://localhost/a", "body", "x").getComponent().getClassName());
        // With only a body and no routing key, the notification opens the main screen.
        assertEquals(MainActivity.class.getName(), push("body", "Hello").getComponent().getClassName());
    }

    /** A push without text, then two pages pushed: each notification opens the page of its own push. */
    @Test
    public void eachPushOpensItsOwnPage() {
        // This push has no body, so it posts nothing; the two pushes after it must still open
        // their own URLs, not this one.
        service.onMessageReceived(new RemoteMessage(bundleOf("p", "https://localhost/x")));
        assertEquals("https://localhost/a", push("p", "https://localhost/a", "body", "A").getStringExtra("url"));
        assertEquals("https://localhost/b", push("p", "https://localhost/b", "body", "B").getStringExtra("url"));
    }

    @Test
    public void noNotificationWithoutBodyOrForANotificationPush() {
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(bundleOf("p", "https://localhost/a")));
        assertNull(notifications.getNotification(777));

        // The "gcm.notification.body" key marks this as a notification push, and the test expects
        // nothing posted even though a data "body" is present.
        service.onMessageReceived(new RemoteMessage(bundleOf("gcm.notification.body", "Hi", "body", "Hi")));
        assertNull(notifications.getNotification(777));
    }

    private static Bundle bundleOf(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Arguments are read two at a time as key then value, so an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }
}
