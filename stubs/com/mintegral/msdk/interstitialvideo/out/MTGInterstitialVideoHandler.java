// Stand-in for Mintegral's MTGInterstitialVideoHandler (com.mintegral.msdk, 13.x; an outside ad network not served here): loads an interstitial video for its unit (filled
// unless a test made "Mintegral" loads fail); show plays it to its end, a click, then closes. Main-thread callbacks.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

import standin.AdNetworks;

public class MTGInterstitialVideoHandler {
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener interstitialVideoListener) {
        listener = interstitialVideoListener;
    }

    public void load() {
        AdNetworks.post(() -> {
            if (AdNetworks.failsLoad("Mintegral")) {
                listener.onVideoLoadFail("Mintegral: no fill for " + unitId);
                return;
            }
            listener.onLoadSuccess(unitId);
            ready = true;
            listener.onVideoLoadSuccess(unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        AdNetworks.post(() -> {
            listener.onAdShow();
            listener.onVideoComplete(unitId);
            listener.onVideoAdClicked(unitId);
            listener.onAdClose(true);
        });
    }

    public void clearVideoCache() {
        ready = false;
    }
}
