/*
 * Integer error codes for Unity Ads init, load and show failures; each constant shares its name
 * with a message in UnityErrorMessageEnum.
 */
package com.ads.tuyooads.third;

class UnityErrorCodeEnum {

    /**
     * Private constructor, because the class only holds constants and is never instantiated.
     */
    private UnityErrorCodeEnum(){}

    static final int UNITYADS_INIT_FAILED = 120_0001;
    static final int UNITYADS_LOAD_BANNER_FAILED = 120_0002;
    static final int UNITYADS_LOAD_INTERS_FAILED = 120_0003;
    static final int UNITYADS_SHOW_INTERS_FAILED = 120_0004;
    static final int UNITYADS_SHOW_INTERS_NO_LOAD = 120_0005;
    static final int UNITYADS_LOAD_REWARD_FAILED = 120_0006;
    static final int UNITYADS_SHOW_REWARD_FAILED = 120_0007;
    static final int UNITYADS_SHOW_REWARD_NO_LOAD = 120_0008;
}
