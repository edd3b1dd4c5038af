/*
 * Holds the IronSource error texts named like the codes in ISourceErrorCodeEnum, for init failure,
 * show-before-load and a null instance id.
 */
package com.ads.tuyooads.third;

public class ISourceErrorMessageEnum {
    private ISourceErrorMessageEnum() {
    }

    static final String IRONSOURCE_INIT_FAILED = "IronSource init failed";
    static final String IRONSOURCE_SHOW_INTERS_NO_LOAD = "IronSource interstitial not load(No Ready)";
    static final String IRONSOURCE_SHOW_INTERS_NO_SLOTID = "IronSource interstitial instanceId is null";
    static final String IRONSOURCE_SHOW_REWARD_NO_LOAD = "IronSource rewardedVideos not load(No Ready)";
    /**
     * Reuses the interstitial string, so the rewarded null-id case reports exactly the same text.
     */
    static final String IRONSOURCE_SHOW_REWARD_NO_SLOTID = IRONSOURCE_SHOW_INTERS_NO_SLOTID;

}
