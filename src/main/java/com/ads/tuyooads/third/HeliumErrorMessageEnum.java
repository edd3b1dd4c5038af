/*
 * Holds the fixed, human-readable error texts for the Helium ad network: init failure,
 * interstitial and rewarded-video load and readiness failures, and an ad type that cannot be used
 * for bidding. The private constructor keeps the class from being instantiated, and
 * package-private access limits these strings to this package.
 */
package com.ads.tuyooads.third;

public class HeliumErrorMessageEnum {

    private HeliumErrorMessageEnum() {
    }

    static final String HELIUM_INIT_FAILED = "Helium init failed";
    static final String HELIUM_LOAD_INTERS_FAILED = "Helium interstitial load failed";
    /**
     * The "no ready" strings cover a failed readiness check after loading, while the SHOW variants
     * below cover a show request made before anything finished loading.
     */
    static final String HELIUM_LOAD_INTERS_NOT_READY = "Helium Interstitial no ready";
    static final String HELIUM_SHOW_INTERS_NO_LOAD = "Helium interstitial not load(No Ready)";
    static final String HELIUM_LOAD_REWARD_FAILED = "Helium rewardedVideos load failed";
    static final String HELIUM_LOAD_REWARD_NOT_READY = "Helium rewardedVideos no ready";
    static final String HELIUM_SHOW_REWARD_NO_LOAD = "Helium rewardedVideos not load(No Ready)";
    static final String HELIUM_NOT_MATCH_ADTYPE_FOR_BIDDING = "Helium not match adtype for bidding";
}
