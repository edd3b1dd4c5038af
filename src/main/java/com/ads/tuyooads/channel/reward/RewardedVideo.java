/*
 * Thin facade over a RewardedManager created per instance. The constructor builds the manager and
 * its ad view for the activity. Every other call, including both readiness checks, is forwarded to
 * that manager.
 */
package com.ads.tuyooads.channel.reward;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.RewardedManager;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.RewardedVideosListener;

import java.util.Map;

public class RewardedVideo implements AdObject<RewardedVideosListener> {
    /**
     * Assigned only in the constructor, so each RewardedVideo works with its own manager object
     * rather than a shared one.
     */
    private RewardedManager rewardedManager;

    public RewardedVideo(Activity activity) {
        this.rewardedManager = new RewardedManager();
        this.rewardedManager.createAdView(activity);
    }

    @Override
    public void setADListener(RewardedVideosListener listener) {
        rewardedManager.setADListener(listener);
    }

    @Override
    public boolean canLoad(String policyId) {
        return rewardedManager.canLoad(policyId);
    }

    @Override
    public boolean canShow() {
        return rewardedManager.canShow();
    }

    @Override
    public void loadAd(AdConfig bean) {
        rewardedManager.loadAd(bean);
    }

    @Override
    public void showAd() {
        rewardedManager.showAd();
    }

    /**
     * Extra key-value reward data is handed to the manager as given; unlike the AdObject methods,
     * this call exists only on the rewarded-video facade.
     */
    public void setExtraRewardInfo(Map<String, String> map) {
        rewardedManager.setExtraRewardInfo(map);
    }
}
