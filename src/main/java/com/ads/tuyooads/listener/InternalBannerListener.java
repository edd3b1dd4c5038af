package com.ads.tuyooads.listener;

import android.view.View;

import com.ads.tuyooads.model.InternalAd;

/**
 * InternalBannerListener: BannerListener for the internal adgroups. Banner events will reback to the serial listener
 */

public abstract class InternalBannerListener implements AdListener {

    /**
     * 广告加载成功
     *
     * @param ad {@link InternalAd} 广告内部模型
     * @param adView 广告View
     */
    public abstract void onInternalBannerLoadSuccess(InternalAd ad, View adView);

    /**
     * 广告加载失败
     *
     * @param ad {@link InternalAd} 广告内部模型
     * @param errMsg 失败信息
     * @param errorCode 对应的失败错误码
     */
    public abstract void onInternalBannerLoadFailure(InternalAd ad, String errMsg, int errorCode);

    /**
     * 广告点击
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalBannerClicked(InternalAd ad);

    /**
     * 广告关闭
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalBannerClosed(InternalAd ad);

    /**
     * 当banner展示的时候
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalBannerImpression(InternalAd ad);

    /**
     * 当banner展示失败的时候
     *
     * @param ad {@link InternalAd} 广告内部模型
     * @param errMsg 失败信息
     * @param errorCode 对应的失败错误码
     */
    public abstract void onInternalBannerImpressionFailure(InternalAd ad, String errMsg, int errorCode);
}
