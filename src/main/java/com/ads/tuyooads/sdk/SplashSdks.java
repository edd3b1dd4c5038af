/*
 * Singleton view of AdSdks that returns a channel's AdSdk typed as SdkSplash, or null if none is
 * registered.
 */
package com.ads.tuyooads.sdk;

/**
 * 开屏SDK: 从AdSdks中注册的渠道SDK取
 */
public class SplashSdks {

    public static SplashSdks get() {
        return SingleFactory.get(SplashSdks.class);
    }

    public SdkSplash getSDK(String channel) {
        return AdSdks.get().getSDK(channel);
    }
}
