// Stand-in for Mintegral's MTGBidRewardVideoHandler (com.mintegral.msdk, 13.x; an outside ad network not served here): as MTGRewardVideoHandler, loading the ad a bid won.
package com.mintegral.msdk.out;

import android.content.Context;

public class MTGBidRewardVideoHandler extends MTGRewardVideoHandler {
    public MTGBidRewardVideoHandler(Context context, String unitId) {
        super(context, unitId);
    }

    public void loadFromBid(String bidToken) {
        load();
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid(String rewardId) {
        show(rewardId);
    }
}
