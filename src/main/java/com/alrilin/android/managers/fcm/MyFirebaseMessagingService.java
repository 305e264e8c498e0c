/*
 * Handles incoming Firebase Cloud Messaging pushes and token refreshes. A message that carries a
 * notification payload goes to the base class unchanged. A data-only message is routed by
 * handleDataMessage: the first matching data key picks the activity to open, its extras and a
 * channel id. Those are wrapped in a one-shot PendingIntent that AlrilinApplication uses to show a
 * notification when "body" is present. A "badge" value updates the badge count only while the
 * application reports no open activities. Refreshed tokens are handed to the application for
 * registration.
 */
package com.alrilin.android.managers.fcm;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.subscription.OfferIntroActivity;
import com.alrilin.android.views.activities.subscription.ProActivity;

import java.util.Map;

import app.utils.AppLogger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // The data key picks the screen that the notification opens and its channel id
    private void handleDataMessage(final RemoteMessage remoteMessage) {
        final Map<String, String> dataMap = remoteMessage.getData();
        AppLogger.debug("tagFCM",dataMap.toString());

        String channelId;
        Intent intent;

        // Keys are tested in the order p, f, d, o, so only the first one present counts: a message
        // with both "p" and "f" opens the "p" URL with webViewType 1 and channel "p". A message
        // with none of the four opens MainActivity on channel "n".
        if (dataMap.containsKey("p")) {
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", dataMap.get("p"));
            intent.putExtra("webViewType", 1);
            channelId = "p";
        } else if (dataMap.containsKey("f")) {
            intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", dataMap.get("f"));
            intent.putExtra("webViewType", 2);
            channelId = "f";
        } else if (dataMap.containsKey("d")) {
            intent = new Intent(this, OfferIntroActivity.class);
            intent.putExtra("fromPush", true);
            channelId = "d";
        } else if (dataMap.containsKey("o")) {
            intent = new Intent(this, ProActivity.class);
            intent.putExtra("fromLayer", "OfferRemotePush");
            channelId = "o";
        } else {
            intent = new Intent(this, MainActivity.class);
            channelId = "n";
        }

        // NEW_TASK is required when an activity is started from a service context. CLEAR_TOP
        // removes any activities above an existing instance of the target in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every push uses request code 0 and FLAG_ONE_SHOT, so this pending intent can be sent
        // only once; FLAG_CANCEL_CURRENT drops an earlier one that was never sent, so this push's
        // extras are the ones it opens.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The cast throws ClassCastException unless the manifest's application class is
        // AlrilinApplication or a subclass of it.
        AlrilinApplication alrilinApplication = (AlrilinApplication) getApplication();

        // Without a "body" key no notification is shown, but the badge step below still runs.
        // withSound is 1 only when "sound" is exactly "1"; "true", "01" or a missing key all give
        // 0.
        if (dataMap.containsKey("body")) {
            //sound
            int withSound = dataMap.containsKey("sound") && dataMap.get("sound") != null && dataMap.get("sound").equals("1") ? 1 : 0;
            alrilinApplication.showNotification(777, channelId, dataMap.get("body"), pIntent, withSound);
        }

        if (!alrilinApplication.hasOpenActivities()) {
            // no activity is open
            if (dataMap.containsKey("badge")) {
                try {
                    // A non-numeric value such as "abc", or a null value, makes parseInt throw
                    // NumberFormatException, so the count falls back to 1.
                    alrilinApplication.updateBadgeCount(Integer.parseInt(dataMap.get("badge")));
                } catch (Exception e) {
                    alrilinApplication.updateBadgeCount(1);
                }
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Messages with a notification payload return here, so they get no key routing, no
            // custom channel and no badge update.
            super.onMessageReceived(remoteMessage);
            return;
        }

        handleDataMessage(remoteMessage);
    }

    @Override
    public void onNewToken(@NonNull String refreshedToken) {
        super.onNewToken(refreshedToken);
        AlrilinApplication alrilinApplication = (AlrilinApplication) getApplication();
        // Runs on every token refresh. The application receives each new token, not only the first
        // one.
        alrilinApplication.registerPushToken(refreshedToken);
    }


}
