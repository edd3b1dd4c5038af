// Stand-in for Facebook Audience Network (com.facebook.ads 6.x), not served: fills, shows, clicks and closes through
// the listener the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "FaceBook").
package com.facebook.ads;

import standin.AdNetworks;

/** What the stand-in ads share: a placement that fills once loaded, until shown or destroyed. */
public abstract class StandInAd implements Ad {
    private final String placementId;
    boolean loaded;
    boolean destroyed;

    StandInAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    static void load(final Ad ad, final AdListener listener, final Runnable filled) {
        final boolean fails = AdNetworks.failsLoad("FaceBook");
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    listener.onError(ad, new AdError(1001, "No fill"));
                } else {
                    filled.run();
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    void load(AdListener listener) {
        load(this, listener, new Runnable() {
            @Override
            public void run() {
                loaded = !destroyed;
            }
        });
    }
}
