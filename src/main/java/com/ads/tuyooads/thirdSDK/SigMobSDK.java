/*
 * Adapts an ad network to the AdSdk contract by forwarding each load and show request, with its
 * activity, config, slot id and listener, to a private SigMob object. At attach time it registers
 * itself with AdSdks under the SIGMOB channel and with ActivityLifes. It relays activity create
 * and destroy to sigmob. Interstitial and rewarded-video hide run only the base AdSdk behaviour.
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
import com.ads.tuyooads.third.SigMob;

public class SigMobSDK extends AdSdk implements ActivityLife.onDestory {
    /**
     * Holds per-adapter network state; the adapter created by newInstance gets its own SigMob.
     */
    private SigMob sigmob = new SigMob();

    @Override
    public SDK newInstance() {
        return new SigMobSDK();
    }

    @Override
    public void initSdk(ProviderConfig conf, ThirdSDKManager.HInitListener listener) {
        // This method returns nothing, so the init outcome travels through the listener passed to
        // sigmob.init.
        sigmob.init(conf, listener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener internalBannerListener) {
        sigmob.bannerLoad(activity, config, slotId, internalBannerListener);
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener internalInterstitialListener) {
        sigmob.interstitialLoad(activity, config, slotId, internalInterstitialListener);
    }

    @Override
    public void interstitialShow() {
        sigmob.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        // No sigmob call follows the base hide, here or in rewardedVideoHide.
        super.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener internalRewardedVideosListener) {
        sigmob.rewardedVideoLoad(activity, config, slotId, internalRewardedVideosListener);
    }

    @Override
    public void rewardedVideoShow() {
        sigmob.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener internalSplashListener) {
        sigmob.splashLoad(activity, config, slotId, internalSplashListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener internalNativeFeedListener) {
        sigmob.nativeFeedLoad(activity, config, slotId, internalNativeFeedListener);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Create passes the activity on, unlike destroy.
        sigmob.onActivityCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // The same instance enters both registries, so ad calls routed by the SIGMOB channel key
        // and lifecycle callbacks share one sigmob object.
        AdSdks.get().regist(AlriTraChannel.SIGMOB.getChannel(), this);
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onActivityDestory(Activity activity) {
        // sigmob.onActivityDestory takes no argument, so the destroyed activity is not passed on.
        sigmob.onActivityDestory();
    }
}
