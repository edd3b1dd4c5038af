/*
 * Integer error codes for AdMob init, show and load failures, kept as plain constants in a class
 * that cannot be instantiated.
 */
package com.ads.tuyooads.third;

/**
 * Admob的错误码
 */
class AdmobErrorCodeEnum {
    private AdmobErrorCodeEnum() {
    }

    /**
     * Codes run in order from 200001 to 200006, and each is distinct.
     */
    static final int ADMOB_INIT_FAILED = 200001;                  // 初始化错误

    static final int ADMOB_SHOW_INTERS_NO_LOAD = 200002;           // 插屏no load
    static final int ADMOB_SHOW_REWARD_NO_LOAD = 200003;           // 激励视频no load

    static final int ADMOB_LOAD_BANNER_FAILED = 200004;            // Banner加载错误
    static final int ADMOB_LOAD_INTERS_FAILED = 200005;            // 插屏加载错误
    static final int ADMOB_LOAD_REWARD_FAILED = 200006;            // 激励视频加载错误

}
