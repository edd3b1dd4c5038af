/*
 * Message strings for AdMob failures; the first six share their names with the integer codes in
 * AdmobErrorCodeEnum, so each message pairs with a code by name.
 */
package com.ads.tuyooads.third;

class AdmobErrorMessageEnum {
    /**
     * The private constructor keeps this a holder of constants only.
     */
    private AdmobErrorMessageEnum() {
    }

    static final String ADMOB_INIT_FAILED = "Admob init failed";                            // 初始化错误

    static final String ADMOB_SHOW_INTERS_NO_LOAD = "Admob interstitial not load(No Ready)";       // 插屏no load
    static final String ADMOB_SHOW_REWARD_NO_LOAD = "Admob rewardedVideos not load(No Ready)";     // 激励视频no load

    static final String ADMOB_LOAD_BANNER_FAILED = "Admob banner failed to load";            // Banner加载错误
    static final String ADMOB_LOAD_INTERS_FAILED = "Admob interstitial failed to load";            // 插屏加载错误
    static final String ADMOB_LOAD_REWARD_FAILED = "Admob rewardedVideo failed to load";            // 激励视频加载错误

    /**
     * Unlike the other messages, this one has no matching code in AdmobErrorCodeEnum.
     */
    static final String ADMOB_SHOW_REWARD_FAILED = "Admob rewardedVideos show failed";

}
