// Stand-in for Facebook Audience Network (com.facebook.ads 6.x), not served: fills, shows, clicks and closes through
// the listener the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "FaceBook").
package com.facebook.ads;

public abstract class NativeAdBase extends StandInAd {
    NativeAdListener listener;

    NativeAdBase(String placementId) {
        super(placementId);
    }

    public static class NativeLoadAdConfig {
        NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
