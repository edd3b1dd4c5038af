/*
 * Connects the com.facebook.ads Audience Network SDK to the ADBox listener interfaces for banner,
 * interstitial, rewarded video and native feed ads, and reports splash as unsupported. Each of the
 * four supported loads first passes through ADBoxRandomTest, which can inject a simulated failure.
 * Otherwise a private normal_ method builds the SDK ad on the UI thread and attaches an SDK
 * listener that turns SDK callbacks into InternalAd events tagged with the slot id and FACEBOOK
 * channel. It then starts the load and registers the ad in the AudNetAdMap singleton. Interstitial
 * and rewarded shows use the ad, listener and slot id saved by the latest load, and mark that slot
 * as playing in AudNetAdMap so a later SDK error can be reported as either a load failure or a
 * display failure. Hide methods and activity destruction pass teardown to AudNetAdMap.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Each format keeps its own fields, and a new load of a format overwrites them. Only the most
 * recently loaded interstitial and rewarded ad can be reached by the show methods.
 */
public class AudNet {
    /**
     * Shared by all formats and overwritten by every successful normal_ load. The show methods use
     * it to post work to the UI thread, and while it is null they report a display error instead.
     */
    private Activity mActivity;
    private AdView adView;
    /**
     * Guards the banner load callbacks. It is reset to false on each load, and the first of
     * onAdLoaded or onError sets it, so the listener hears at most one load result per AdView.
     */
    private boolean isBannerLoad;
    /**
     * Reset on each banner load and set by the first onLoggingImpression, so the banner impression
     * is reported once per load even if the SDK logs more.
     */
    private boolean isBannerShow;

    /**
     * Replaced on every interstitial load. interstitialShow checks it for null, loaded and
     * invalidated before showing.
     */
    private InterstitialAd interstitialAd;
    /**
     * Saved at load time because interstitialShow has no listener parameter. It stays null until
     * the first interstitial load that has a non-null activity, and until then show failures are
     * not reported.
     */
    private InternalInterstitialListener interstitialListener;
    /**
     * Slot id used to build InternalAd objects in interstitialShow and to look up and set the
     * playing state in AudNetAdMap.
     */
    private String interstitialSlotId;

    /**
     * Rewarded counterpart of interstitialAd. It is replaced on every rewarded load and checked by
     * rewardedVideoShow before showing.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Saved at load time for rewardedVideoShow. While null, show failures are only logged.
     */
    private InternalRewardedVideosListener rewardedVideosListener;
    private String rewardedVideosSlotId;

    /**
     * Read inside onAdLoaded to render the view. A later load reassigns it, and the callback of
     * the earlier ad then sees the newer object.
     */
    private NativeAd nativeFeedAd;

    /**
     * Container that wraps the rendered native view. The next native load empties it and detaches
     * it from its parent before building a new ad.
     */
    private FrameLayout frameLayout;

    /**
     * Starts SDK initialization from the activity. The init listener only logs success and
     * message, and init() below reports success without waiting for it.
     */
    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK facebook onActivityCreate: " + activity);


        SDKLog.i("Third SDK facebook init call Init()");
        // The lambda runs when the SDK finishes initializing. It gives nothing back to this class,
        // so an SDK init failure shows up only in the log.
        AudienceNetworkAds
                .buildInitSettings(activity)
                .withInitListener((AudienceNetworkAds.InitResult initResult) -> SDKLog.i("Third SDK facebook OnCreate initListener:" + initResult.isSuccess() + ",msg:" + initResult.getMessage()))
                .initialize();
    }

    /**
     * Tears down every ad held in AudNetAdMap, across all formats.
     */
    public void onActivityDestory() {
        SDKLog.i("Third SDK facebook onActivityDestory");
        AudNetAdMap.getInstance().destroyAllAd();
    }


    /**
     * Reports the adapter's readiness through listener. A simulated error fails init with
     * TEST_INIT_FAILED and the FACEBOOK channel. Both onNormal and onTimeout fall through to the
     * normal init, so a test timeout does not block initialization.
     */
    public void init(final ProviderConfig config, final ThirdSDKManager.HInitListener listener) {

        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> init");
                normal_init(config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> init error");
                listener.onInitializationFailed(ADBoxErrorCodeEnum.TEST_INIT_FAILED, "Random test init failed.", AlriTraChannel.FACEBOOK);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> init time out");
                normal_init(config, listener);
            }
        });

    }

    /**
     * Always reports success: nothing here waits for the SDK or checks its state. The only setup
     * is registering a test device in debug mode.
     */
    private void normal_init(ProviderConfig config, ThirdSDKManager.HInitListener listener) {

        if (config.isDebug()) {
            // A null test device id is replaced by an empty string, so addTestDevice never gets
            // null when debug is on.
            AdSettings.addTestDevice(config.getFBTestDeviceId() == null ? "" : config.getFBTestDeviceId());
        }

        SDKLog.i("Third SDK facebook init success");
        // The channel's SDK and adapter version strings are set just before the success callback,
        // so listeners can read them once init is reported.
        AlriTraChannel.FACEBOOK.setSDKVersion("5.8.0");
        AlriTraChannel.FACEBOOK.setAdapterVersion("1.8.0.2");
        listener.onInitializationSuccess(AlriTraChannel.FACEBOOK);
    }


    /**
     * Loads a 50dp-high banner for slotId. A simulated error reports TEST_LOAD_BANNER_FAILED right
     * away, and the normal and timeout paths both run normal_bannerLoad.
     */
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> load banner");
                normal_bannerLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> load banner error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();

                listener.onInternalBannerLoadFailure(internalAd, "Random test load banner failed.", ADBoxErrorCodeEnum.TEST_LOAD_BANNER_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> load banner time out");
                normal_bannerLoad(activity, config, slotId, listener);
            }
        });

    }

    /**
     * Does the real banner load. With a non-null activity, the work is posted to the UI thread and
     * the result comes later through the AdListener. With a null activity, the failure is reported
     * at once on the calling thread.
     */
    private void normal_bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener listener) {
        SDKLog.i("Third SDK facebook banner interval time: " + config.getBannerIntervalTime());
        if (activity != null) {
            mActivity = activity;
            // Both flags are reset before the UI-thread work is posted. Callbacks of the new
            // AdView therefore start from a clean state, even if an older view's flags were
            // already set.
            isBannerLoad = false;
            isBannerShow = false;
            // Creating AdView and calling loadAd happen on the UI thread, so the result callbacks
            // come after this method has returned.
            activity.runOnUiThread(() -> {

                SDKLog.i("Third SDK facebook banner call Destroy() before loadAd()");
                // The registry's banner teardown runs before the new AdView is built. The view
                // registered at the end of this block is added after that call and is not affected
                // by it.
                AudNetAdMap.getInstance().destroyAllBannerAd();

                // The same adView field is handed to the listener on success. A newer load
                // reassigns it, so a late onAdLoaded from an older view would pass the newer view.
                adView = new AdView(activity, slotId, AdSize.BANNER_HEIGHT_50);

                AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded(Ad ad) {
                        SDKLog.i("Third SDK facebook banner onAdLoaded");
                        // If onAdLoaded arrives after onError, or arrives twice, this check drops
                        // it. The listener gets exactly one load outcome per load call.
                        if (!isBannerLoad) {
                            isBannerLoad = true;
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                            // Success carries the AdView itself, and the caller is expected to
                            // place it in its layout.
                            listener.onInternalBannerLoadSuccess(internalAd, adView);
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        SDKLog.i("Third SDK facebook banner onError" + ad + ",Error:" + adError.getErrorMessage());
                        // Shares the isBannerLoad flag with onAdLoaded. An error after a success
                        // is only logged, and a success after an error is ignored.
                        if (!isBannerLoad) {
                            isBannerLoad = true;
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                            // Passes the SDK's own message and error code through, not an adapter
                            // enum value.
                            listener.onInternalBannerLoadFailure(internalAd, adError.getErrorMessage(), adError.getErrorCode());
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SDKLog.i("Third SDK facebook banner onAdClicked");
                        // Clicks are not deduplicated. Every SDK click is forwarded.
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                        listener.onInternalBannerClicked(internalAd);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        SDKLog.i("Third SDK facebook banner onLoggingImpression");
                        if (!isBannerShow) {
                            isBannerShow = true;
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                            listener.onInternalBannerImpression(internalAd);
                        }
                    }
                }).build();
                SDKLog.i("Third SDK facebook banner call Load()");
                // loadAd is called before registration. Both run in the same UI-thread task, so no
                // other posted work can run between them.
                adView.loadAd(loadAdConfig);
                AudNetAdMap.getInstance().setBannerAd(slotId, adView);
            });
        } else {
            SDKLog.i("Third SDK facebook banner call Load() but activity is null");
            // The fallback InternalAd here uses the same builder chain as the callbacks, so
            // failures look the same as SDK-reported ones apart from the error code.
            listener.onInternalBannerLoadFailure(new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build(), "FaceBook banner failed to load", AudNetErrorCodeEnum.FACEBOOK_LOAD_BANNER_FAILED);
        }
    }


    /**
     * The banner is hidden only by tearing it down through the registry. A later bannerLoad is
     * needed to show a banner again.
     */
    public void bannerHide() {
        SDKLog.i("Third SDK facebook bannerHide");
        AudNetAdMap.getInstance().destroyAllBannerAd();
    }


    /**
     * config is used only by the random-test dispatch. The normal interstitial load takes just
     * activity, slot id and listener.
     */
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(activity, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();

                listener.onInternalInterstitialLoadFailure(internalAd, "Random test load interstitial failed.", ADBoxErrorCodeEnum.TEST_LOAD_INTERS_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(activity, slotId, listener);
            }
        });
    }


    /**
     * Saves activity, listener and slot id for interstitialShow before the UI-thread work. A show
     * called right after this reads the new slot, even before interstitialAd is replaced.
     */
    private void normal_interstitialLoad(Activity activity, String slotId, InternalInterstitialListener listener) {
        if (activity != null) {
            mActivity = activity;

            interstitialListener = listener;
            interstitialSlotId = slotId;
            activity.runOnUiThread(() -> {
                SDKLog.i("Third SDK facebook interstitial call destroy() before loadAd()");
                // Clears earlier interstitials from the registry before the new ad is created and
                // registered.
                AudNetAdMap.getInstance().destroyAllInterstitialAd();

                interstitialAd = new InterstitialAd(activity, slotId);

                InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onAdLoaded(Ad ad) {
                                SDKLog.i("Third SDK facebook interstitial onAdLoaded");
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();

                                listener.onInternalInterstitialLoadSuccess(internalAd);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                SDKLog.i("Third SDK facebook interstitial onError " + ad.getPlacementId() + ", Error:" + adError.getErrorMessage());
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                                // The same onError reports both load failures and show failures.
                                // The playing slot set by interstitialShow decides which: if it
                                // matches, the error happened during display. For example, show
                                // sets playing to "slotA", the SDK errors, and the listener gets
                                // DisplayError instead of LoadFailure.
                                if (!AudNetAdMap.getInstance().isInterstitialPlaying(slotId)) {
                                    listener.onInternalInterstitialLoadFailure(internalAd, adError.getErrorMessage(), adError.getErrorCode());
                                } else {
                                    // The playing mark is cleared before the callback, so a
                                    // listener that retries show from inside DisplayError is not
                                    // refused as already showing.
                                    AudNetAdMap.getInstance().setInterstitialPlayingSlotId(null);
                                    listener.onInternalInterstitialDisplayError(internalAd, adError.getErrorMessage(), adError.getErrorCode());
                                }
                                // In both branches the failed ad is removed from the registry, so
                                // a new load is needed before the next show.
                                AudNetAdMap.getInstance().destroyInterstitialAd(slotId);
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                SDKLog.i("Third SDK facebook interstitial onInterstitialDisplayed");
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();

                                listener.onInternalInterstitialDisplayStarted(internalAd);
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                SDKLog.i("Third SDK facebook interstitial onInterstitialDismissed");
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();

                                // Clearing the playing slot on dismiss lets the next show proceed.
                                // Without it, every later show would hit the while-showing error.
                                AudNetAdMap.getInstance().setInterstitialPlayingSlotId(null);
                                listener.onInternalInterstitialClosed(internalAd);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                SDKLog.i("Third SDK facebook interstitial onAdClicked");
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();

                                listener.onInternalInterstitialClicked(internalAd);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Interstitial impressions are only logged. Display start is
                                // reported from onInterstitialDisplayed.
                                SDKLog.i("Third SDK facebook interstitial onLoggingImpression");
                            }

                        })
                        .build();

                SDKLog.i("Third SDK facebook interstitial call Load()");
                interstitialAd.loadAd(loadAdConfig);
                // The ad is registered right after loadAd, before any load result. Registry
                // teardown can therefore reach it while it is still loading.
                AudNetAdMap.getInstance().setInterstitialAd(slotId, interstitialAd);
            });
        } else {
            SDKLog.i("Third SDK facebook interstitial call Load() but activity is null");
            listener.onInternalInterstitialLoadFailure(new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build(), "FaceBook interstitial failed to load", AudNetErrorCodeEnum.FACEBOOK_LOAD_INTERS_FAILED);
        }

    }

    /**
     * Shows the interstitial saved by the last load. Missing activity, a missing ad, an ad not
     * loaded yet or an invalidated ad produce FACEBOOK_SHOW_INTERS_NO_LOAD. A second show while
     * the slot is marked playing produces FACEBOOK_SHOW_INTERS_WHILE_SHOW.
     */
    public void interstitialShow() {
        // The checks short-circuit left to right, so isAdLoaded and isAdInvalidated are called
        // only on a non-null interstitialAd.
        if (mActivity == null || interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
            if (interstitialListener != null) {
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(interstitialSlotId)
                        .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                SDKLog.i("Third SDK facebook interstitial not load(No Ready)");

                interstitialListener.onInternalInterstitialDisplayError(internalAd, "FaceBook interstitial not load(No Ready)", AudNetErrorCodeEnum.FACEBOOK_SHOW_INTERS_NO_LOAD);
            }
        } else {
            // The playing check is keyed by interstitialSlotId, the slot of the most recent load.
            boolean isPlaying = AudNetAdMap.getInstance().isInterstitialPlaying(interstitialSlotId);
            SDKLog.i("Third SDK facebook interstitial display status: " + isPlaying);
            if (isPlaying) {
                if (interstitialListener != null) {
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(interstitialSlotId)
                            .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                    SDKLog.i("Third SDK facebook interstitial is showing");

                    interstitialListener.onInternalInterstitialDisplayError(internalAd, "FaceBook interstitial call showAd() while showing", AudNetErrorCodeEnum.FACEBOOK_SHOW_INTERS_WHILE_SHOW);
                }
            } else {
                // The slot is marked playing on the calling thread, before show is posted. A
                // second interstitialShow that arrives before the UI thread runs is already
                // refused as showing.
                AudNetAdMap.getInstance().setInterstitialPlayingSlotId(interstitialSlotId);
                mActivity.runOnUiThread(() -> {
                    SDKLog.i("Third SDK facebook interstitial call Show()");

                    InterstitialAd.InterstitialShowAdConfig interstitialShowAdConfig = interstitialAd.buildShowAdConfig().build();
                    interstitialAd.show(interstitialShowAdConfig);
                });
            }
        }

    }

    /**
     * Tears down all interstitials in the registry. The saved interstitialAd field is left set, so
     * a later show relies on isAdInvalidated or isAdLoaded to refuse it.
     */
    public void interstitialHide() {
        SDKLog.i("Third SDK facebook interstitialHide");
        AudNetAdMap.getInstance().destroyAllInterstitialAd();
    }


    /**
     * Same random-test dispatch as the other formats. A simulated error reports
     * TEST_LOAD_REWARD_FAILED, and the normal and timeout paths load for real with config passed
     * through.
     */
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedVideoLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> load rewardedVideo error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                listener.onInternalRewardedVideoLoadFailure(internalAd, "Random test load rewardedVideo failed.", ADBoxErrorCodeEnum.TEST_LOAD_REWARD_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedVideoLoad(activity, config, slotId, listener);
            }
        });
    }

    /**
     * Loads a rewarded video on the UI thread and attaches reward data built from config's user id
     * and reward name. It keeps the same playing-slot bookkeeping as interstitials.
     */
    private void normal_rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener listener) {
        if (activity != null) {
            mActivity = activity;
            // Saved for rewardedVideoShow, which has no parameters of its own.
            rewardedVideosListener = listener;
            rewardedVideosSlotId = slotId;
            activity.runOnUiThread(() -> {
                SDKLog.i("Third SDK facebook rewarded call destroy() before loadAd()");
                // Earlier rewarded ads are cleared from the registry before the new ad is built.
                AudNetAdMap.getInstance().destroyAllRewardedVideoAd();

                rewardedVideoAd = new RewardedVideoAd(activity, slotId);

                // withRewardData is chained onto the same builder after the listener, so
                // config.getUserId() and config.getRewardName() are read on the UI thread while
                // the load config is built.
                RewardedVideoAd.RewardedVideoLoadAdConfig rewardedVideoLoadAdConfig = rewardedVideoAd.buildLoadAdConfig().withAdListener(new RewardedVideoAdListener() {

                    @Override
                    public void onAdLoaded(Ad ad) {
                        SDKLog.i("Third SDK facebook rewarded onAdLoaded");
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                        listener.onInternalRewardedVideoLoadSuccess(internalAd);
                    }

                    @Override
                    public void onError(Ad ad, AdError error) {
                        SDKLog.i("Third SDK facebook rewarded onError:" + ad.getPlacementId() + ",Error:" + error.getErrorMessage());
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();

                        // A matching playing slot means the error came after rewardedVideoShow
                        // marked it, so it is reported as a display error. Otherwise it is a load
                        // failure. Either way the playing mark is dealt with and the ad is removed
                        // from the registry.
                        if (!AudNetAdMap.getInstance().isRewardedVideoPlaying(slotId)) {
                            listener.onInternalRewardedVideoLoadFailure(internalAd, error.getErrorMessage(), error.getErrorCode());
                        } else {
                            AudNetAdMap.getInstance().setRewardedVideoPlayingSlotId(null);
                            listener.onInternalRewardedVideoDisplayError(internalAd, error.getErrorMessage(), error.getErrorCode());
                        }
                        AudNetAdMap.getInstance().destroyRewardedVideoAd(slotId);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        SDKLog.i("Third SDK facebook rewarded onLoggingImpression");
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                        // For rewarded ads, display start is tied to the SDK impression, not to a
                        // separate displayed callback.
                        listener.onInternalRewardedVideoDisplayStarted(internalAd);
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        SDKLog.i("Third SDK facebook rewarded onRewardedVideoCompleted");
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();

                        // Completion and reward are sent together and in this order. The listener
                        // gets DisplayCompleted, then Rewarded, for each completed video.
                        listener.onInternalRewardedVideoDisplayCompleted(internalAd);
                        listener.onInternalRewardedVideoRewarded(internalAd);
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        SDKLog.i("Third SDK facebook rewarded onRewardedVideoClosed");
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                        // Clears the playing slot before the close callback, so a show requested
                        // from inside onInternalRewardedVideoClosed can proceed.
                        AudNetAdMap.getInstance().setRewardedVideoPlayingSlotId(null);
                        listener.onInternalRewardedVideoClosed(internalAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SDKLog.i("Third SDK facebook rewarded onAdClicked");
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                        listener.onInternalRewardedVideoClicked(internalAd);
                    }

                }).withRewardData(new RewardData(config.getUserId(), config.getRewardName())).build();
                SDKLog.i("Third SDK facebook rewarded call Load()");
                rewardedVideoAd.loadAd(rewardedVideoLoadAdConfig);
                // Like the other formats, the ad is registered as soon as loading starts, inside
                // the same UI-thread task.
                AudNetAdMap.getInstance().setRewardedVideoAd(slotId, rewardedVideoAd);
            });
        } else {
            SDKLog.i("Third SDK facebook rewarded call Load() but activity is null");
            listener.onInternalRewardedVideoLoadFailure(new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build(), "FaceBook rewardedVideos failed to load", AudNetErrorCodeEnum.FACEBOOK_LOAD_REWARD_FAILED);
        }

    }

    /**
     * Shows the rewarded ad saved by the last load. Its refusal rules match interstitialShow,
     * using FACEBOOK_SHOW_REWARD_NO_LOAD and FACEBOOK_SHOW_REWARD_WHILE_SHOW.
     */
    public void rewardedVideoShow() {
        // Evaluated left to right, so the SDK state methods run only when rewardedVideoAd is
        // non-null.
        if (mActivity == null || rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded() || rewardedVideoAd.isAdInvalidated()) {
            if (rewardedVideosListener != null) {
                SDKLog.i("Third SDK facebook rewardedVideos not load(No Ready)");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(rewardedVideosSlotId)
                        .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "FaceBook rewardedVideos not load(No Ready)", AudNetErrorCodeEnum.FACEBOOK_SHOW_REWARD_NO_LOAD);
            }
        } else {
            boolean isPlaying = AudNetAdMap.getInstance().isRewardedVideoPlaying(rewardedVideosSlotId);
            SDKLog.i("Third SDK facebook rewarded display status: " + isPlaying);
            if (isPlaying) {
                if (rewardedVideosListener != null) {
                    SDKLog.i("Third SDK facebook rewardedVideos is showing");
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(rewardedVideosSlotId)
                            .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                    rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "FaceBook rewardedVideos call showAd() while showing", AudNetErrorCodeEnum.FACEBOOK_SHOW_REWARD_WHILE_SHOW);
                }
            } else {
                // Marking the slot playing before posting show makes a second call refused right
                // away, and it lets onError report a display error if the show fails.
                AudNetAdMap.getInstance().setRewardedVideoPlayingSlotId(rewardedVideosSlotId);
                mActivity.runOnUiThread(() -> {
                    SDKLog.i("Third SDK facebook rewarded call Show()");
                    RewardedVideoAd.RewardedVideoShowAdConfig rewardedVideoShowAdConfig = rewardedVideoAd.buildShowAdConfig().build();
                    rewardedVideoAd.show(rewardedVideoShowAdConfig);
                });
            }
        }
    }

    /**
     * Tears down all rewarded ads in the registry. rewardedVideoAd keeps its reference until the
     * next load.
     */
    public void rewardedVideoHide() {
        SDKLog.i("Third SDK facebook rewardedVideoHide");
        AudNetAdMap.getInstance().destroyAllRewardedVideoAd();
    }

    /**
     * Splash is not offered by this adapter. Every call reports NO_SUPPORT_ADTYPE synchronously
     * and skips the random test.
     */
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener listener) {
        SDKLog.i("Third SDK facebook splash error: not support adtype");
        listener.onInternalSplashError(new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build(), "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }


    /**
     * Loads a native feed ad. A simulated error reports a failure with a literal code, and the
     * normal and timeout paths both run normal_nativeFeedLoad.
     */
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> load nativeFeed");
                normal_nativeFeedLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> load nativeFeed error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                listener.onInternalNativeFeedLoadFailure(internalAd, "Random test load rewardedVideo failed.", 100014);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK facebook ADBoxRandomTest >> load nativeFeed time out");
                normal_nativeFeedLoad(activity, config, slotId, listener);
            }
        });
    }

    /**
     * Builds a native ad on the UI thread. On load it renders the ad with NativeAdView.render,
     * wraps the result in a sized FrameLayout, and hands that container to the listener.
     */
    private void normal_nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener listener) {
        if (activity != null) {
            mActivity = activity;

            activity.runOnUiThread(() -> {
                SDKLog.i("Third SDK facebook nativeFeed call destroy() before loadAd()");
                // The registry teardown and the container cleanup below both run before the new
                // NativeAd is created. This keeps the old rendered view out of the next container.
                AudNetAdMap.getInstance().destroyAllNativeFeed();

                // The old container is first emptied, then detached from its parent. Detaching
                // removes it from the screen, where the caller's layout may still show it.
                if (frameLayout != null) {
                    if (frameLayout.getChildCount() > 0) {
                        SDKLog.i("remove allViews from the parent");
                        frameLayout.removeAllViews();
                    }
                    if (frameLayout.getParent() != null) {
                        SDKLog.i("remove frameLayout from the parent");
                        ((FrameLayout) frameLayout.getParent()).removeView(frameLayout);
                    }
                }


                // nativeFeedAd is assigned before the listener is built. onAdLoaded reads the
                // field rather than a local, so it sees whatever ad the latest load stored.
                nativeFeedAd = new NativeAd(activity, slotId);

                NativeAdBase.NativeLoadAdConfig nativeLoadAdConfig = nativeFeedAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {

                    @Override
                    public void onAdLoaded(Ad ad) {
                        SDKLog.i("Third SDK facebook nativeFeed onAdLoaded");
                        // An ad that is missing or already invalidated when its load callback
                        // fires is reported as FACEBOOK_LOAD_NATIVEFEED_INVALID, and no view is
                        // rendered.
                        if (nativeFeedAd != null && !nativeFeedAd.isAdInvalidated()) {
                            View nativeAdView = NativeAdView.render(activity, nativeFeedAd);
                            // Width and height from config are cast to int before the size checks
                            // in addRootView. For example, width 0 and height 250 give a
                            // full-width container 250 pixels high.
                            frameLayout = addRootView(activity, nativeAdView, (int) config.getWidth(), (int) config.getHight());
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                            // Success passes the wrapping FrameLayout, not the raw rendered view.
                            // That same container is cleaned up at the start of the next load.
                            listener.onInternalNativeFeedLoadSuccess(internalAd, frameLayout);
                        } else {
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();

                            SDKLog.i("Third SDK facebook nativeFeed onAdLoaded ad invalid");
                            listener.onInternalNativeFeedLoadFailure(internalAd, "FaceBook nativeFeed ad invalid", AudNetErrorCodeEnum.FACEBOOK_LOAD_NATIVEFEED_INVALID);
                        }
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Media download is only logged. Success is already reported from
                        // onAdLoaded.
                        SDKLog.i("Third SDK facebook nativeFeed onMediaDownloaded");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        SDKLog.i("Third SDK facebook nativeFeed onError: errorMsg: " + adError.getErrorMessage() + ", errorCode: " + adError.getErrorCode());
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                        // SDK errors are passed through with the SDK's message and code. Unlike
                        // the interstitial and rewarded listeners, nothing here removes the ad
                        // from the registry.
                        listener.onInternalNativeFeedLoadFailure(internalAd, adError.getErrorMessage(), adError.getErrorCode());
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SDKLog.i("Third SDK facebook nativeFeed onAdClicked");
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                        listener.onInternalNativeFeedClicked(internalAd);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        SDKLog.i("Third SDK facebook nativeFeed onLoggingImpression");
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build();
                        listener.onInternalNativeFeedImpression(internalAd);
                    }

                }).build();

                SDKLog.i("Third SDK facebook nativeFeed call Load()");
                nativeFeedAd.loadAd(nativeLoadAdConfig);
                // Registered in the same UI-thread task, right after loadAd, so nativeFeedHide can
                // reach an ad that is still loading.
                AudNetAdMap.getInstance().setNativeFeedAd(slotId, nativeFeedAd);
            });
        } else {
            SDKLog.i("Third SDK facebook nativeFeed call Load() but activity is null");
            // With a null activity, nothing is posted to the UI thread and the failure is reported
            // at once with FACEBOOK_LOAD_NATIVEFEED_FAILED.
            listener.onInternalNativeFeedLoadFailure(new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.FACEBOOK).withNetworkName("UNKNOWN").build(), "FaceBook nativeFeed failed to load", AudNetErrorCodeEnum.FACEBOOK_LOAD_NATIVEFEED_FAILED);
        }

    }

    // Non-positive sizes fall back to full width and a height of 600.
    private FrameLayout addRootView(Activity activity, View feedView, int width, int height) {
        // MATCH_PARENT is passed as the width constant, so the rendered view fills the container's
        // width when no positive width was configured.
        int rootWidth = width <= 0 ? FrameLayout.LayoutParams.MATCH_PARENT : width;

        // The height falls back to a fixed pixel count, not a wrap rule. For example, height -1
        // gives 600, while height 320 stays 320.
        int rootHight = height <= 0 ? 600 : height;
        FrameLayout frameLayout = new FrameLayout(activity);

        // The size goes on the child view's layout params. The returned FrameLayout has no params
        // of its own, so the caller's parent decides its size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rootWidth, rootHight);
        frameLayout.addView(feedView, layoutParams);

        return frameLayout;
    }

    /**
     * Tears down native ads through the registry. The frameLayout container is only emptied and
     * detached on the next nativeFeedLoad.
     */
    public void nativeFeedHide() {
        SDKLog.i("Third SDK facebook nativeFeedHide");
        AudNetAdMap.getInstance().destroyAllNativeFeed();
    }
}
