/*
 * Adapts an ad network to the AdSdk contract by passing every load and show request, unchanged, to
 * a private ISource object. At attach time it registers itself with AdSdks under the IRONSOURCE
 * channel and with ActivityLifes. It then relays activity create, resume and pause to iSource.
 * Interstitial and rewarded-video hide run only the base AdSdk behaviour, and the class implements
 * no destroy callback.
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
import com.ads.tuyooads.third.ISource;

/**
 * isource sdk  实现
 */
public class ISourceSDK extends AdSdk implements ActivityLife.onResume, ActivityLife.onPause {
    /**
     * The object is created with the adapter, so each ISourceSDK made by newInstance carries its
     * own ISource state.
     */
    private ISource iSource = new ISource();

    @Override
    public SDK newInstance() {
        return new ISourceSDK();
    }

    @Override
    public void initSdk(ProviderConfig conf, ThirdSDKManager.HInitListener listener) {
        // This method returns nothing, so the listener given to iSource.init is the route by which
        // the init result comes back.
        iSource.init(conf, listener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener internalBannerListener) {
        iSource.bannerLoad(activity, config, slotId, internalBannerListener);
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener internalInterstitialListener) {
        iSource.interstitialLoad(activity, config, slotId, internalInterstitialListener);
    }

    @Override
    public void interstitialShow() {
        iSource.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        // Only the base hide runs here and iSource gets no hide call; rewardedVideoHide does the
        // same.
        super.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener internalRewardedVideosListener) {
        iSource.rewardedVideoLoad(activity, config, slotId, internalRewardedVideosListener);
    }

    @Override
    public void rewardedVideoShow() {
        iSource.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener internalSplashListener) {
        iSource.splashLoad(activity, config, slotId, internalSplashListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener internalNativeFeedListener) {
        iSource.nativeFeedLoad(activity, config, slotId, internalNativeFeedListener);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        iSource.onActivityCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // The channel key comes from AlriTraChannel.IRONSOURCE, so lookups for this adapter in
        // AdSdks must use that key. Registering the same instance in both registries means ad
        // calls and lifecycle events share one iSource object.
        AdSdks.get().regist(AlriTraChannel.IRONSOURCE.getChannel(), this);
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onActivityResume(Activity activity) {
        // Resume and pause pass the activity through exactly as received.
        iSource.onActivityResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        iSource.onActivityPause(activity);
    }
}
