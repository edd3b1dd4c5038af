// Stand-in for Helium's HeliumInterstitialAdListener (com.chartboost.heliumsdk, 1.x; an outside ad network not served here).
package com.chartboost.heliumsdk.ad;

import java.util.HashMap;

public interface HeliumInterstitialAdListener {
    void didReceiveWinningBid(String placement, HashMap<String, String> winningBidInfo);

    void didCache(String placement, Error error);

    void didShow(String placement, Error error);

    void didClose(String placement, Error error);
}
