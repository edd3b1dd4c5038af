/*
 * Adapts the AdColony wrapper to the common AdSdk contract. Init and every load, show and hide
 * call go to one Adcolony instance owned by this adapter, with the activity, config, slot id and
 * listener passed through unchanged. During onAttachBaseContext the adapter registers itself in
 * the AdSdks registry under the ADCOLONY channel key. It also registers in ActivityLifes, which is
 * how it can later receive onActivityDestory. The three hide methods run the base-class hide
 * before the wrapper's hide.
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
import com.ads.tuyooads.third.Adcolony;

public class AdcolonySDK extends AdSdk implements ActivityLife.onDestory {

    /**
     * Created in the constructor and never reassigned, so every forwarded call reaches the same
     * wrapper for the life of this adapter.
     */
    private Adcolony adColony;

    public AdcolonySDK() {
        adColony = new Adcolony();
    }

    @Override
    public SDK newInstance() {
        // Returns a fresh adapter whose constructor builds its own Adcolony wrapper, so the copy
        // shares no wrapper with this one.
        return new AdcolonySDK();
    }

    @Override
    public void initSdk(ProviderConfig config, ThirdSDKManager.HInitListener hInitListener) {
        // The provider config and the init listener go to the wrapper exactly as given, and
        // initSdk itself returns nothing to the caller.
        adColony.init(config, hInitListener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener internalBannerListener) {
        adColony.bannerLoad(activity, config, slotId, internalBannerListener);
    }

    @Override
    public void bannerHide() {
        // The base-class hide runs first and the wrapper's bannerHide follows; interstitials and
        // rewarded videos below use the same order.
        super.bannerHide();
        adColony.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener internalInterstitialListener) {
        adColony.interstitialLoad(activity, config, slotId, internalInterstitialListener);
    }

    @Override
    public void interstitialShow() {
        adColony.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        super.interstitialHide();
        adColony.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener internalRewardedVideosListener) {
        adColony.rewardedVideoLoad(activity, config, slotId, internalRewardedVideosListener);
    }

    @Override
    public void rewardedVideoShow() {
        adColony.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
        adColony.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener internalSplashListener) {
        adColony.splashLoad(activity, config, slotId, internalSplashListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener internalNativeFeedListener) {
        adColony.nativeFeedLoad(activity, config, slotId, internalNativeFeedListener);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        adColony.onActivityCreate(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        // Registers this instance, not a copy, under the ADCOLONY channel key; the second call
        // puts it on the lifecycle list so it can receive onActivityDestory below.
        AdSdks.get().regist(AlriTraChannel.ADCOLONY.getChannel(), this);
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onActivityDestory(Activity activity) {
        // The destroyed activity is passed on, so the wrapper knows which activity ended.
        adColony.onActivityDestory(activity);
    }
}
