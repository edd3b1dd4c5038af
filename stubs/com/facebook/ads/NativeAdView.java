// Stand-in for Facebook Audience Network (com.facebook.ads 6.x), not served: fills, shows, clicks and closes through
// the listener the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "FaceBook").
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdNetworks;

/** A native ad drawn as a view: shown once it is on screen. */
public class NativeAdView extends FrameLayout {
    private final NativeAd nativeAd;

    private NativeAdView(Context context, NativeAd nativeAd) {
        super(context);
        this.nativeAd = nativeAd;
    }

    public static View render(Context context, NativeAd nativeAd) {
        return new NativeAdView(context, nativeAd);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (nativeAd.loaded) {
                    nativeAd.listener.onLoggingImpression(nativeAd);
                    nativeAd.listener.onAdClicked(nativeAd);
                }
            }
        });
    }
}
