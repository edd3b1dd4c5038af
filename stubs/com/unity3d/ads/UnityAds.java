// Stand-in for Unity Ads (com.unity3d.ads, 3.x; not served here): once initialised, a placement asked about gets an
// ad unless a test made "Unity" fail its loads (standin.AdNetworks); the ad stays ready until shown. Showing it
// tells every listener start, then finish COMPLETED, on the main thread. A test's own call may have the SDK report
// an error, which names no placement, to every listener.
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import standin.AdNetworks;

public class UnityAds {
    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static boolean initialized;

    public enum FinishState {
        COMPLETED, SKIPPED, ERROR
    }

    public enum UnityAdsError {
        SHOW_ERROR, VIDEO_PLAYER_ERROR
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        if (initialized && !AdNetworks.failsLoad("Unity")) {
            ready.add(placementId);
        }
        return ready.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        ready.remove(placementId);
        final ArrayList<IUnityAdsListener> all = new ArrayList<>(listeners);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : all) {
                    listener.onUnityAdsStart(placementId);
                }
                for (IUnityAdsListener listener : all) {
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }

    /** For tests only: the SDK reports an error to every listener. */
    public static void reportError(UnityAdsError error, String message) {
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsError(error, message);
        }
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }
}
