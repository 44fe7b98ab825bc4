// Stand-in for Firebase Analytics (a Google device service missing on this host): only the
// members the app calls. Events are not sent anywhere. Firebase starts with the app's first call
// to it (the app's start asks for Analytics), and Cloud Messaging with it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        FirebaseMessagingService.start(context);
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
    }
}
