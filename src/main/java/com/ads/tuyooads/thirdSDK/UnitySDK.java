/*
 * Adapts the Unity ad network to the shared AdSdk contract by forwarding initialization, loading,
 * showing and activity callbacks to one Unity helper object. In onAttachBaseContext the adapter
 * registers itself in AdSdks under the Unity channel key and in ActivityLifes, whose onDestory
 * interface it implements. Banner hide runs the base-class hide and then the helper's, while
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
import com.ads.tuyooads.third.Unity;

public class UnitySDK extends AdSdk implements ActivityLife.onDestory {
    /**
     * Each adapter object creates its own helper, so every instance from newInstance holds a
     * separate helper and no helper state is shared between instances.
     */
    private Unity unity = new Unity();

    @Override
    public SDK newInstance() {
        // Returns a new adapter rather than this one, so the caller also gets a fresh Unity
        // helper.
        return new UnitySDK();
    }

    @Override
    public void initSdk(ProviderConfig providerConfig, ThirdSDKManager.HInitListener listener) {
        unity.initSdk(providerConfig, listener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig adConfig, String slotId, InternalBannerListener listener) {
        unity.bannerLoad(activity, adConfig, slotId, listener);
    }

    @Override
    public void bannerHide() {
        // The base-class hide runs before the helper hides the Unity banner.
        super.bannerHide();
        unity.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig adConfig, String slotId, InternalInterstitialListener listener) {
        unity.interstitialLoad(activity, adConfig, slotId, listener);
    }

    @Override
    public void interstitialShow() {
        unity.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        // No helper call is made here; only the base-class hide runs.
        super.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig adConfig, String slotId, InternalRewardedVideosListener listener) {
        unity.rewardedVideoLoad(activity, adConfig, slotId, listener);
    }

    @Override
    public void rewardedVideoShow() {
        unity.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig adConfig, String slotId, InternalSplashListener listener) {
        unity.splashLoad(activity, adConfig, slotId, listener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig adConfig, String slotId, InternalNativeFeedListener listener) {
        unity.nativeFeedLoad(activity, adConfig, slotId, listener);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        unity.onActivityCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        super.onAttachBaseContext(application, context);
        // The base call runs first, then the adapter is stored under the string from
        // AlriTraChannel.UNITY.getChannel().
        AdSdks.get().regist(AlriTraChannel.UNITY.getChannel(), this);
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onActivityDestory(Activity activity) {
        // This is the destroy counterpart of onActivityCreate, and both calls pass straight to the
        // helper.
        unity.onActivityDestory(activity);
    }
}
