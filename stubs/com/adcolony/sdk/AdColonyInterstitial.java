// Stand-in for AdColony's interstitial (not served here): shows once, telling its listener opened, (the reward
// listener reward, for a rewarded zone), clicked, closed, on the main thread.
package com.adcolony.sdk;

import standin.AdNetworks;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private final AdColonyRewardListener rewardListener;
    private boolean destroyed;

    AdColonyInterstitial(AdColonyInterstitialListener listener, AdColonyRewardListener rewardListener) {
        this.listener = listener;
        this.rewardListener = rewardListener;
    }

    public boolean show() {
        if (destroyed) {
            return false;
        }
        destroyed = true;
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                if (rewardListener != null) {
                    rewardListener.onReward(new AdColonyReward());
                }
                listener.onClicked(AdColonyInterstitial.this);
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }

    public boolean isExpired() {
        return false;
    }

    public boolean destroy() {
        boolean live = !destroyed;
        destroyed = true;
        return live;
    }
}
