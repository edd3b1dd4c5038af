/*
 * Adapts one third-party ad network to the AdSdk contract by forwarding each load, show and hide
 * call, with the caller's activity, config, slot id and listener, to a private Fyber object. In
 * onAttachBaseContext the instance registers itself with AdSdks under the FYBER channel and with
 * ActivityLifes. After that, init, ad requests and the create and destroy callbacks all reach the
 * same fyber object. Each hide call runs the base AdSdk hide first and then the fyber hide.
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
import com.ads.tuyooads.third.Fyber;

public class FyberSDK extends AdSdk implements ActivityLife.onDestory {
    /**
     * Each adapter owns its own Fyber object, so the state from init and loads lives with the
     * instance that was registered.
     */
    private Fyber fyber = new Fyber();

    @Override
    public SDK newInstance() {
        // The new adapter gets a separate Fyber object and shares no init or load state with this
        // one.
        return new FyberSDK();
    }

    @Override
    public void initSdk(ProviderConfig conf, ThirdSDKManager.HInitListener listener) {
        // This method returns nothing, so the result of initialisation reaches the caller only
        // through the listener handed to fyber.init.
        fyber.init(conf, listener);
    }

    @Override
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener internalBannerListener) {
        fyber.bannerLoad(activity, config, slotId, internalBannerListener);
    }

    @Override
    public void bannerHide() {
        // The base hide runs before the network hide; interstitial, rewarded video and native feed
        // use the same order.
        super.bannerHide();
        fyber.bannerHide();
    }

    @Override
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener internalInterstitialListener) {
        fyber.interstitialLoad(activity, config, slotId, internalInterstitialListener);
    }

    @Override
    public void interstitialShow() {
        fyber.interstitialShow();
    }

    @Override
    public void interstitialHide() {
        super.interstitialHide();
        fyber.interstitialHide();
    }

    @Override
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener internalRewardedVideosListener) {
        fyber.rewardedVideoLoad(activity, config, slotId, internalRewardedVideosListener);
    }

    @Override
    public void rewardedVideoShow() {
        fyber.rewardedVideoShow();
    }

    @Override
    public void rewardedVideoHide() {
        super.rewardedVideoHide();
        fyber.rewardedVideoHide();
    }

    @Override
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener internalSplashListener) {
        fyber.splashLoad(activity, config, slotId, internalSplashListener);
    }

    @Override
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener internalNativeFeedListener) {
        fyber.nativeFeedLoad(activity, config, slotId, internalNativeFeedListener);
    }

    @Override
    public void nativeFeedHide() {
        super.nativeFeedHide();
        fyber.nativeFeedHide();
    }

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        // Registration happens at attach time, keyed by the channel string from
        // AlriTraChannel.FYBER. The same instance goes into both registries, so ad calls and
        // lifecycle events share one fyber object.
        AdSdks.get().regist(AlriTraChannel.FYBER.getChannel(),this);
        ActivityLifes.get().regist(this);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        fyber.onActivityCreate(activity);
    }

    @Override
    public void onActivityDestory(Activity activity) {
        // The activity argument is dropped because fyber.onActivityDestory takes no parameters.
        fyber.onActivityDestory();
    }
}
