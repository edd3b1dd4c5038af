/*
 * Base class for an ad-network adapter that covers the banner, native feed, interstitial, rewarded
 * and splash formats. It gives empty bodies for the application hooks, for bidding and for each
 * hide call, so a subclass overrides only what it uses. initSdk is left abstract and receives the
 * provider config and an init listener.
 */
package com.ads.tuyooads.sdk;

import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.listener.InternalBannerListener;
import com.ads.tuyooads.model.BiddingRequest;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;

public abstract class AdSdk implements  SdkBanner, SdkNativeFeed,
        SdkInterstitial, SdkRewarded, SdkSplash {
    public void onApplicationCreate(Application application) {

    }

    public void onAttachBaseContext(Application base, Context context) {

    }

    public void biddingRequest(BiddingRequest biddingRequest) {

    }
    @Override
    public void bannerHide() {

    }

    @Override
    @Deprecated
    public void bannerShow(InternalBannerListener listener) {

    }


    @Override
    public void interstitialHide() {

    }

    @Override
    public void nativeFeedHide() {

    }


    @Override
    public void rewardedVideoHide() {

    }

    public abstract void initSdk(ProviderConfig providerConfig,ThirdSDKManager.HInitListener hInitListener) ;

    /**
     * Returns null unless a subclass overrides it.
     */
    public SDK newInstance() {
        return null ;
    }
}
