// Stand-in for Helium's HeliumSdk (com.chartboost.heliumsdk, 1.x; an outside ad network not served here): start answers initialised (no error) on the main thread;
// the activity lifecycle calls have nothing to do here.
package com.chartboost.heliumsdk;

import android.app.Activity;
import android.content.Context;

import standin.AdNetworks;

public class HeliumSdk {
    public interface HeliumSdkListener {
        void didInitialize(Error error);
    }

    public static void start(Context context, String appId, String appSignature, final HeliumSdkListener listener) {
        AdNetworks.post(() -> listener.didInitialize(null));
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
