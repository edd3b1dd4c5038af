/*
 * Adapts an ad network, including bid requests, to the AdSdk contract by forwarding every call,
 * with its arguments unchanged, to a private Mintegral object. On application create it runs the
 * base step, then lets mintegral do its own application setup. Only after that does it register
 * itself with AdSdks under the MINTEGRAL channel and with ActivityLifes. Banner, interstitial,
 * rewarded-video and native-feed hides each run the base hide first and then mintegral's. Activity
 * create and destroy are relayed together with the activity.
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
import com.ads.tuyooads.third.Mintegral;

public class MintegralSDK extends AdSdk implements ActivityLife.onDestory {
    /**
     * There is one Mintegral per adapter, and the adapter returned by newInstance holds a separate
     * one.
     */
    private Mintegral mintegral = new Mintegral();

    @Override
    public SDK newInstance() {
        return new MintegralSDK();
    }

    @Override
    public void initSdk(ProviderConfig conf, ThirdSDKManager.HInitListener listener) {
        mintegral.init(conf, listener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener internalBannerListener) {
        mintegral.bannerLoad(activity, config, slotId, internalBannerListener);
    }

    @Override
    public void bannerHide() {
        super.bannerHide();
        // The network hide is called after the base hide, the same order used in the other three
        // hide methods.
        mintegral.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener internalInterstitialListener) {
        mintegral.interstitialLoad(activity, config, slotId, internalInterstitialListener);
    }

    @Override
    public void interstitialShow() {
        mintegral.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        super.interstitialHide();
        mintegral.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener internalRewardedVideosListener) {
        mintegral.rewardedVideoLoad(activity, config, slotId, internalRewardedVideosListener);
    }

    @Override
    public void rewardedVideoShow() {
        mintegral.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
        mintegral.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener internalSplashListener) {
        mintegral.splashLoad(activity, config, slotId, internalSplashListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener internalNativeFeedListener) {
        mintegral.nativeFeedLoad(activity, config, slotId, internalNativeFeedListener);
    }

    @Override
    public void biddingRequest(BiddingRequest request) {
        // The base class handles the request first, and then mintegral receives the same object.
        super.biddingRequest(request);
        mintegral.biddingRequest(request);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        mintegral.onActivityCreate(activity);
    }

    @Override
    public void onActivityDestory(Activity activity) {
        // The activity reaches mintegral on destroy as well as on create.
        mintegral.onActivityDestory(activity);
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // Attach time does nothing beyond the base; all setup waits for onApplicationCreate.
        super.onAttachBaseContext(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
        // mintegral receives the application before the adapter is registered, so its
        // application-level setup has already run by the time either registry holds this instance.
        mintegral.onApplicationCreate(application);
        AdSdks.get().regist(AlriTraChannel.MINTEGRAL.getChannel(), this);
        ActivityLifes.get().regist(this);
    }
}
