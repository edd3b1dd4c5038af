// Stand-in for Google AdMob (com.google.android.gms.ads 19.x), not served: fills, shows, clicks and closes through
// the listener the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "AdMob").
package com.google.android.gms.ads;

import android.content.Context;

import standin.AdNetworks;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Unlike AdMob, there is no IllegalStateException when the ad unit id is unset.
        final boolean fails = AdNetworks.failsLoad("AdMob");
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                loaded = !fails;
                if (fails) {
                    listener.onAdFailedToLoad(AdRequest.NO_FILL);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    AdListener.show(listener);
                }
            });
        }
    }
}
