// Stand-in for Google AdMob (com.google.android.gms.ads 19.x), not served: fills, shows, clicks and closes through
// the listener the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "AdMob").
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    /** A filled ad the user sees, clicks and leaves. */
    static void show(AdListener listener) {
        listener.onAdOpened();
        listener.onAdImpression();
        listener.onAdClicked();
        listener.onAdClosed();
    }
}
