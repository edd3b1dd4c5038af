package com.ads.tuyooads.listener;

import android.view.View;

import com.ads.tuyooads.model.InternalAd;

/**
 * InternalNativeFeedListener: NativeFeedListener for the internal adgroups. nativeFeed events will reback to the serial listener
 */

public abstract class InternalNativeFeedListener implements AdListener {

    /**
     * 广告加载成功
     *
     * @param ad {@link InternalAd} 广告内部模型
     * @param adView 广告View
     */
    public abstract void onInternalNativeFeedLoadSuccess(InternalAd ad, View adView);

    /**
     * 广告加载失败
     *
     * @param ad {@link InternalAd} 广告内部模型
     * @param errMsg 失败信息
     * @param errorCode 对应的失败错误码
     */
    public abstract void onInternalNativeFeedLoadFailure(InternalAd ad, String errMsg, int errorCode);

    /**
     * 广告点击
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalNativeFeedClicked(InternalAd ad);

    /**
     * 广告关闭
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalNativeFeedClosed(InternalAd ad);

    /**
     * 广告展示成功
     *
     * @param ad {@link InternalAd} 广告内部模型
     */
    public abstract void onInternalNativeFeedImpression(InternalAd ad);

    /**
     * 广告展示失败
     *
     * @param ad {@link InternalAd} 广告内部模型
     * @param errMsg 失败信息
     * @param errorCode 对应的失败错误码
     */
    public abstract void onInternalNativeFeedImpressionFailure(InternalAd ad, String errMsg, int errorCode);
}
