// Stand-in for the Vungle SDK (com.vungle.warren, 6.5.x; not served here): init answers success; a placement's load
// fills on the main thread unless a test made "Vungle" fail its loads (standin.AdNetworks); a loaded placement
// plays once: start, then end (completed, CTA clicked).
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

import standin.AdNetworks;

public class Vungle {
    /** Vungle's "no ad available" exception code. */
    private static final int NO_SERVE = 1;
    static final Set<String> loaded = new HashSet<>();
    static Context context;

    public static void init(String appId, Context appContext, final InitCallback callback) {
        context = appContext;
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        final boolean fails = AdNetworks.failsLoad("Vungle");
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    callback.onError(placementId, new VungleException(NO_SERVE, "No ad available for " + placementId));
                } else {
                    loaded.add(placementId);
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        loaded.remove(placementId);
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, true);
            }
        });
    }

    public static VungleNativeAd getNativeAd(String placementId, AdConfig config, PlayAdCallback callback) {
        loaded.remove(placementId);
        return new VungleNativeAd(new VungleBanner(context, placementId, callback));
    }
}
