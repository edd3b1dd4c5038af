// Stand-in for Helium's HeliumRewardedAdListener (com.chartboost.heliumsdk, 1.x; an outside ad network not served here).
package com.chartboost.heliumsdk.ad;

public interface HeliumRewardedAdListener extends HeliumInterstitialAdListener {
    void didReceiveReward(String placement, String reward);
}
