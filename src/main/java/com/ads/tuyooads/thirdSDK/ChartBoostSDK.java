/*
 * Adapts the ChartBoost wrapper to the AdSdk contract, forwarding init, loads and shows to one
 * ChartBoost instance. It also subscribes to more activity lifecycle events than the other
 * adapters: create, start, resume, pause, stop and destroy are each passed to the wrapper along
 * with the activity. Unlike the others, it registers itself in AdSdks under the CHARTBOOST channel
 * key, and in ActivityLifes, during onApplicationCreate instead of onAttachBaseContext. Banner
 * hiding reaches the wrapper after the base class, while interstitial and rewarded-video hiding
 * run only the base-class hide.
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
import com.ads.tuyooads.third.ChartBoost;

/**
 * Implements five lifecycle callback interfaces; the ActivityLifes registration in
 * onApplicationCreate is what lets these callbacks reach this adapter.
 */
public class ChartBoostSDK extends AdSdk implements ActivityLife.onStop, ActivityLife.onStart, ActivityLife.onResume, ActivityLife.onDestory, ActivityLife.onPause {

    /**
     * One wrapper per adapter, set in the constructor and used by every forwarding and lifecycle
     * method.
     */
    private ChartBoost chartBoost;

    public ChartBoostSDK() {
        chartBoost = new ChartBoost();
    }

    @Override
    public SDK newInstance() {
        // Returns a fresh adapter with its own wrapper.
        return new ChartBoostSDK();
    }

    @Override
    public void initSdk(ProviderConfig config, ThirdSDKManager.HInitListener hInitListener) {
        chartBoost.init(config, hInitListener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener internalBannerListener) {
        chartBoost.bannerLoad(activity, config, slotId, internalBannerListener);
    }

    @Override
    public void bannerHide() {
        super.bannerHide();
        chartBoost.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener internalInterstitialListener) {
        chartBoost.interstitialLoad(activity, config, slotId, internalInterstitialListener);
    }

    @Override
    public void interstitialShow() {
        chartBoost.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        // Only the base-class hide runs; the wrapper is not called here or in rewardedVideoHide.
        super.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener internalRewardedVideosListener) {
        chartBoost.rewardedVideoLoad(activity, config, slotId, internalRewardedVideosListener);
    }

    @Override
    public void rewardedVideoShow() {
        chartBoost.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener internalSplashListener) {
        chartBoost.splashLoad(activity, config, slotId, internalSplashListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener internalNativeFeedListener) {
        chartBoost.nativeFeedLoad(activity, config, slotId, internalNativeFeedListener);
    }


    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // At attach time only the base-class hook runs, and registration waits until
        // onApplicationCreate.
        super.onAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // The base-class hook runs before this adapter is added to the ad registry and to the
        // lifecycle list.
        super.onApplicationCreate(application);
        AdSdks.get().regist(AlriTraChannel.CHARTBOOST.getChannel(), this);
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        chartBoost.onActivityCreate(activity);
    }


    @Override
    public void onActivityDestory(Activity activity) {
        chartBoost.onActivityDestory(activity);
    }


    @Override
    public void onActivityStart(Activity activity) {
        // Start, resume, pause and stop each pass the same activity straight to the matching
        // wrapper method and add no state of their own.
        chartBoost.onActivityStart(activity);
    }



    @Override
    public void onActivityResume(Activity activity) {
        chartBoost.onActivityResume(activity);
    }



    @Override
    public void onActivityPause(Activity activity) {
        chartBoost.onActivityPause(activity);
    }



    @Override
    public void onActivityStop(Activity activity) {
        chartBoost.onActivityStop(activity);
    }
}
