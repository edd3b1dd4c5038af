/*
 * Message strings that share names with the integer error codes. Only init and the two
 * show-before-ready cases have text.
 */
package com.ads.tuyooads.third;

public class ChartBoostErrorMessageEnum {
    private ChartBoostErrorMessageEnum() {
    }


    static final String CHARTBOOST_INIT_FAILED = "Chartboost init failed";

    static final String CHARTBOOST_SHOW_REWARD_NO_LOAD = "Chartboost rewardedVideos not load(No Ready)";

    static final String CHARTBOOST_SHOW_INTERS_NO_LOAD = "Chartboost interstitial not load(No Ready)";


}
