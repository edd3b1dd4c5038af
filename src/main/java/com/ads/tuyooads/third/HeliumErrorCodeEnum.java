/*
 * Integer error codes in the 19000xx range for init, interstitial and rewarded failures, and for a
 * bidding ad-type mismatch.
 */
package com.ads.tuyooads.third;

class HeliumErrorCodeEnum {
    private HeliumErrorCodeEnum() {
    }

    static final int HELIUM_INIT_FAILED = 1900001;

    /**
     * Interstitial codes 1900002–1900006 mirror the rewarded codes 1900007–1900011 in the same
     * order: load failed, not ready, show failed, shown unloaded, close failed.
     */
    static final int HELIUM_LOAD_INTERS_FAILED = 1900002;
    static final int HELIUM_LOAD_INTERS_NOT_READY = 1900003;
    static final int HELIUM_SHOW_INTERS_FAILED = 1900004;
    static final int HELIUM_SHOW_INTERS_NO_LOAD = 1900005;
    static final int HELIUM_CLOSE_INTERS_FAILED = 1900006;

    static final int HELIUM_LOAD_REWARD_FAILED = 1900007;
    static final int HELIUM_LOAD_REWARD_NOT_READY = 1900008;
    static final int HELIUM_SHOW_REWARD_FAILED = 1900009;
    static final int HELIUM_SHOW_REWARD_NO_LOAD = 1900010;
    static final int HELIUM_CLOSE_REWARD_FAILED = 1900011;

    static final int HELIUM_NOT_MATCH_ADTYPE_FOR_BIDDING = 1900012;
}
