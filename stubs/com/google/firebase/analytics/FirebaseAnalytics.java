// Stand-in for Firebase Analytics (an outside service not served here): keeps each logged event.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final List<String> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Unlike Firebase, nothing is sent: the name is kept in events and printed, and params are
     * only printed.
     */
    public void logEvent(String name, Bundle params) {
        events.add(name);
        System.out.println("FirebaseAnalytics.logEvent " + name + " " + params);
        Log.d("FirebaseAnalytics", "logEvent " + name);
    }
}
