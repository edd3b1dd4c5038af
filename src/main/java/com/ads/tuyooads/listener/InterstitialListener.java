/*
 * Callback contract for interstitial ads. Subclasses must implement the plain loaded and failed
 * callbacks; the AdBoxAd loaded variant and the shown, clicked, closed and playback-error hooks
 * are optional no-ops.
 */
package com.ads.tuyooads.listener;

import com.ads.tuyooads.model.AdBoxAd;

/**
 * InterstitialListener: 插屏对外回调
 */
public abstract class InterstitialListener implements AdListener {

    public abstract void onInterstitialLoaded();

    public abstract void onInterstitialFailed(String errMsg, int errCode);

    public void onInterstitialLoaded(AdBoxAd adBoxAd) {
    }

    public void onInterstitialShown() {
    }

    public void onInterstitialClicked() {
    }

    public void onInterstitialClosed() {
    }

    public void onInterstitialPlaybackError(String errMsg, int errCode) {
    }
}
