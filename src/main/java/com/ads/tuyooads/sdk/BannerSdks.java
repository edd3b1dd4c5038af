/*
 * Singleton view of AdSdks that returns a channel's AdSdk typed as SdkBanner, or null if none is
 * registered.
 */
package com.ads.tuyooads.sdk;

/**
 * BannerSDK: 从AdSdks中注册的渠道SDK取
 */
public class BannerSdks {

    public static BannerSdks get() {
        return SingleFactory.get(BannerSdks.class);
    }

    public SdkBanner getSDK(String channel) {
        return AdSdks.get().getSDK(channel);
    }
}
