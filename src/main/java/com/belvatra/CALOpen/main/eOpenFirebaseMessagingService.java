/*
 * Turns incoming push messages into system notifications and stores each new messaging token.
 * onMessageReceived sends a message that has a notification payload to buildFromNotification and a
 * data-only message to parseDataMessage, which may reject it. Both produce a NotificationData
 * holding the title, the body and the Intent to open on tap. showNotification then posts it on
 * "channel_01" with the fixed id 0.
 */
package com.belvatra.CALOpen.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.PreferenceStore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Firebase push 通訊
 */
public class eOpenFirebaseMessagingService extends FirebaseMessagingService {

    private final static String tag = eOpenFirebaseMessagingService.class.getSimpleName();

    /**
     * Carries the parsed values to showNotification, which wraps the intent in a PendingIntent
     * only when it builds the notification.
     */
    private static class NotificationData {

        String title;
        String body;
        Intent intent;

        public NotificationData(String title, String body, Intent intent) {
            this.title = title;
            this.body = body;
            this.intent = intent;
        }
    }

    /**
     * Reads only the "DJData" key, whose value must be a JSON object. For example,
     * {"Title":"A","Content":"B"} gives title A and body B, and a missing Content gives an empty
     * body. Returns null when the key is absent, the JSON is malformed, or Title is missing or
     * empty; the caller then posts nothing.
     */
    private NotificationData parseDataMessage(Map<String, String> data) {
        if (data.containsKey("DJData")) {
            String jsonString = data.get("DJData");
            CommonHelper.logInfo(tag, "parseData: " + jsonString);

            if (jsonString == null) {
                return null;
            }

            try {
                JSONObject json = new JSONObject(jsonString);
                String title = "", content = "";

                if (json.has("Title")) {
                    title = json.getString("Title");
                }
                if (json.has("Content")) {
                    content = json.getString("Content");
                }
                if (TextUtils.isEmpty(title)) {
                    return null;
                }
                // A tap opens the splash screen, which runs its start-up checks again; CLEAR_TOP
                // clears any activities above an existing splash in the task.
                Intent intent = new Intent(this, Splash_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                return new NotificationData(title, content, intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return null;

    }

    /**
     * Title and body are taken from the payload with no empty check. A non-empty "url" in the data
     * map makes a tap open that address with ACTION_VIEW; otherwise a tap opens the splash screen.
     */
    private NotificationData buildFromNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        String title = notification.getTitle(), body = notification.getBody();
        String url = data.get("url");
        Intent intent;
        if (!TextUtils.isEmpty(url)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            intent = new Intent(this, Splash_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return new NotificationData(title, body, intent);
    }

    private void showNotification(NotificationData data) {
        try {
            // FLAG_ONE_SHOT lets the pending intent be sent only once; from Android 12 on, a
            // pending intent must say whether it is mutable.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, data.intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // setChannelId below replaces the "eOpen" id given here, so the notification goes to
            // "channel_01". The vibrate pattern waits 1000 ms and then vibrates for 1000 ms.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "eOpen")
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(data.title)
                    .setContentText(data.body)
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setChannelId("channel_01")
                    .setVibrate(new long[]{1000, 1000})
                    .setContentIntent(pendingIntent);

            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating a channel that already exists does not duplicate it, so this call
                    // can run for every notification. On Android 8 and later it must come before
                    // notify.
                    NotificationChannel channel = new NotificationChannel("channel_01",
                            "Channel_Name",
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                }
                // Because the id is always 0, each new notification replaces any earlier one still
                // shown.
                notificationManager.notify(0, notificationBuilder.build());
            }
        } catch (Exception e) {
            // A failure here is only printed, so the service keeps running and that message shows
            // no notification.
            e.printStackTrace();
        }
    }

    /**
     * 接收PUSH通訊
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        CommonHelper.logInfo(tag, "onMessageReceived getFrom:" + remoteMessage.getFrom());
        CommonHelper.logInfo(tag, "onMessageReceived getNotification:" + remoteMessage.getNotification());
        CommonHelper.logInfo(tag, "onMessageReceived getData:" + remoteMessage.getData());

        NotificationData data;
        // A notification payload takes precedence, and the data map is then used only for its
        // "url" entry.
        if (remoteMessage.getNotification() != null) {
            data = this.buildFromNotification(remoteMessage.getNotification(), remoteMessage.getData());
        } else {
            data = this.parseDataMessage(remoteMessage.getData());

            // A data-only message that parseDataMessage rejects produces no notification.
            if (data == null) return;
        }
        this.showNotification(data);
    }

    /**
     * Stores the refreshed FCM token.
     */
    @Override
    public void onNewToken(String s) {
        // put token to storage
        PreferenceStore pref = new PreferenceStore(getApplicationContext());
        // Nothing else is done with the token in this class.
        pref.putSecureString("fcm_token", s);
    }
}
