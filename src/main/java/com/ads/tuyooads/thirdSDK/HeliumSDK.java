/*
 * Adapts a bidding-capable ad network to the AdSdk contract by forwarding each load and show call,
 * with its activity, config, slot id and listener, to a private Helium object. Registration with
 * AdSdks under the HELIUM channel and with ActivityLifes happens in onApplicationCreate rather
 * than at attach time. The instance therefore becomes reachable through those registries only
 * after the application has been created. It implements five ActivityLife callbacks and passes
 * each of those events, plus activity create, to helium unchanged. Interstitial and rewarded-video
 * hide run only the base AdSdk behaviour.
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
import com.ads.tuyooads.model.BiddingRequest;
import com.ads.tuyooads.sdk.ActivityLife;
import com.ads.tuyooads.sdk.ActivityLifes;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.sdk.SDK;
import com.ads.tuyooads.third.Helium;

public class HeliumSDK extends AdSdk
        implements ActivityLife.onStop,
        ActivityLife.onStart, ActivityLife.onResume, ActivityLife.onDestory, ActivityLife.onPause {

    /**
     * Holds all network state for this adapter; newInstance builds a new adapter with a fresh
     * Helium.
     */
    private Helium helium = new Helium();

    @Override
    public SDK newInstance() {
        return new HeliumSDK();
    }

    @Override
    public void initSdk(ProviderConfig conf, ThirdSDKManager.HInitListener listener) {
        helium.init(conf, listener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener internalBannerListener) {

        helium.bannerLoad(activity, config, slotId, internalBannerListener);

    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener internalInterstitialListener) {

        helium.interstitialLoad(activity, config, slotId, internalInterstitialListener);

    }

    @Override
    public void interstitialShow() {
        helium.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        // Only the base hide runs, and helium receives no hide call; rewardedVideoHide behaves the
        // same way.
        super.interstitialHide();

    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener internalRewardedVideosListener) {

        helium.rewardedVideoLoad(activity, config, slotId, internalRewardedVideosListener);

    }

    @Override
    public void rewardedVideoShow() {
        helium.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener internalSplashListener) {

        helium.splashLoad(activity, config, slotId, internalSplashListener);

    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener internalNativeFeedListener) {

        helium.nativeFeedLoad(activity, config, slotId, internalNativeFeedListener);

    }

    @Override
    public void biddingRequest(BiddingRequest request) {
        // The base class sees the bidding request first, and then helium receives the same request
        // object.
        super.biddingRequest(request);
        helium.biddingRequest(request);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // Nothing beyond the base behaviour happens at attach time, because registration is
        // deferred to onApplicationCreate.
        super.onAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
        // Registration runs after the base onApplicationCreate. The same instance enters both
        // registries, so ad calls and lifecycle events reach one helium object.
        AdSdks.get().regist(AlriTraChannel.HELIUM.getChannel(), this);
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Every lifecycle override hands the activity to helium as received, with no filtering or
        // state of its own.
        helium.onActivityCreate(activity);
    }

    @Override
    public void onActivityDestory(Activity activity) {
        helium.onActivityDestory(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        helium.onActivityStart(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        helium.onActivityResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        helium.onActivityPause(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        helium.onActivityStop(activity);
    }
}
