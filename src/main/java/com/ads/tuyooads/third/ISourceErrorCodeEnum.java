/*
 * Holds the numeric IronSource error codes, all in the 7000xx range, so each failure case has its
 * own number. Each name matches a text in ISourceErrorMessageEnum.
 */
package com.ads.tuyooads.third;

class ISourceErrorCodeEnum {

    private ISourceErrorCodeEnum() {
    }

    /**
     * Codes run 700001 to 700005, so a new code should take 700006.
     */
    static final int IRONSOURCE_INIT_FAILED = 700001;
    static final int IRONSOURCE_SHOW_INTERS_NO_LOAD = 700002;
    static final int IRONSOURCE_SHOW_REWARD_NO_LOAD = 700003;
    static final int IRONSOURCE_SHOW_INTERS_NO_SLOTID = 700004;
    static final int IRONSOURCE_SHOW_REWARD_NO_SLOTID = 700005;
}
