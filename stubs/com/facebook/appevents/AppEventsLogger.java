// Stand-in for the Facebook SDK's AppEventsLogger (Facebook app events are not served here): keeps each logged event.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        FacebookSdk.sdkInitialize(context);
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(eventName);
        System.out.println("AppEventsLogger.logEvent " + eventName + " " + parameters);
        Log.d("AppEventsLogger", "logEvent " + eventName);
    }
}
