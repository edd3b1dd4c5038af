package com.ads.tuyooads.listener;

import com.ads.tuyooads.model.InternalAd;

/**
 * InternalInterstitialListener: InterstitialListener for the internal adgroups. Interstitial events will reback to the serial listener
 */

public abstract class InternalInterstitialListener implements AdListener {

    /**
     * 广告加载成功
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalInterstitialLoadSuccess(InternalAd ad);

    /**
     * 广告加载失败
     *
     * @param ad {@link InternalAd} 广告内部模型
     * @param errMsg 失败信息
     * @param errorCode 对应的失败错误码
     */
    public abstract void onInternalInterstitialLoadFailure(InternalAd ad, String errMsg, int errorCode);

    /**
     * 广告点击
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalInterstitialClicked(InternalAd ad);

    /**
     * 广告关闭
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalInterstitialClosed(InternalAd ad);

    /**
     * 开始展示广告
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalInterstitialDisplayStarted(InternalAd ad);

    /**
     * 广告播放完成
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalInterstitialDisplayCompleted(InternalAd ad);

    /**
     * 广告播放失败
     *
     * @param ad {@link InternalAd} 广告内部模型
     * @param errMsg 失败信息
     * @param errorCode 对应的失败错误码
     */
    public abstract void onInternalInterstitialDisplayError(InternalAd ad, String errMsg, int errorCode);
}
