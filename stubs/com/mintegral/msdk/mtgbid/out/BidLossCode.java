// Stand-in for Mintegral's BidLossCode (com.mintegral.msdk, 13.x; an outside ad network not served here): why a bid lost.
package com.mintegral.msdk.mtgbid.out;

public class BidLossCode {
    final String reason;

    private BidLossCode(String reason) {
        this.reason = reason;
    }

    public static BidLossCode bidTimeOut() {
        return new BidLossCode("bidTimeOut");
    }
}
