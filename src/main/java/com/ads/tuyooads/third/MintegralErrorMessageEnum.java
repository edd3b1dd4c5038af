/*
 * Holds the Mintegral error texts, named like the codes in MintegralErrorCodeEnum. They cover
 * init, interstitial and rewarded-video load and show failures, and readiness failures in the
 * bidding flow. Not every code has a matching text here.
 */
package com.ads.tuyooads.third;

public class MintegralErrorMessageEnum {
    private MintegralErrorMessageEnum() {
    }

    static final String MINTEGRAL_INIT_FAILED = "Mintegral init failed";
    static final String MINTEGRAL_LOAD_INTERS_FAILED = "Mintegral interstitial failed to load";
    static final String MINTEGRAL_SHOW_INTERS_FAILED = "Mintegral interstitial failed to show";
    static final String MINTEGRAL_SHOW_INTERS_NO_LOAD = "Mintegral interstitial not load(No Ready)";

    static final String MINTEGRAL_LOAD_REWARD_FAILED = "Mintegral rewardedVideo failed to load";
    static final String MINTEGRAL_SHOW_REWARD_FAILED = "Mintegral rewardedVideo failed to show";
    static final String MINTEGRAL_SHOW_REWARD_NO_LOAD = "Mintegral rewardedVideos not load(No Ready)";

    /**
     * The bidding texts add the word "bidding", so logs can tell the bidding path apart from the
     * normal one.
     */
    static final String MINTEGRAL_LOAD_BIDDING_INTERS_FAILED = "Mintegral bidding interstitial failed to load";
    static final String MINTEGRAL_SHOW_BIDDING_INTERS_NO_LOAD = "Mintegral bidding interstitial not load(No Ready)";

    static final String MINTEGRAL_LOAD_BIDDING_REWARD_FAILED = "Mintegral bidding rewardedVideo failed to load";
    static final String MINTEGRAL_SHOW_BIDDING_REWARD_NO_LOAD = "Mintegral bidding rewardedVideos not load(No Ready)";
    
    /**
     * This text covers an ad type that the bidding path does not handle.
     */
    static final String MINTEGRAL_NOT_MATCH_ADTYPE_FOR_BIDDING = "Mintegral not match adtype for bidding";

}
