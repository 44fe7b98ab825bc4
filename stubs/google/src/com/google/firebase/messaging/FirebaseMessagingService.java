// Stand-in for Firebase Cloud Messaging's service (a Google device service missing on this host):
// the base class of the app's push receiver. Nothing delivers messages here; the app gets its
// registration token as from FCM when Firebase starts (start).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import java.security.SecureRandom;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Cloud Messaging's start: the app's instance gets a registration token once, kept for later
     * starts; as FCM does with a new token, the app's messaging service (the one that handles
     * MESSAGING_EVENT) gets it through onNewToken once the app is up.
     */
    public static void start(Context context) {
        SharedPreferences store = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        if (store.contains("token")) {
            return;
        }
        byte[] random = new byte[96];
        new SecureRandom().nextBytes(random);
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        String token = Base64.encodeToString(random, 0, 8, flags) + ":APA91b" + Base64.encodeToString(random, 8, 88, flags);
        store.edit().putString("token", token).apply();
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
            for (ResolveInfo info : context.getPackageManager().queryIntentServices(event, 0)) {
                try {
                    FirebaseMessagingService service = (FirebaseMessagingService) context.getClassLoader()
                            .loadClass(info.serviceInfo.name).getDeclaredConstructor().newInstance();
                    service.attachBaseContext(context.getApplicationContext());
                    service.onNewToken(token);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
