/*
 * Adapts the AppLovin SDK to the ad box's internal listener callbacks for initialization, banner,
 * interstitial and rewarded video. Splash and native feed requests get an immediate
 * unsupported-type error. Each public load entry first goes through ADBoxRandomTest: its normal
 * and timeout outcomes both run the matching normal_ method, and its error outcome reports a test
 * failure code. The normal_ methods check the slot id and activity, then build the SDK objects on
 * the UI thread. Each SDK callback becomes an InternalAd tagged with the slot id, the APPLOVIN
 * channel and network name UNKNOWN. Load methods store the activity, listener, slot id and ad
 * objects in fields that the show and hide methods read later, so a show only works after the
 * matching load has run.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.text.TextUtils;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.error.ADBoxErrorCodeEnum;
import com.ads.tuyooads.listener.InternalBannerListener;
import com.ads.tuyooads.listener.InternalInterstitialListener;
import com.ads.tuyooads.listener.InternalNativeFeedListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;
import com.ads.tuyooads.listener.InternalSplashListener;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.utils.ADBoxRandomTest;
import com.ads.tuyooads.utils.SDKLog;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

/**
 * One instance holds at most one banner view, one interstitial dialog and one rewarded object at a
 * time; each new load of a type replaces that type's object in its field.
 */
public class Applovin {
    /**
     * Created anew on every interstitial load that passes the slot and activity checks;
     * interstitialShow renders curInterstitialAppLovinAd through it.
     */
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Replaced on every rewarded load that passes its checks; rewardedVideoShow asks it whether an
     * ad is ready before deciding between showing and reporting a display error.
     */
    private AppLovinIncentivizedInterstitial rewardedAd;

    /**
     * Current banner view; a new load destroys the old one before building a replacement, and
     * bannerHide destroys it on request.
     */
    private AppLovinAdView  bannerAdView;
    /**
     * Last non-null activity given to any load method, shared by all ad types; the show and hide
     * methods post their work to its UI thread.
     */
    private Activity mActivity;
    private InternalRewardedVideosListener rewardedVideosListener;  // 激励视频播放监听
    private InternalInterstitialListener interstitialListener; // 插屏视频播放监听

    private String rewardedVideosSlotId; // 激励视频广告类的广告位、事件Id
    /**
     * Slot id of the last interstitial load that got past the empty-slot and null-activity checks;
     * it tags the display error when interstitialShow finds nothing ready.
     */
    private String interstitialSlotId;

    /**
     * Reset to false at the start of each banner load, so for that view only the first of
     * adReceived or failedToReceiveAd reaches the listener; later ads on the same view are only
     * logged.
     */
    private boolean isBannerLoad;  // 记录 Banner 的 adReceived 只会触发一次
    /**
     * Also reset per banner load, so each new view can report one impression of its own.
     */
    private boolean isBannerShow;  // 记录 Banner 的 adDisplayed 只会触发一次
    /**
     * Set by adReceived and cleared by failedToReceiveAd; interstitialShow requires it to be
     * non-null, so after a failed load it reports not-ready instead of showing an ad from an
     * earlier load.
     */
    private AppLovinAd curInterstitialAppLovinAd; //记录当前Interstitial的appLovinAd

    /**
     * Routes initialization through ADBoxRandomTest; the real work happens in normal_init, which
     * reports success or failure through the same listener.
     */
    public void init(final ProviderConfig config, final ThirdSDKManager.HInitListener listener){
        // 随机测试代码块
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Applovin ADBoxRandomTest >> init");
                normal_init(config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Applovin ADBoxRandomTest >> init error");
                // No SDK call is made on this path, so the channel's SDK and adapter versions stay
                // unset.
                listener.onInitializationFailed(ADBoxErrorCodeEnum.TEST_INIT_FAILED, "Random test init failed.", AlriTraChannel.APPLOVIN);
            }

            // A timeout from the random test counts as a normal outcome and still runs the real
            // initialization.
            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Applovin ADBoxRandomTest >> init time out");
                normal_init(config, listener);
            }
        });
    }

    /**
     * Initializes the SDK unless the config says to skip it, records the version strings on the
     * APPLOVIN channel, then reports success. Any exception along the way, for example from
     * config.getActivity() or initializeSdk, becomes APPLOVIN_INIT_FAILED.
     */
    private void normal_init(ProviderConfig config, final ThirdSDKManager.HInitListener listener) {
        try{
            String sdkVersion;
            String adapterVersion;

            // 未配置跳过初始化时才初始化 SDK
            if (!config.isSkipInit()) {
                SDKLog.i("Third SDK Applovin init call Init()");
                // Only the application context is handed to the SDK, not the activity itself.
                AppLovinSdk.initializeSdk(config.getActivity().getApplicationContext());
            } else {
                SDKLog.i("Third SDK Applovin init skip Init()");
            }

            // Reached from both branches, so a skipped init still ends in onInitializationSuccess.
            SDKLog.i("Third SDK Applovin init success");
            // Fixed literals, not read from the linked SDK at run time; they stay the same
            // whatever SDK build is actually packaged.
            sdkVersion = "9.12.7";    // 广告SDK版本号
            adapterVersion = "1.8.0.1"; // 适配器版本号

            AlriTraChannel.APPLOVIN.setSDKVersion(sdkVersion);
            AlriTraChannel.APPLOVIN.setAdapterVersion(adapterVersion);

            // This call sits inside the try, so an exception thrown by the listener itself is
            // caught and followed by a failure callback as well.
            listener.onInitializationSuccess(AlriTraChannel.APPLOVIN);
        } catch (Exception e){
            e.printStackTrace();
            SDKLog.i("Third SDK Applovin init failed");
            // Uses the adapter's own error enum, unlike the random-test path, which uses
            // ADBoxErrorCodeEnum.
            listener.onInitializationFailed(ApplovinErrorCodeEnum.APPLOVIN_INIT_FAILED, "Applovin init failed", AlriTraChannel.APPLOVIN);
        }
    }

    /**
     * Same random-test routing as init: normal and timeout go to normal_bannerLoad, and error
     * reports TEST_LOAD_BANNER_FAILED for the slot without creating a view.
     */
    public void bannerLoad(final Activity activity, final AdConfig config, final String slotId, final InternalBannerListener listener) {
        // 随机测试代码块
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Applovin ADBoxRandomTest >> load banner");
                normal_bannerLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Applovin ADBoxRandomTest >> load banner error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.APPLOVIN)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalBannerLoadFailure(internalAd, "Random test load banner failed.", ADBoxErrorCodeEnum.TEST_LOAD_BANNER_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Applovin ADBoxRandomTest >> load banner time out");
                normal_bannerLoad(activity, config, slotId, listener);
            }
        });
    }

    /**
     * Checks the slot id and activity at once and reports failures on the caller's thread.
     * Otherwise all view work runs in a Runnable on the activity's UI thread, and the results
     * arrive later through the SDK listeners attached there.
     */
    private void normal_bannerLoad(final Activity activity, AdConfig config, final String slotId, final InternalBannerListener listener ) {
        // TextUtils.isEmpty covers both null and zero length, so either value ends here with
        // APPLOVIN_LOAD_BANNER_EMPTY_SLOTID and no view is touched.
        if( TextUtils.isEmpty(slotId) ){
            SDKLog.i("Third SDK Applovin banner load with empty slotid");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.APPLOVIN)
                    .withNetworkName("UNKNOWN")
                    .build();
            listener.onInternalBannerLoadFailure(internalAd, "Applovin load banner with empty slotid", ApplovinErrorCodeEnum.APPLOVIN_LOAD_BANNER_EMPTY_SLOTID);
            return;
        }
        // The interval is only logged; nothing in this method schedules refreshes from it.
        SDKLog.i("Third SDK Applovin banner interval time: " + config.getBannerIntervalTime());
        if (null != activity) {
            // Both flags are cleared before the Runnable is posted, which lets the view built
            // below report one load result and one impression.
            isBannerLoad = false;
            isBannerShow = false;
            // Remembered for bannerHide, which needs an activity to reach the UI thread.
            mActivity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The previous view is destroyed before the field is overwritten, since after
                    // that nothing here references it any more.
                    if (bannerAdView!=null){
                        SDKLog.i("Third SDK Applovin banner call destroy()");
                        bannerAdView.destroy();     /** 销毁之前的banner */
                    }
                    // 注意banner的 new AppLovinAdView 初始化方法，第一个参数使用 BANNER
                    bannerAdView = new AppLovinAdView(AppLovinAdSize.BANNER, slotId, activity);

                    bannerAdView.setAdLoadListener(new AppLovinAdLoadListener() {
                        // The view itself goes to the listener on success, so the caller places
                        // the same object that keeps receiving ads.
                        @Override public void adReceived(AppLovinAd ad) {
                            SDKLog.i("Third SDK Applovin banner ReceiveAd: " + ad.getZoneId());
                            if (!isBannerLoad) {
                                isBannerLoad = true;
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.APPLOVIN)
                                        .withNetworkName("UNKNOWN")
                                        .build();
                                listener.onInternalBannerLoadSuccess(internalAd, bannerAdView);
                            }
                        }
                        @Override
                        public void failedToReceiveAd(int errorCode){
                            SDKLog.i("Third SDK Applovin banner failedToReceiveAd: " + errorCode);
                            if(!isBannerLoad){
                                isBannerLoad = true;
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.APPLOVIN)
                                        .withNetworkName("UNKNOWN")
                                        .build();
                                listener.onInternalBannerLoadFailure(internalAd, "Applovin banner failed to load", errorCode);
                            }
                        }

                    });
                    bannerAdView.setAdClickListener(new AppLovinAdClickListener() {
                        @Override
                        public void adClicked(AppLovinAd ad) {
                            SDKLog.i("Third SDK Applovin banner adClicked");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.APPLOVIN)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalBannerClicked(internalAd);
                        }

                    });
                    bannerAdView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                        @Override public void adDisplayed(AppLovinAd ad) {
                            SDKLog.i("Third SDK Applovin banner adDisplayed: " + ad.getZoneId());
                            // The first display of this view counts as the impression; later
                            // displays, such as those after the view takes a new ad, are only
                            // logged.
                            if ( !isBannerShow ) {
                                isBannerShow = true;
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.APPLOVIN)
                                        .withNetworkName("UNKNOWN")
                                        .build();
                                listener.onInternalBannerImpression(internalAd);
                            }
                        }

                        // Forwarded every time as a close; it does not reset isBannerShow, so a
                        // later adDisplayed on the same view is still not reported again.
                        @Override public void adHidden( AppLovinAd ad )
                        {
                            SDKLog.i("Third SDK Applovin banner adHidden");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.APPLOVIN)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalBannerClosed(internalAd);
                        }
                    });
                    // Full-screen and leave-application events are only logged; only a display
                    // failure reaches the listener.
                    bannerAdView.setAdViewEventListener(new AppLovinAdViewEventListener() {
                        @Override
                        public void adOpenedFullscreen(com.applovin.sdk.AppLovinAd appLovinAd, com.applovin.adview.AppLovinAdView appLovinAdView) {
                            SDKLog.i("Third SDK Applovin banner adOpenedFullscreen");
                        }

                        @Override
                        public void adClosedFullscreen(com.applovin.sdk.AppLovinAd appLovinAd, com.applovin.adview.AppLovinAdView appLovinAdView) {
                            SDKLog.i("Third SDK Applovin banner adClosedFullscreen");
                        }

                        @Override
                        public void adLeftApplication(com.applovin.sdk.AppLovinAd appLovinAd, com.applovin.adview.AppLovinAdView appLovinAdView) {
                            SDKLog.i("Third SDK Applovin banner adLeftApplication");
                        }

                        @Override
                        public void adFailedToDisplay(com.applovin.sdk.AppLovinAd appLovinAd, com.applovin.adview.AppLovinAdView appLovinAdView, com.applovin.adview.AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
                            SDKLog.i("Third SDK Applovin banner adFailedToDisplay");
                            // Destroys the view the SDK reports as failed, using the callback's
                            // own argument rather than the field, before the failure is reported.
                            if( appLovinAdView!=null ){
                                appLovinAdView.destroy();
                            }
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.APPLOVIN)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Reported with the adapter's APPLOVIN_SHOW_BANNER_FAILED rather than
                            // the SDK's display error code.
                            listener.onInternalBannerImpressionFailure(internalAd, "Applovin banner failed to show",ApplovinErrorCodeEnum.APPLOVIN_SHOW_BANNER_FAILED);
                        }
                    });

                    SDKLog.i("Third SDK Applovin banner call Load()");
                    // Requested only after every listener is attached, so even a fast response
                    // finds its callbacks in place.
                    bannerAdView.loadNextAd();
                }
            });
        }else {
            // Without an activity there is no UI thread to post to, so the load fails at once with
            // APPLOVIN_LOAD_BANNER_FAILED and the banner fields stay as they were.
            SDKLog.i("Third SDK Applovin banner call Load() but activity is null");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.APPLOVIN)
                    .withNetworkName("UNKNOWN")
                    .build();
            listener.onInternalBannerLoadFailure(internalAd, "Applovin banner failed to load", ApplovinErrorCodeEnum.APPLOVIN_LOAD_BANNER_FAILED);
        }
    }

    /**
     * Destroys the current banner on the UI thread of the last activity stored by a load. It does
     * nothing if no banner or activity was ever set, and it sends no listener callback either way.
     */
    public void bannerHide(){
        SDKLog.i("Third SDK Applovin bannerHide");
        if(null != mActivity && bannerAdView!=null ) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerAdView.destroy();
                }
            });
        }
    }

    /**
     * Same random-test routing for interstitials; error reports TEST_LOAD_INTERS_FAILED without
     * touching the SDK.
     */
    public void interstitialLoad(final Activity activity, AdConfig config, final String slotId, final InternalInterstitialListener listener) {
        // 随机测试代码块
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Applovin ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Applovin ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.APPLOVIN)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalInterstitialLoadFailure(internalAd, "Random test load interstitial failed.", ADBoxErrorCodeEnum.TEST_LOAD_INTERS_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Applovin ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(activity, config, slotId, listener);
            }
        });
    }
    /**
     * Stores activity, listener and slot id for interstitialShow. Then, on the UI thread, it
     * creates a fresh dialog, attaches its click, display and video listeners, and asks the shared
     * ad service for an ad for the slot. The dialog and the loaded ad are linked only through
     * curInterstitialAppLovinAd.
     */
    private void normal_interstitialLoad(final Activity activity, AdConfig config, final String slotId, final InternalInterstitialListener listener ) {

        if( TextUtils.isEmpty(slotId) ){
            SDKLog.i("Third SDK Applovin interstitial load with empty slotid");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.APPLOVIN)
                    .withNetworkName("UNKNOWN")
                    .build();
            listener.onInternalInterstitialLoadFailure(internalAd, "Applovin load interstitial with empty slotid", ApplovinErrorCodeEnum.APPLOVIN_LOAD_INTERS_EMPTY_SLOTID);
            return;
        }
        if (null != activity) {
            // Saved before the UI-thread work, so interstitialShow can report a not-ready error
            // for this slot even while the load is still running.
            mActivity = activity;
            interstitialListener = listener;
            interstitialSlotId = slotId;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is created without a zone; the zone is chosen by the
                    // loadNextAdForZoneId request below, and the received ad is passed to
                    // showAndRender later.
                    interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);

                    interstitialAd.setAdClickListener(new AppLovinAdClickListener(){
                        @Override
                        public void adClicked(AppLovinAd ad) {
                            SDKLog.i("Third SDK Applovin interstitial adClicked");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.APPLOVIN)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // The listeners are attached to the dialog, so they fire for whichever
                            // ad it later renders, but they report this load's slotId and
                            // listener.
                            listener.onInternalInterstitialClicked(internalAd);
                        }
                    });

                    interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {
                            SDKLog.i("Third SDK Applovin interstitial adDisplayed");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.APPLOVIN)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalInterstitialDisplayStarted(internalAd);
                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {
                            SDKLog.i("Third SDK Applovin interstitial adHidden");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.APPLOVIN)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalInterstitialClosed(internalAd);
                        }
                    });

                    // Only the end of playback is forwarded, as display completed, whatever
                    // percentViewed or isFullyWatched say; the start is only logged.
                    interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                        @Override
                        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                            SDKLog.i("Third SDK Applovin interstitial videoPlaybackBegan");
                        }

                        @Override
                        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean isFullyWatched) {
                            SDKLog.i("Third SDK Applovin interstitial videoPlaybackEnded");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.APPLOVIN)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalInterstitialDisplayCompleted(internalAd);
                        }
                    });

                    SDKLog.i("Third SDK Applovin interstitial call Load()");
                    // The request goes through the SDK instance tied to this activity, the same
                    // instance the dialog was created with, so the received ad can be rendered by
                    // that dialog.
                    AppLovinSdk.getInstance(activity).getAdService().loadNextAdForZoneId(slotId, new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd appLovinAd) {
                            // Kept for interstitialShow; each later load overwrites it, so only
                            // the newest received ad can be shown.
                            curInterstitialAppLovinAd = appLovinAd;
                            SDKLog.i("Third SDK Applovin interstitial adReceived");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.APPLOVIN)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalInterstitialLoadSuccess(internalAd);
                        }

                        @Override
                        public void failedToReceiveAd(int errorCode) {
                            // Cleared so interstitialShow reports not-ready instead of rendering
                            // an ad from an earlier successful load.
                            curInterstitialAppLovinAd = null;
                            SDKLog.i("Third SDK Applovin interstitial failedToReceiveAd: " + errorCode);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.APPLOVIN)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // The SDK's integer error code goes to the listener unchanged.
                            listener.onInternalInterstitialLoadFailure(internalAd, "Applovin interstitial failed to load", errorCode);
                        }
                    });
                }
            });
        }else {
            SDKLog.i("Third SDK Applovin interstitial call Load() but activity is null");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.APPLOVIN)
                    .withNetworkName("UNKNOWN")
                    .build();
            // Here, unlike the empty-slot case, the listener and slot fields are left as they were
            // from any earlier load.
            listener.onInternalInterstitialLoadFailure(internalAd, "Applovin interstitial failed to load", ApplovinErrorCodeEnum.APPLOVIN_LOAD_INTERS_FAILED);
        }
    }

    /**
     * Shows only when an activity, a dialog and a received ad all exist. Otherwise it reports
     * APPLOVIN_SHOW_INTERS_NO_LOAD to the stored listener, or does nothing if no interstitial load
     * ever got past its checks.
     */
    public void interstitialShow(){
        if(null != mActivity && interstitialAd!=null && curInterstitialAppLovinAd!=null ) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK Applovin interstitial call Show()");
                    // The field is read when the Runnable runs, not when it is posted, so a load
                    // that finishes in between changes which ad is rendered.
                    interstitialAd.showAndRender(curInterstitialAppLovinAd);
                }
            });
        }else if( interstitialListener!=null ) {
            SDKLog.i("Third SDK Applovin interstitial not load(No Ready)");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(interstitialSlotId)
                    .withChannel(AlriTraChannel.APPLOVIN)
                    .withNetworkName("UNKNOWN")
                    .build();
            interstitialListener.onInternalInterstitialDisplayError(internalAd, "Applovin interstitial not load(No Ready)", ApplovinErrorCodeEnum.APPLOVIN_SHOW_INTERS_NO_LOAD);
        }
    }

    /**
     * Same random-test routing for rewarded video; error reports TEST_LOAD_REWARD_FAILED without
     * touching the SDK.
     */
    public void rewardedVideoLoad(final Activity activity, AdConfig config, final String slotId, final InternalRewardedVideosListener listener) {
        // 随机测试代码块
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Applovin ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedVideoLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Applovin ADBoxRandomTest >> load rewardedVideo error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.APPLOVIN)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalRewardedVideoLoadFailure(internalAd, "Random test load rewardedVideo failed.", ADBoxErrorCodeEnum.TEST_LOAD_REWARD_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Applovin ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedVideoLoad(activity, config, slotId, listener);
            }
        });
    }

    /**
     * Follows the interstitial path but creates an incentivized interstitial for the slot. Its
     * preload both fetches the ad and keeps it inside that object, so no separate ad reference is
     * stored here.
     */
    private void normal_rewardedVideoLoad(final Activity activity, AdConfig config, final String slotId, final InternalRewardedVideosListener listener ) {
        if( TextUtils.isEmpty(slotId) ){
            SDKLog.i("Third SDK Applovin rewardedVideo load with empty slotid");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.APPLOVIN)
                    .withNetworkName("UNKNOWN")
                    .build();
            listener.onInternalRewardedVideoLoadFailure(internalAd, "Applovin load rewardedVideos with empty slotid", ApplovinErrorCodeEnum.APPLOVIN_LOAD_REWARD_EMPTY_SLOTID);
            return;
        }

        if (null != activity) {
            // The show callbacks read these fields rather than this method's parameters, so they
            // always report against the latest rewarded load that passed its checks.
            mActivity = activity;
            rewardedVideosListener = listener;
            rewardedVideosSlotId = slotId;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new object per load replaces the previous one, so the readiness check in
                    // rewardedVideoShow reflects only this load.
                    rewardedAd = AppLovinIncentivizedInterstitial.create(slotId, AppLovinSdk.getInstance(activity));
                    SDKLog.i("Third SDK Applovin rewardedVideo call Load()");
                    rewardedAd.preload(new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd appLovinAd) {
                            SDKLog.i("Third SDK Applovin rewardedVideo adReceived");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.APPLOVIN)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Load success is reported from the preload callback; the ad itself is
                            // not passed on, because showing goes back through rewardedAd.
                            listener.onInternalRewardedVideoLoadSuccess(internalAd);
                        }

                        @Override
                        public void failedToReceiveAd(int errorCode) {
                            SDKLog.i("Third SDK Applovin rewardedVideo failedToReceiveAd: " + errorCode);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.APPLOVIN)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // The SDK's integer error code goes to the listener unchanged, as in
                            // the other ad types.
                            listener.onInternalRewardedVideoLoadFailure(internalAd, "Applovin rewardedVideo failed to load", errorCode);
                        }
                    });
                }
            });
        }else {
            SDKLog.i("Third SDK Applovin rewardedVideo call Load() but activity is null");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.APPLOVIN)
                    .withNetworkName("UNKNOWN")
                    .build();
            listener.onInternalRewardedVideoLoadFailure(internalAd, "Applovin rewardedVideo failed to load", ApplovinErrorCodeEnum.APPLOVIN_LOAD_REWARD_FAILED);
        }
    }
    /**
     * Shows when the current rewarded object reports an ad ready. Otherwise it reports
     * APPLOVIN_SHOW_REWARD_NO_LOAD to the stored listener, or does nothing if no rewarded load
     * ever got past its checks.
     */
    public void rewardedVideoShow(){
        if(null != mActivity && rewardedAd!=null && rewardedAd.isAdReadyToDisplay() ) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK Applovin rewardedVideo call Show()");
                    // The reward listener only logs the SDK's verification outcomes; the reward
                    // sent to the caller comes from the playback listener below, not from
                    // userRewardVerified.
                    rewardedAd.show(mActivity, new AppLovinAdRewardListener() {
                        @Override
                        public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                            SDKLog.i("Third SDK Applovin rewardedVideo userRewardVerified:" + map + ", slotId: " + appLovinAd.getZoneId() );
                        }

                        @Override
                        public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                            SDKLog.i("Third SDK Applovin rewardedVideo userOverQuota:" + map + ", slotId: " + appLovinAd.getZoneId() );
                        }

                        @Override
                        public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                            SDKLog.i("Third SDK Applovin rewardedVideo userRewardRejected:" + map + ", slotId: " + appLovinAd.getZoneId() );
                        }

                        @Override
                        public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
                            SDKLog.i("Third SDK Applovin rewardedVideo validationRequestFailed:" + responseCode + ", slotId: " + appLovinAd.getZoneId() );
                        }

                        @Override
                        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                            SDKLog.i("Third SDK Applovin rewardedVideo userDeclinedToViewAd: slotId: " + appLovinAd.getZoneId() );
                        }
                    }, new AppLovinAdVideoPlaybackListener() {
                        @Override
                        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                            SDKLog.i("Third SDK Applovin rewardedVideo videoPlaybackBegan: slotId: " + appLovinAd.getZoneId() );
                            InternalAd internalAd = new InternalAd.Builder().withSoltId(rewardedVideosSlotId).withChannel(AlriTraChannel.APPLOVIN).withNetworkName("UNKNOWN").build();
                            // Playback start, not adDisplayed, is what counts as display started
                            // for rewarded video.
                            rewardedVideosListener.onInternalRewardedVideoDisplayStarted(internalAd);
                        }

                        @Override
                        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean isFullyWatched) {
                            SDKLog.i("Third SDK Applovin rewardedVideo videoPlaybackEnded: slotId: " + appLovinAd.getZoneId() );
                            InternalAd internalAd = new InternalAd.Builder().withSoltId(rewardedVideosSlotId).withChannel(AlriTraChannel.APPLOVIN).withNetworkName("UNKNOWN").build();
                            rewardedVideosListener.onInternalRewardedVideoDisplayCompleted(internalAd);
                            // The reward depends only on isFullyWatched. A video closed halfway
                            // still sends display completed but no reward; a video watched to the
                            // end sends display completed and then rewarded, in that order.
                            if (isFullyWatched) {
                                rewardedVideosListener.onInternalRewardedVideoRewarded(internalAd);
                            }
                        }
                    }, new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {
                            // Only logged, because display start is already reported from
                            // videoPlaybackBegan.
                            SDKLog.i("Third SDK Applovin rewardedVideo adDisplayed: slotId: " + appLovinAd.getZoneId() );
                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {
                            SDKLog.i("Third SDK Applovin rewardedVideo adHidden: slotId: " + appLovinAd.getZoneId() );
                            InternalAd internalAd = new InternalAd.Builder().withSoltId(rewardedVideosSlotId).withChannel(AlriTraChannel.APPLOVIN).withNetworkName("UNKNOWN").build();
                            // Closing is forwarded whether or not a reward was granted, so the
                            // caller gets a close even after an early exit.
                            rewardedVideosListener.onInternalRewardedVideoClosed(internalAd);
                        }
                    }, new AppLovinAdClickListener() {
                        @Override
                        public void adClicked(AppLovinAd appLovinAd) {
                            SDKLog.i("Third SDK Applovin rewardedVideo adClicked: slotId: " + appLovinAd.getZoneId() );
                            InternalAd internalAd = new InternalAd.Builder().withSoltId(rewardedVideosSlotId).withChannel(AlriTraChannel.APPLOVIN).withNetworkName("UNKNOWN").build();
                            // Clicks are forwarded each time, tagged with the stored slot id
                            // rather than the ad's zone id.
                            rewardedVideosListener.onInternalRewardedVideoClicked(internalAd);
                        }
                    });
                }
            });
        }else if( rewardedVideosListener!=null ) {
            SDKLog.i("Third SDK Applovin rewardedVideos not load(No Ready)");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(rewardedVideosSlotId)
                    .withChannel(AlriTraChannel.APPLOVIN)
                    .withNetworkName("UNKNOWN")
                    .build();
            rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "Applovin rewardedVideos not load(No Ready)", ApplovinErrorCodeEnum.APPLOVIN_SHOW_REWARD_NO_LOAD);
        }
    }

    /**
     * Splash is not offered for this channel: the listener gets NO_SUPPORT_ADTYPE at once on the
     * caller's thread, and the activity and config are ignored.
     */
    public void splashLoad( final Activity activity, AdConfig config, final String slotId, final InternalSplashListener listener) {
        SDKLog.i("Third SDK Applovin splash error: not support adtype");
        InternalAd internalAd = new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.APPLOVIN)
                .withNetworkName("UNKNOWN")
                .build();
        listener.onInternalSplashError(internalAd, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * Native feed is likewise unsupported; it fails immediately with NO_SUPPORT_ADTYPE, and no SDK
     * object is created.
     */
    public void nativeFeedLoad(Activity activity, AdConfig config, final String slotId, final InternalNativeFeedListener listener) {
        SDKLog.i("Third SDK Applovin nativeFeed error: not support adtype");
        InternalAd internalAd = new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.APPLOVIN)
                .withNetworkName("UNKNOWN")
                .build();
        listener.onInternalNativeFeedLoadFailure(internalAd, "No support Ad type.",ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }
}
