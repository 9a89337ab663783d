/*
 * Logs screen views and screen events to Firebase Analytics, packing the names into a Bundle under
 * fixed event and parameter keys.
 */
package com.lorrilix.news.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MyFirebaseATracker {
    private final FirebaseAnalytics firebaseAnalytics;

    private MyFirebaseATracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Builds a new tracker on each call; its only state is the Analytics handle, so no instance
     * needs keeping.
     */
    public static MyFirebaseATracker getInstance(Context context) {
        return new MyFirebaseATracker(context);
    }

    public void trackScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        firebaseAnalytics.logEvent("screen_view", bundle);
    }

    public void trackScreenEvent(String category, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", action);
        firebaseAnalytics.logEvent("screen_event", bundle);
    }
}
