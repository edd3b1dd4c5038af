/*
 * Message strings that share names with the error codes. Some texts have no matching code: showing
 * while already showing, and an invalid native feed ad.
 */
package com.ads.tuyooads.third;

public class FyberErrorMessageEnum {
    private FyberErrorMessageEnum() {
    }

    static final String FYBER_INIT_FAILED = "Fyber init failed";

    static final String FYBER_SHOW_INTERS_NO_LOAD = "Fyber interstitial not load(No Ready)";
    /**
     * Covers a second show request made while the ad is still on screen.
     */
    static final String FYBER_SHOW_INTERS_WHILE_SHOW = "Fyber interstitial call showAd() while showing";

    static final String FYBER_SHOW_REWARD_WHILE_SHOW = "Fyber rewardedVideos call showAd() while showing";
    static final String FYBER_SHOW_REWARD_NO_LOAD = "Fyber rewardedVideos not load(No Ready)";

    static final String FYBER_LOAD_NATIVEFEED_INVALID = "Fyber nativeFeed ad invalid";
}
