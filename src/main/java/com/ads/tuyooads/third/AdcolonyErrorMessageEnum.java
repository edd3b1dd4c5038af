/*
 * Human-readable AdColony error texts whose constant names match AdcolonyErrorCodeEnum, so a code
 * and its message share the same name; they cover init failure, no-fill on banner, interstitial
 * and rewarded loads, and show attempts that are not ready or have expired.
 */
package com.ads.tuyooads.third;

class AdcolonyErrorMessageEnum {

    private AdcolonyErrorMessageEnum() {
    }

    //adcolony 错误信息
    static final String ADCOLONY_INIT_FAILED = "AdColony init failed";
    static final String ADCOLONY_SHOW_INTERS_NO_LOAD = "AdColony interstitial not load(No Ready)";
    static final String ADCOLONY_LOAD_BANNER_NO_FILL = "Adcolony banner request not filled";
    static final String ADCOLONY_LOAD_INTERS_NO_FILL = "Adcolony interstitial request not filled";
    static final String ADCOLONY_SHOW_INTERS_EXPIRE = "Adcolony interstitial show ad expire";
    static final String ADCOLONY_LOAD_REWARD_NO_FILL = "Adcolony rewardedVideo request not filled";
    static final String ADCOLONY_SHOW_REWARD_EXPIRE = "Adcolony rewardedVideo show ad expire";
    static final String ADCOLONY_SHOW_REWARD_NO_LOAD = "AdColony rewardedVideos not load(No Ready)";
}
