/*
 * Adapts the AudNet wrapper to the AdSdk contract. Init, loads, shows and hides go to one AudNet
 * instance owned by this adapter, with arguments passed through unchanged. Every hide method,
 * including a nativeFeedHide override that the other adapters here lack, runs the base-class hide
 * before the wrapper's. onAttachBaseContext registers the adapter in AdSdks under the FACEBOOK
 * channel key, and in ActivityLifes so that destroy events reach the wrapper.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.InternalBannerListener;
import com.ads.tuyooads.listener.InternalInterstitialListener;
import com.ads.tuyooads.listener.InternalNativeFeedListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;
import com.ads.tuyooads.listener.InternalSplashListener;
import com.ads.tuyooads.sdk.ActivityLife;
import com.ads.tuyooads.sdk.ActivityLifes;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.sdk.SDK;
import com.ads.tuyooads.third.AudNet;

public class AudNetSDK extends AdSdk implements ActivityLife.onDestory {

    /**
     * Built in the constructor and never replaced; every call below uses this one wrapper.
     */
    private AudNet audNet;
    public AudNetSDK() {
        audNet = new AudNet();
    }

    @Override
    public SDK newInstance() {
        // Each copy gets a separate AudNet wrapper from its own constructor.
        return new AudNetSDK();
    }

    @Override
    public void initSdk(ProviderConfig config, ThirdSDKManager.HInitListener hInitListener) {
        // The config and the init listener go to the wrapper as given, and nothing is returned to
        // the caller.
        audNet.init(config, hInitListener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener internalBannerListener) {
        audNet.bannerLoad(activity, config, slotId, internalBannerListener);
    }

    @Override
    public void bannerHide() {
        super.bannerHide();
        audNet.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener internalInterstitialListener) {
        audNet.interstitialLoad(activity, config, slotId, internalInterstitialListener);
    }

    @Override
    public void interstitialShow() {
        audNet.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        super.interstitialHide();
        audNet.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener internalRewardedVideosListener) {
        audNet.rewardedVideoLoad(activity, config, slotId, internalRewardedVideosListener);
    }

    @Override
    public void rewardedVideoShow() {
        audNet.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
        audNet.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener internalSplashListener) {
        audNet.splashLoad(activity, config, slotId, internalSplashListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener internalNativeFeedListener) {
        audNet.nativeFeedLoad(activity, config, slotId, internalNativeFeedListener);
    }

    @Override
    public void nativeFeedHide() {
        super.nativeFeedHide();
        // Native feeds are hidden in the same order as the other formats: the base class first,
        // then the wrapper.
        audNet.nativeFeedHide();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        audNet.onActivityCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // The registry key is the FACEBOOK channel string, so any lookup of this adapter in AdSdks
        // must use that key.
        AdSdks.get().regist(AlriTraChannel.FACEBOOK.getChannel(), this);
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onActivityDestory(Activity activity) {
        // The wrapper's destroy hook takes no activity, so the argument is not passed on.
        audNet.onActivityDestory();
    }
}
