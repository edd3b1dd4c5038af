/*
 * Integer error codes for Vungle init, load and show failures, including unsupported ad types and
 * loads before init; names match messages in VungleErrorMessageEnum.
 */
package com.ads.tuyooads.third;

class VungleErrorCodeEnum {

    /**
     * Private constructor, because the class only holds constants and is never instantiated.
     */
    private VungleErrorCodeEnum(){}

    static final int VUNGLE_INIT_FAILED = 130_0001;
    static final int VUNGLE_LOAD_INTERS_FAILED = 130_0002;
    static final int VUNGLE_LOAD_INTERS_NO_INIT = 130_0003;
    static final int VUNGLE_SHOW_INTERS_FAILED = 130_0004;
    static final int VUNGLE_SHOW_INTERS_NO_LOAD = 130_0005;
    static final int VUNGLE_LOAD_REWARD_NO_INIT = 130_0006;
    static final int VUNGLE_SHOW_REWARD_NO_LOAD = 130_0007;
    static final int VUNGLE_LOAD_BANNER_NO_SUPPORT = 130_0008;
    static final int VUNGLE_LOAD_REWARD_NO_SUPPORT = 130_0009;
    /**
     * Underscores are only digit separators: 130_0010 is the int 1300010, one after 130_0009.
     */
    static final int VUNGLE_LOAD_REWARD_FAILED = 130_0010;
    static final int VUNGLE_LOAD_NATIVEFEED_NULL_AD = 130_0011;
    static final int VUNGLE_LOAD_NATIVEFEED_NO_INIT = 130_0012;
    static final int VUNGLE_LOAD_BANNER_NO_INIT = 130_0013;
}
