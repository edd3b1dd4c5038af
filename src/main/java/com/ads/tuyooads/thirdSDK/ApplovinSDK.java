/*
 * Adapts the Applovin wrapper to the AdSdk contract. Init and every load and show call go straight
 * to one Applovin instance created in the constructor, with the activity, config, slot id and
 * listener unchanged. onAttachBaseContext registers the adapter in AdSdks under the APPLOVIN
 * channel key and in ActivityLifes. Banner hiding calls the base class and then the wrapper, while
 * interstitial and rewarded-video hiding run only the base-class hide. The activity create and
 * destroy hooks have empty bodies, so the wrapper receives no lifecycle events.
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
import com.ads.tuyooads.third.Applovin;

public class ApplovinSDK extends AdSdk implements ActivityLife.onDestory {

    /**
     * Assigned once per adapter and shared by all the forwarding methods below.
     */
    private Applovin applovin;

    public ApplovinSDK() {
        applovin = new Applovin();
    }

    @Override
    public SDK newInstance() {
        // Builds a new adapter with its own Applovin wrapper rather than reusing this one's.
        return new ApplovinSDK();
    }

    @Override
    public void initSdk(ProviderConfig config, ThirdSDKManager.HInitListener hInitListener) {
        // The config and the init listener go to the wrapper unchanged; initSdk itself returns
        // nothing.
        applovin.init(config, hInitListener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener internalBannerListener) {
        applovin.bannerLoad(activity, config, slotId, internalBannerListener);
    }

    @Override
    public void bannerHide() {
        // The base-class hide comes before the wrapper's bannerHide.
        super.bannerHide();
        applovin.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener internalInterstitialListener) {
        applovin.interstitialLoad(activity, config, slotId, internalInterstitialListener);
    }

    @Override
    public void interstitialShow() {
        applovin.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        // Only the base-class hide runs and the wrapper is not called, the same as
        // rewardedVideoHide below.
        super.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener internalRewardedVideosListener) {
        applovin.rewardedVideoLoad(activity, config, slotId, internalRewardedVideosListener);
    }

    @Override
    public void rewardedVideoShow() {
        applovin.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener internalSplashListener) {
        applovin.splashLoad(activity, config, slotId, internalSplashListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener internalNativeFeedListener) {
        applovin.nativeFeedLoad(activity, config, slotId, internalNativeFeedListener);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // This exact instance is stored under the APPLOVIN channel key and added to the lifecycle
        // list.
        AdSdks.get().regist(AlriTraChannel.APPLOVIN.getChannel(), this);
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onActivityDestory(Activity activity) {

    }
}
