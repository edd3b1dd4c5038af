/*
 * Integer error codes in the 4000xx range for init, interstitial and rewarded failures. The
 * private constructor blocks instances.
 */
package com.ads.tuyooads.third;

class ChartBoostErrorCodeEnum {
    private ChartBoostErrorCodeEnum() {
    }

    static final int CHARTBOOST_INIT_FAILED = 400001;

    static final int CHARTBOOST_LOAD_INTERS_FAILED = 400002;
    static final int CHARTBOOST_SHOW_INTERS_NO_LOAD = 400003;
    /**
     * Show-failure codes follow the reward load codes in value, so the values do not follow
     * declaration order.
     */
    static final int CHARTBOOST_SHOW_INTERS_FAILED = 400006;

    static final int CHARTBOOST_LOAD_REWARD_FAILED = 400004;
    static final int CHARTBOOST_SHOW_REWARD_NO_LOAD = 400005;
    static final int CHARTBOOST_SHOW_REWARD_FAILED = 400007;
}
