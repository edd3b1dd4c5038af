// Stand-in for Mintegral's MTGRewardVideoHandler (com.mintegral.msdk, 13.x; an outside ad network not served here): loads a rewarded video for its unit (filled unless a
// test made "Mintegral" loads fail); show plays it to its end (the reward), a click, then closes. Main-thread callbacks.
package com.mintegral.msdk.out;

import android.content.Context;

import standin.AdNetworks;

public class MTGRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener rewardVideoListener) {
        listener = rewardVideoListener;
    }

    public void load() {
        AdNetworks.post(() -> {
            if (AdNetworks.failsLoad("Mintegral")) {
                listener.onVideoLoadFail("Mintegral: no fill for " + unitId);
                return;
            }
            listener.onLoadSuccess(unitId);
            ready = true;
            listener.onVideoLoadSuccess(unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(final String rewardId) {
        if (!ready) return;
        ready = false;
        AdNetworks.post(() -> {
            listener.onAdShow();
            listener.onVideoComplete(unitId);
            listener.onVideoAdClicked(unitId);
            listener.onAdClose(true, rewardId, 1f);
        });
    }

    public void clearVideoCache() {
        ready = false;
    }
}
