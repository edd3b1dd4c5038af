package com.ads.tuyooads.listener;

import com.ads.tuyooads.model.InternalAd;

/**
 * InternalRewardedVideosListener: for the internal adgroups. Rewarded video events will reback to the serial listener
 */

public abstract class InternalRewardedVideosListener implements AdListener {

    /**
     * 激励视频加载成功
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalRewardedVideoLoadSuccess(InternalAd ad);

    /**
     * 激励视频加载失败
     *
     * @param ad {@link InternalAd} 广告内部模型
     * @param errMsg 失败信息
     * @param errorCode 对应的失败错误码
     */
    public abstract void onInternalRewardedVideoLoadFailure(InternalAd ad, String errMsg, int errorCode);

    /**
     * 激励视频点击
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalRewardedVideoClicked(InternalAd ad);

    /**
     * 激励视频关闭
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalRewardedVideoClosed(InternalAd ad);

    /**
     * 激励视频开始播放
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalRewardedVideoDisplayStarted(InternalAd ad);

    /**
     * 激励视频播放完成
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalRewardedVideoDisplayCompleted(InternalAd ad);

    /**
     * 激励视频播放失败
     *
     * @param ad {@link InternalAd} 广告内部模型
     * @param errMsg 失败信息
     * @param errorCode 对应的失败错误码
     */
    public abstract void onInternalRewardedVideoDisplayError(InternalAd ad, String errMsg, int errorCode);

    /**
     * 获得奖励
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalRewardedVideoRewarded(InternalAd ad);
}
