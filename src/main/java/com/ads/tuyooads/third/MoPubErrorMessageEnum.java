/*
 * Readable MoPub error texts grouped by ad format like the error codes in this package. The class
 * is public but its constants are package-private, so only this package can read them.
 */
package com.ads.tuyooads.third;

public class MoPubErrorMessageEnum {
    // Init
    static final String MOPUB_INIT_FAILED = "MoPubAds init failed";

    // Banner Ad
    static final String MOPUB_LOAD_BANNER_FAILED = "MoPubAds banner failed to load";
    static final String MOPUB_SHOW_BANNER_NO_LOAD = "MoPubAds banner not load(No Ready)";

    // Inters Ad
    static final String MOPUB_LOAD_INTERS_FAILED = "MoPubAds interstitial failed to load";
    static final String MOPUB_SHOW_INTERS_NO_LOAD = "MoPubAds interstitial not load(No Ready)";
    /**
     * Some messages, such as this one and the native-feed invalid one, have no code of the same
     * name. Some codes, such as banner show failed, have no message. Pair codes and messages by
     * name with care.
     */
    static final String MOPUB_SHOW_INTERS_WHILE_SHOW = "MoPubAds interstitial call showAd() while showing";

    // Reward Ad
    static final String MOPUB_LOAD_REWARD_FAILED = "MoPubAds rewardedVideos failed to load";
    static final String MOPUB_SHOW_REWARD_NO_LOAD = "MoPubAds rewardedVideos not load(No Ready)";
    static final String MOPUB_SHOW_REWARD_WHILE_SHOW = "MoPubAds rewardedVideos call showAd() while showing";

    // NativeAd Ad
    static final String MOPUB_LOAD_NATIVEFEED_FAILED = "MoPubAds nativeFeed failed to load";
    static final String MOPUB_LOAD_NATIVEFEED_INVALID = "MoPubAds nativeFeed ad invalid";
    static final String MOPUB_SHOW_NATIVEFEED_NO_LOAD = "MoPubAds nativeFeed not load(No Ready)";

    private MoPubErrorMessageEnum() {
    }
}
