/*
 * Integer error codes for Facebook Audience Network ad failures, numbered 500001 to 500010 and
 * each named like a message in AudNetErrorMessageEnum, including a show call made while an
 * interstitial or rewarded video is already showing.
 */
package com.ads.tuyooads.third;

class AudNetErrorCodeEnum {
    static final int FACEBOOK_INIT_FAILED = 500001;
    static final int FACEBOOK_SHOW_INTERS_NO_LOAD = 500002;
    static final int FACEBOOK_SHOW_REWARD_NO_LOAD = 500003;
    static final int FACEBOOK_LOAD_NATIVEFEED_INVALID = 500004;
    static final int FACEBOOK_SHOW_INTERS_WHILE_SHOW = 500005;
    static final int FACEBOOK_SHOW_REWARD_WHILE_SHOW = 500006;
    static final int FACEBOOK_LOAD_BANNER_FAILED = 500007;
    static final int FACEBOOK_LOAD_INTERS_FAILED = 500008;
    static final int FACEBOOK_LOAD_REWARD_FAILED = 500009;
    static final int FACEBOOK_LOAD_NATIVEFEED_FAILED = 500010;

    private AudNetErrorCodeEnum() {

    }
}
