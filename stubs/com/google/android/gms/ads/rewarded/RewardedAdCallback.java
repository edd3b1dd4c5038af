// Stand-in for Google AdMob (com.google.android.gms.ads 19.x), not served: fills, shows, clicks and closes through
// the listener the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "AdMob").
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
