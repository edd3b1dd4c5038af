/*
 * Holds the numeric Mintegral error codes in the 8000xx range. Separate codes mark load and show
 * failures for interstitial, rewarded video and banner, for both normal and bidding flows, plus
 * bidding request and ad-type mismatch cases.
 */
package com.ads.tuyooads.third;

class MintegralErrorCodeEnum {
    private MintegralErrorCodeEnum() {
    }

    static final int MINTEGRAL_INIT_FAILED = 800001;
    static final int MINTEGRAL_LOAD_INTERS_FAILED = 800002;
    static final int MINTEGRAL_SHOW_INTERS_FAILED = 800003;
    static final int MINTEGRAL_SHOW_INTERS_NO_LOAD = 800004;
    static final int MINTEGRAL_LOAD_REWARD_FAILED = 800005;
    static final int MINTEGRAL_SHOW_REWARD_FAILED = 800006;
    static final int MINTEGRAL_SHOW_REWARD_NO_LOAD = 800007;
    static final int MINTEGRAL_LOAD_BANNER_FAILED = 800008;
    /**
     * Codes from here to 800015 cover the bidding flow, which mirrors the normal interstitial and
     * rewarded codes above.
     */
    static final int MINTEGRAL_BIDDING_REQUEST_FAILED = 800009;
    static final int MINTEGRAL_LOAD_BIDDING_INTERS_FAILED = 800010;
    static final int MINTEGRAL_SHOW_BIDDING_INTERS_FAILED = 800011;
    static final int MINTEGRAL_SHOW_BIDDING_INTERS_NO_LOAD = 800012;
    static final int MINTEGRAL_LOAD_BIDDING_REWARD_FAILED = 800013;
    static final int MINTEGRAL_SHOW_BIDDING_REWARD_FAILED = 800014;
    static final int MINTEGRAL_SHOW_BIDDING_REWARD_NO_LOAD = 800015;
    /**
     * The last code in use is 800016, so new codes continue from 800017.
     */
    static final int MINTEGRAL_NOT_MATCH_ADTYPE_FOR_BIDDING = 800016;
}
