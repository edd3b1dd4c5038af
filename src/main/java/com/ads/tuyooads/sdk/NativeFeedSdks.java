/*
 * Singleton view of AdSdks that returns a channel's AdSdk typed as SdkNativeFeed, or null for an
 * unknown channel.
 */
package com.ads.tuyooads.sdk;

/**
 * 原生广告SDK: 从AdSdks中注册的渠道SDK取
 */
public class NativeFeedSdks {

    public static NativeFeedSdks get() {
        return SingleFactory.get(NativeFeedSdks.class);
    }

    public SdkNativeFeed getSDK(String channel) {
        return AdSdks.get().getSDK(channel);
    }
}
