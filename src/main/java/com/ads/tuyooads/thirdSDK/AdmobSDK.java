/*
 * Adapts the Admob wrapper to the AdSdk contract. Init, loads, shows and lifecycle events go to
 * one Admob instance built in the constructor, with arguments passed through unchanged.
 * onAttachBaseContext registers the adapter in AdSdks under the ADMOB channel key and in
 * ActivityLifes for destroy callbacks. Among the hide methods only bannerHide reaches the wrapper;
 * interstitialHide and rewardedVideoHide run just the base-class hide.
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
import com.ads.tuyooads.third.Admob;

public class AdmobSDK extends AdSdk implements ActivityLife.onDestory {

    /**
     * Single wrapper per adapter, assigned once in the constructor; all of the forwarding below
     * goes through it.
     */
    private Admob admob;
    public AdmobSDK() {
        admob = new Admob();
    }

    @Override
    public SDK newInstance() {
        // Each new adapter gets its own Admob wrapper from the constructor, so instances do not
        // share one.
        return new AdmobSDK();
    }

    @Override
    public void initSdk(ProviderConfig config, ThirdSDKManager.HInitListener hInitListener) {
        admob.init(config, hInitListener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener internalBannerListener) {
        admob.bannerLoad(activity, config, slotId, internalBannerListener);
    }

    @Override
    public void bannerHide() {
        // The base-class hide runs first, then the wrapper's bannerHide.
        super.bannerHide();
        admob.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener internalInterstitialListener) {
        admob.interstitialLoad(activity, config, slotId, internalInterstitialListener);
    }

    @Override
    public void interstitialShow() {
        admob.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        // There is no wrapper call here: only the base-class hide runs for interstitials, and the
        // same holds for rewarded videos below.
        super.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener internalRewardedVideosListener) {
        admob.rewardedVideoLoad(activity, config, slotId, internalRewardedVideosListener);
    }

    @Override
    public void rewardedVideoShow() {
        admob.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener internalSplashListener) {
        admob.splashLoad(activity, config, slotId, internalSplashListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener internalNativeFeedListener) {
        admob.nativeFeedLoad(activity, config, slotId, internalNativeFeedListener);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        admob.onActivityCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // Registration happens at attach time with this very instance, keyed by the ADMOB channel
        // string; the ActivityLifes registration is what lets onActivityDestory below be called.
        AdSdks.get().regist(AlriTraChannel.ADMOB.getChannel(), this);
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onActivityDestory(Activity activity) {
        // The activity argument is dropped, because the Admob wrapper's destroy hook takes no
        // parameters.
        admob.onActivityDestory();
    }
}
