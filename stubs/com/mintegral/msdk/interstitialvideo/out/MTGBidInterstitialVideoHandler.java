// Stand-in for Mintegral's MTGBidInterstitialVideoHandler (com.mintegral.msdk, 13.x; an outside ad network not served here): as MTGInterstitialVideoHandler, loading the ad a bid won.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

public class MTGBidInterstitialVideoHandler extends MTGInterstitialVideoHandler {
    public MTGBidInterstitialVideoHandler(Context context, String unitId) {
        super(context, unitId);
    }

    public void loadFromBid(String bidToken) {
        load();
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid() {
        show();
    }
}
