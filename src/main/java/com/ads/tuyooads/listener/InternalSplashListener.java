package com.ads.tuyooads.listener;

import com.ads.tuyooads.model.InternalAd;

/**
 * InternalSplashListener: InternalSplashListener for the internal adgroups. Splash events will reback to the serial listener
 */
public abstract class InternalSplashListener implements AdListener {

    /**
     * 展示成功
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalSplashShow(InternalAd ad);

    /**
     * 展示出错
     *
     * @param ad {@link InternalAd} 广告内部模型
     * @param errMsg 失败信息
     * @param errorCode 对应的失败错误码
     */
    public abstract void onInternalSplashError(InternalAd ad, String errMsg, int errorCode);

    /**
     * 广告点击
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalSplashClick(InternalAd ad);

    /**
     * 广告关闭
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalSplashDismiss(InternalAd ad);

    /**
     * 广告倒计时结束
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalSplashTimeOver(InternalAd ad);

    /**
     * 广告跳过
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalSplashSkip(InternalAd ad);

}
