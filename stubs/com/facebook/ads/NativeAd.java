// Stand-in for Facebook Audience Network (com.facebook.ads 6.x), not served: fills, shows, clicks and closes through
// the listener the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "FaceBook").
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public NativeAdBase.NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeAdBase.NativeLoadAdConfig();
    }

    public void loadAd(NativeAdBase.NativeLoadAdConfig config) {
        listener = config.listener;
        load(listener);
    }
}
