/*
 * Singleton view of AdSdks that returns a channel's AdSdk typed as SdkInterstitial, or null for an
 * unknown channel.
 */
package com.ads.tuyooads.sdk;

/**
 * 插屏SDK: 从AdSdks中注册的渠道SDK取
 */
public class InterstitialSdks {

    public static InterstitialSdks get() {
        return SingleFactory.get(InterstitialSdks.class);
    }

    public SdkInterstitial getSDK(String channel) {
        return AdSdks.get().getSDK(channel);
    }
}
