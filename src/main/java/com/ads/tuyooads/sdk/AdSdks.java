/*
 * Singleton map from channel name to the AdSdk registered for it. Registering the same channel
 * again replaces the earlier SDK, and an unregistered channel yields null.
 */
package com.ads.tuyooads.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 各渠道广告SDK注册表: 渠道名 -> AdSdk
 */
public class AdSdks {

    private final Map<String, AdSdk> sdks = new HashMap<>();

    public static AdSdks get() {
        return SingleFactory.get(AdSdks.class);
    }

    public void regist(String channel, AdSdk sdk) {
        sdks.put(channel, sdk);
    }

    public AdSdk getSDK(String channel) {
        return sdks.get(channel);
    }
}
