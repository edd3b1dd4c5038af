/*
 * Integer error codes for MoPub init, banner, interstitial, rewarded and native-feed failures,
 * grouped by ad format and visible only inside this package.
 */
package com.ads.tuyooads.third;

class MoPubErrorCodeEnum {

    // Init
    static final int MOPUB_INIT_FAILED = 2600001;

    // Banner Ad
    static final int MOPUB_LOAD_BANNER_FAILED = 2600002;
    static final int MOPUB_SHOW_BANNER_FAILED = 2600003;
    /**
     * Numbering is not contiguous within a group, since this banner code comes after the
     * native-feed codes, so a code range does not imply an ad format.
     */
    static final int MOPUB_SHOW_BANNER_NO_LOAD = 2600012;

    // Inters Ad
    static final int MOPUB_LOAD_INTERS_FAILED = 2600004;
    static final int MOPUB_SHOW_INTERS_NO_LOAD = 2600005;
    static final int MOPUB_SHOW_INTERS_FAILED = 2600006;

    // Reward Ad
    static final int MOPUB_LOAD_REWARD_FAILED = 2600007;
    static final int MOPUB_SHOW_REWARD_NO_LOAD = 2600008;
    static final int MOPUB_SHOW_REWARD_FAILED = 2600009;

    // NativeAd Ad
    static final int MOPUB_LOAD_NATIVEFEED_FAILED = 2600010;
    static final int MOPUB_SHOW_NATIVEFEED_FAILED = 2600011;
    static final int MOPUB_SHOW_NATIVEFEED_NO_LOAD = 2600013;

    /**
     * The private constructor prevents instances; only the constants are used.
     */
    private MoPubErrorCodeEnum() {
    }
}
