/*
 * Callback contract for rewarded videos. Only the plain load success and failure callbacks are
 * abstract; the AdBoxAd load variant and the start, playback error, click, close and completion
 * hooks are empty by default, and completion receives reward information as a string.
 */
package com.ads.tuyooads.listener;

import com.ads.tuyooads.model.AdBoxAd;

/**
 * RewardedVideosListener: 激励视频对外回调
 */
public abstract class RewardedVideosListener implements AdListener {

    public abstract void onRewardedVideoLoadSuccess();

    public abstract void onRewardedVideoLoadFailure(String errMsg, int errCode);

    public void onRewardedVideoLoadSuccess(AdBoxAd adBoxAd) {
    }

    public void onRewardedVideoStarted() {
    }

    public void onRewardedVideoPlaybackError() {
    }

    public void onRewardedVideoClicked() {
    }

    public void onRewardedVideoClosed() {
    }

    public void onRewardedVideoCompleted(String rewardInfo) {
    }
}
