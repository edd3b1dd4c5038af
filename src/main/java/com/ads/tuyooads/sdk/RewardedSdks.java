/*
 * Singleton view of AdSdks that returns a channel's AdSdk typed as SdkRewarded, or null for an
 * unknown channel.
 */
package com.ads.tuyooads.sdk;

/**
 * 激励视频SDK: 从AdSdks中注册的渠道SDK取
 */
public class RewardedSdks {

    public static RewardedSdks get() {
        return SingleFactory.get(RewardedSdks.class);
    }

    public SdkRewarded getSDK(String channel) {
        return AdSdks.get().getSDK(channel);
    }
}
