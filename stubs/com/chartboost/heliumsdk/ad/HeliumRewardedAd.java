// Stand-in for Helium's HeliumRewardedAd (com.chartboost.heliumsdk, 1.x; an outside ad network not served here): as HeliumInterstitialAd, and the reward comes between show and close.
package com.chartboost.heliumsdk.ad;

public class HeliumRewardedAd extends HeliumInterstitialAd {
    private final HeliumRewardedAdListener listener;

    public HeliumRewardedAd(String placement, HeliumRewardedAdListener listener) {
        super(placement, listener);
        this.listener = listener;
    }

    @Override
    void rewarded() {
        listener.didReceiveReward(placement, "1");
    }
}
