/*
 * Adapts the Vungle ad network to the shared AdSdk contract by passing each initialization, load,
 * show and activity callback unchanged to one VungleAds helper. onAttachBaseContext registers the
 * adapter in AdSdks under the Vungle channel key and in ActivityLifes, whose onDestory interface
 * it implements. Banner and native-feed hide run the base-class hide and then the helper's, while
 * interstitial and rewarded-video hide run only the base-class version.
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
import com.ads.tuyooads.third.VungleAds;

public class VungleSDK extends AdSdk implements ActivityLife.onDestory {
    /**
     * There is one helper per adapter object, and newInstance builds a new adapter and so a new
     * helper.
     */
    private VungleAds vgAds = new VungleAds();

    @Override
    public SDK newInstance() {
        return new VungleSDK();
    }

    @Override
    public void initSdk(ProviderConfig providerConfig, ThirdSDKManager.HInitListener initListener) {
        // The init listener is handed through as it is, so the helper reports completion.
        vgAds.initSdk(providerConfig, initListener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig adConfig, String slotId, InternalBannerListener bannerAdListener) {
        vgAds.bannerLoad(activity, adConfig, slotId, bannerAdListener);
    }

    @Override
    public void bannerHide() {
        // The base-class hide runs first, then the helper removes the Vungle banner.
        super.bannerHide();
        vgAds.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig adConfig, String slotId, InternalInterstitialListener interstitialListener) {
        vgAds.interstitialLoad(activity, adConfig, slotId, interstitialListener);
    }

    @Override
    public void interstitialShow() {
        vgAds.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        super.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig adConfig, String slotId, InternalRewardedVideosListener rewardedVideoAdListener) {
        vgAds.rewardedVideoLoad(activity, adConfig, slotId, rewardedVideoAdListener);
    }

    @Override
    public void rewardedVideoShow() {
        vgAds.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig adConfig, String slotId, InternalSplashListener splashListener) {
        vgAds.splashLoad(activity, adConfig, slotId, splashListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig adConfig, String slotId, InternalNativeFeedListener nativeFeedListener) {
        vgAds.nativeFeedLoad(activity, adConfig, slotId, nativeFeedListener);
    }

    @Override
    public void nativeFeedHide() {
        // This follows the same order as bannerHide: the base class first, then the helper's
        // native-feed hide.
        super.nativeFeedHide();
        vgAds.nativeFeedHide();
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // No base-class onAttachBaseContext runs in this override; only the two registrations do.
        AdSdks.get().regist(AlriTraChannel.VUNGLE.getChannel(), this);
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // This adds nothing to the base-class behaviour.
        super.onApplicationCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Create and destroy both pass straight to the helper with the same activity.
        vgAds.onActivityCreate(activity);
    }

    @Override
    public void onActivityDestory(Activity activity) {
        vgAds.onActivityDestory(activity);
    }
}
