// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics; the served
// AAR drags 16 more gms/firebase AARs): one instance per process that keeps the user id.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }
}
