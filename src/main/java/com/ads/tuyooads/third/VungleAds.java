/*
 * Adapts the Vungle ad SDK to the app's internal ad listener interfaces for init, banner,
 * interstitial, rewarded video and native feed ads, and reports splash as unsupported. Each public
 * load call first runs ADBoxRandomTest.randomTest. Its onNormal and onTimeout paths continue into
 * the matching normal_ method, while onError reports a test failure without calling Vungle. The
 * normal_ methods check Vungle.isInitialized() and report a not-initialized error otherwise, so
 * initSdk has to succeed before any load can reach the SDK. Interstitial and rewarded loads save
 * the slot id and listener in fields that the later show calls read, and banner and native feed
 * keep the current ad and its views in fields so that a new load or a hide can tear down the
 * previous one.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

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
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

public class VungleAds {

    /**
     * Outer container built by addRootView for the native feed and handed to the listener;
     * deleteLayout empties it and detaches it from whatever parent the host added it to.
     */
    private FrameLayout frameLayout;
    /**
     * Reset to false at the start of each banner load; the first load callback, success or error,
     * sets it, so the listener hears exactly one load outcome per request and later callbacks are
     * only logged.
     */
    private boolean isBannerLoad;
    /**
     * Reset together with isBannerLoad; the first onAdStart of the loaded banner sets it, so
     * repeated starts produce a single impression report per load.
     */
    private boolean isBannerShow;

    /**
     * Set by each interstitial load that runs while Vungle is initialized; interstitialShow reads
     * it when display callbacks fire, so a newer load redirects events even for an ad that is
     * already playing.
     */
    private InternalInterstitialListener interstitialListener;
    /**
     * Placement id of the last interstitial load made while initialized; interstitialShow passes
     * it to Vungle.canPlayAd and Vungle.playAd, so show always targets the most recent load
     * request.
     */
    private String interstiitialSlotdId;

    /**
     * Placement id of the last rewarded load made while initialized; rewardedVideoShow checks and
     * plays this id.
     */
    private String rewardedVideosSlotdId;
    /**
     * Receives the rewarded display events; it is read when each callback fires, so it belongs to
     * whichever load ran last.
     */
    private InternalRewardedVideosListener rewardedVideosListener;

    /**
     * Banner returned by Banners.getBanner and handed to the listener as the view to place;
     * finishAd is called on it before the next load, in bannerHide and in onActivityDestory.
     */
    private VungleBanner vungleBanner;

    /**
     * Native ad from Vungle.getNativeAd; finishDisplayingAd is called on it before the next native
     * load and in nativeFeedHide.
     */
    private VungleNativeAd vungleNativeAd;
    /**
     * View rendered from vungleNativeAd and wrapped by addRootView; deleteLayout takes it to pull
     * the ad out of its RelativeLayout wrapper.
     */
    private View vungleMrecView;

    /**
     * Only logs; no SDK work depends on the activity being created.
     */
    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK Vungle onActivityCreate");
    }

    /**
     * Finishes the current banner, if one was created, when the host activity is destroyed; the
     * native feed is released separately through nativeFeedHide.
     */
    public void onActivityDestory(Activity activity) {
        SDKLog.i("Third SDK Vungle onActivityDestory");
        if (null != vungleBanner)
            vungleBanner.finishAd();
    }

    /**
     * Init passes through the random test first: onError fails init with TEST_INIT_FAILED and
     * never calls Vungle.init, while onTimeout is handled the same as onNormal and initializes for
     * real.
     */
    public void initSdk(final ProviderConfig config, final ThirdSDKManager.HInitListener listener) {

        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> init");
                normal_initSdk(config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> init error");
                listener.onInitializationFailed(ADBoxErrorCodeEnum.TEST_INIT_FAILED, "Random test init failed.", AlriTraChannel.VUNGLE);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> init time out");
                normal_initSdk(config, listener);
            }
        });
    }

    /**
     * Calls Vungle.init with the configured app id and the activity's application context. Success
     * records the version strings on the VUNGLE channel and then notifies the listener. Any init
     * error is mapped to VUNGLE_INIT_FAILED with the exception's message.
     */
    private void normal_initSdk(final ProviderConfig config, final ThirdSDKManager.HInitListener listener) {

        SDKLog.i("Third SDK Vungle init call Init()");
        Vungle.init(config.getAppId(), config.getActivity().getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                SDKLog.i("Third SDK Vungle InitCallback - onSuccess");
                // The versions are stored before onInitializationSuccess runs, so code reacting to
                // that callback already sees them on the channel.
                AlriTraChannel.VUNGLE.setSDKVersion("6.5.3");
                AlriTraChannel.VUNGLE.setAdapterVersion("1.8.0.0");
                listener.onInitializationSuccess(AlriTraChannel.VUNGLE);
            }

            @Override
            public void onError(VungleException e) {
                SDKLog.i("Third SDK Vungle InitCallback - onError: " + e.getLocalizedMessage());
                listener.onInitializationFailed(VungleErrorCodeEnum.VUNGLE_INIT_FAILED, e.getLocalizedMessage(), AlriTraChannel.VUNGLE);
            }

            // Auto-cache notices are only logged; the load methods below request their placements
            // explicitly.
            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                SDKLog.i("Third SDK Vungle InitCallback - onAutoCacheAdAvailable: " + placementId);
            }
        });
    }

    /**
     * Same random-test gate as init: an onError result reports TEST_LOAD_BANNER_FAILED for the
     * requested slot, and the other two outcomes run the real load.
     */
    public void bannerLoad(final Activity activity, final AdConfig config, final String slotId, final InternalBannerListener listener) {

        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load banner");
                normal_bannerLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load banner error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.VUNGLE)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalBannerLoadFailure(internalAd, "Random test load banner failed.", ADBoxErrorCodeEnum.TEST_LOAD_BANNER_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load banner time out");
                normal_bannerLoad(activity, config, slotId, listener);
            }
        });
    }

    /**
     * Loads a Vungle banner at BANNER size for slotId and, once it can play, creates the banner
     * view and passes it to the listener. The config is used only for logging the refresh
     * interval. When Vungle is not initialized, it reports VUNGLE_LOAD_BANNER_NO_INIT straight
     * away.
     */
    private void normal_bannerLoad(final Activity activity, final AdConfig config, final String slotId, final InternalBannerListener listener) {

        SDKLog.i("Third SDK Vungle banner interval time: " + config.getBannerIntervalTime());
        if (Vungle.isInitialized()) {
            // Both flags are cleared before the request so this load can report its own outcome
            // and impression; stale true values would silence every callback.
            isBannerLoad = false;
            isBannerShow = false;
            // The previous banner is finished before a new one is requested, so an older banner
            // stops before vungleBanner is replaced.
            if (null != vungleBanner) {
                SDKLog.i("Third SDK Vungle banner call finishAd()");
                vungleBanner.finishAd();
            }

            Banners.loadBanner(slotId, com.vungle.warren.AdConfig.AdSize.BANNER, new LoadAdCallback() {
                @Override
                public void onAdLoad(String placementId) {
                    SDKLog.i("Third SDK Vungle banner onAdLoad: " + placementId);
                    // Only the first load callback is acted on; for example, a success followed by
                    // an error for the same request leaves the error just logged.
                    if (!isBannerLoad) {
                        isBannerLoad = true;
                        // A loaded banner may still fail canPlayAd, so that case goes to the else
                        // branch as a load failure rather than building a banner view.
                        if (Banners.canPlayAd(slotId, com.vungle.warren.AdConfig.AdSize.BANNER)) {
                            vungleBanner = Banners.getBanner(slotId, com.vungle.warren.AdConfig.AdSize.BANNER, new PlayAdCallback() {
                                @Override
                                public void onAdStart(String placementReferenceId) {
                                    SDKLog.i("Third SDK Vungle banner onAdLoad - onAdStart: " + placementReferenceId);
                                    // The impression is reported on the first onAdStart only,
                                    // guarded by isBannerShow.
                                    if (!isBannerShow) {
                                        isBannerShow = true;
                                        InternalAd internalAd = new InternalAd.Builder()
                                                .withSoltId(placementReferenceId)
                                                .withChannel(AlriTraChannel.VUNGLE)
                                                .withNetworkName("UNKNOWN")
                                                .build();
                                        listener.onInternalBannerImpression(internalAd);
                                    }
                                }

                                @Override
                                public void onAdEnd(String placementReferenceId, boolean isCompletedView, boolean isCTAClicked) {
                                    SDKLog.i("Third SDK Vungle banner onAdLoad - onAdEnd: " + placementReferenceId);
                                    InternalAd internalAd = new InternalAd.Builder()
                                            .withSoltId(placementReferenceId)
                                            .withChannel(AlriTraChannel.VUNGLE)
                                            .withNetworkName("UNKNOWN")
                                            .build();
                                    listener.onInternalBannerClosed(internalAd);
                                }

                                @Override
                                public void onError(String placementReferenceId, VungleException exception) {
                                    SDKLog.i("Third SDK Vungle banner onAdLoad - onError: " + placementReferenceId + ", message: " + exception.getLocalizedMessage() + ", code: " + exception.getExceptionCode());
                                    InternalAd internalAd = new InternalAd.Builder()
                                            .withSoltId(placementReferenceId)
                                            .withChannel(AlriTraChannel.VUNGLE)
                                            .withNetworkName("UNKNOWN")
                                            .build();
                                    listener.onInternalBannerImpressionFailure(internalAd, exception.getLocalizedMessage(), exception.getExceptionCode());
                                }
                            });
                            // The success report uses the placement id from the callback, while
                            // the failure paths below use the requested slotId.
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(placementId)
                                    .withChannel(AlriTraChannel.VUNGLE)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalBannerLoadSuccess(internalAd, vungleBanner);
                        } else {
                            SDKLog.i("Third SDK Vungle banner onAdLoad - can not play ad");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.VUNGLE)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // A loaded banner that cannot play is reported as a load failure with
                            // this numeric code passed straight through.
                            listener.onInternalBannerLoadFailure(internalAd, "Vungle banner load but can not play", 1300013);
                        }
                    }
                }

                @Override
                public void onError(String placementId, VungleException e) {
                    SDKLog.i("Third SDK Vungle banner onError: " + placementId + ", message: " + e.getLocalizedMessage() + ", code: " + e.getExceptionCode());
                    // Shares the first-outcome guard with onAdLoad, so an error arriving after a
                    // reported success is only logged.
                    if (!isBannerLoad) {
                        isBannerLoad = true;
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.VUNGLE)
                                .withNetworkName("UNKNOWN")
                                .build();
                        listener.onInternalBannerLoadFailure(internalAd, e.getLocalizedMessage(), e.getExceptionCode());
                    }
                }
            });
        } else {
            // Without initialization no SDK call is made; the failure is reported synchronously to
            // the caller's listener.
            SDKLog.i("Third SDK Vungle banner error: not init sdk");
            listener.onInternalBannerLoadFailure(new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.VUNGLE)
                    .withNetworkName("UNKNOWN")
                    .build(), "Vungle banner load but not init", VungleErrorCodeEnum.VUNGLE_LOAD_BANNER_NO_INIT);
        }
    }

    /**
     * Finishes the current banner if there is one; vungleBanner keeps the reference, so a later
     * load or activity destroy calls finishAd on it again.
     */
    public void bannerHide() {
        SDKLog.i("Third SDK Vungle banner bannerHide");
        if (null != vungleBanner)
            vungleBanner.finishAd();
    }

    /**
     * Random-test gate for interstitials: onError reports TEST_LOAD_INTERS_FAILED, and the other
     * outcomes run the real load without the activity.
     */
    public void interstitialLoad(Activity activity, final AdConfig config, final String slotId, final InternalInterstitialListener listener) {

        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.VUNGLE)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalInterstitialLoadFailure(internalAd, "Random test load interstitial failed.", ADBoxErrorCodeEnum.TEST_LOAD_INTERS_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(config, slotId, listener);
            }
        });
    }

    /**
     * Saves the listener and slot id before calling Vungle.loadAd, so interstitialShow targets
     * this slot even if the load later fails. Load results go to the listener passed in, while
     * display events go through the saved field.
     */
    private void normal_interstitialLoad(AdConfig config, final String slotId, final InternalInterstitialListener listener) {

        if (Vungle.isInitialized()) {
            // These fields are assigned only on the initialized path, so a load rejected for
            // missing init leaves any earlier slot and listener in place.
            interstitialListener = listener;
            interstiitialSlotdId = slotId;
            SDKLog.i("Third SDK Vungle interstitial call Load()");
            Vungle.loadAd(interstiitialSlotdId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String placementId) {
                    SDKLog.i("Third SDK Vungle interstitial onAdLoad: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(placementId)
                            .withChannel(AlriTraChannel.VUNGLE)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalInterstitialLoadSuccess(internalAd);
                }

                @Override
                public void onError(String placementId, VungleException e) {
                    SDKLog.i("Third SDK Vungle interstitial onError: slotId: " + placementId + ", message: " + e.getLocalizedMessage() + ", code: " + e.getExceptionCode());
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(placementId)
                            .withChannel(AlriTraChannel.VUNGLE)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalInterstitialLoadFailure(internalAd, e.getLocalizedMessage(), e.getExceptionCode());
                }
            });

        } else {
            SDKLog.i("Third SDK Vungle interstitial error: not init sdk");
            listener.onInternalInterstitialLoadFailure(new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.VUNGLE)
                    .withNetworkName("UNKNOWN")
                    .build(), "Vungle interstitial load but not init", VungleErrorCodeEnum.VUNGLE_LOAD_INTERS_NO_INIT);
        }
    }

    /**
     * Plays the saved interstitial slot if Vungle reports it playable, using a default AdConfig.
     * Start, end and error map to display-started, closed and display-error on the saved listener.
     * An end is reported as closed whether or not the view completed.
     */
    public void interstitialShow() {

        if (Vungle.canPlayAd(interstiitialSlotdId)) {
            SDKLog.i("Third SDK Vungle interstitial call Show()");
            com.vungle.warren.AdConfig adConfig = new com.vungle.warren.AdConfig();
            Vungle.playAd(interstiitialSlotdId, adConfig, new PlayAdCallback() {
                @Override
                public void onAdStart(String placementId) {
                    SDKLog.i("Third SDK Vungle interstitial onAdStart: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(placementId)
                            .withChannel(AlriTraChannel.VUNGLE)
                            .withNetworkName("UNKNOWN")
                            .build();
                    interstitialListener.onInternalInterstitialDisplayStarted(internalAd);
                }

                @Override
                public void onAdEnd(String placementId, boolean isCompletedView, boolean isCTAClicked) {
                    SDKLog.i("Third SDK Vungle interstitial onAdEnd: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(placementId)
                            .withChannel(AlriTraChannel.VUNGLE)
                            .withNetworkName("UNKNOWN")
                            .build();
                    interstitialListener.onInternalInterstitialClosed(internalAd);
                }

                @Override
                public void onError(String placementId, VungleException e) {
                    SDKLog.i("Third SDK Vungle interstitial onError: slotId: " + placementId + ", message: " + e.getLocalizedMessage() + ", code: " + e.getExceptionCode());
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(placementId)
                            .withChannel(AlriTraChannel.VUNGLE)
                            .withNetworkName("UNKNOWN")
                            .build();
                    interstitialListener.onInternalInterstitialDisplayError(internalAd, e.getLocalizedMessage(), e.getExceptionCode());
                }
            });
        } else {
            // Without a prior initialized load there is no listener, so an unready show reports
            // nothing at all; otherwise it reports VUNGLE_SHOW_INTERS_NO_LOAD for the saved slot.
            if (null != interstitialListener) {
                SDKLog.i("Third SDK Vungle interstitial not load(No Ready)");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(interstiitialSlotdId)
                        .withChannel(AlriTraChannel.VUNGLE)
                        .withNetworkName("UNKNOWN")
                        .build();
                interstitialListener.onInternalInterstitialDisplayError(internalAd, "Vungle interstitial not load(No Ready)", VungleErrorCodeEnum.VUNGLE_SHOW_INTERS_NO_LOAD);
            }
        }
    }

    /**
     * Random-test gate for rewarded video: onError reports TEST_LOAD_REWARD_FAILED, and the other
     * outcomes run the real load.
     */
    public void rewardedVideoLoad(Activity activity, final AdConfig config, final String slotId, final InternalRewardedVideosListener listener) {

        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load rewadedVideo");
                normal_rewardedVideoLoad(config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load rewadedVideo error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.VUNGLE)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalRewardedVideoLoadFailure(internalAd, "Random test load rewardedVideo failed.", ADBoxErrorCodeEnum.TEST_LOAD_REWARD_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load rewadedVideo time out");
                normal_rewardedVideoLoad(config, slotId, listener);
            }
        });
    }

    /**
     * Same pattern as the interstitial load: the slot id and listener are saved before
     * Vungle.loadAd, load results go to the passed listener, and rewardedVideoShow later uses the
     * saved fields.
     */
    private void normal_rewardedVideoLoad(AdConfig config, final String slotId, final InternalRewardedVideosListener listener) {

        if (Vungle.isInitialized()) {
            rewardedVideosListener = listener;
            rewardedVideosSlotdId = slotId;
            SDKLog.i("Third SDK Vungle rewadedVideo call Load()");
            Vungle.loadAd(rewardedVideosSlotdId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String placementId) {
                    SDKLog.i("Third SDK Vungle rewadedVideo onAdLoad: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(placementId)
                            .withChannel(AlriTraChannel.VUNGLE)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalRewardedVideoLoadSuccess(internalAd);
                }

                @Override
                public void onError(String placementId, VungleException e) {
                    SDKLog.i("Third SDK Vungle rewadedVideo onError: slotId: " + placementId + ", message: " + e.getLocalizedMessage() + ", code: " + e.getExceptionCode());
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(placementId)
                            .withChannel(AlriTraChannel.VUNGLE)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalRewardedVideoLoadFailure(internalAd, e.getLocalizedMessage(), e.getExceptionCode());
                }
            });
        } else {
            SDKLog.i("Third SDK Vungle rewadedVideo error: not init sdk");
            listener.onInternalRewardedVideoLoadFailure(new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.VUNGLE)
                    .withNetworkName("UNKNOWN")
                    .build(), "Vungle rewardedVideos load but not init", VungleErrorCodeEnum.VUNGLE_LOAD_REWARD_NO_INIT);
        }
    }

    /**
     * Plays the saved rewarded slot with a null AdConfig when Vungle reports it playable, and
     * reports start, end and errors to the saved listener.
     */
    public void rewardedVideoShow() {

        if (Vungle.canPlayAd(rewardedVideosSlotdId)) {
            SDKLog.i("Third SDK Vungle rewadedVideo call Show()");
            Vungle.playAd(rewardedVideosSlotdId, null, new PlayAdCallback() {
                @Override
                public void onAdStart(String placementId) {
                    SDKLog.i("Third SDK Vungle rewadedVideo onAdStart: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(placementId)
                            .withChannel(AlriTraChannel.VUNGLE)
                            .withNetworkName("UNKNOWN")
                            .build();
                    rewardedVideosListener.onInternalRewardedVideoDisplayStarted(internalAd);
                }

                @Override
                public void onAdEnd(String placementId, boolean isCompletedView, boolean isCTAClicked) {
                    SDKLog.i("Third SDK Vungle rewadedVideo onAdEnd: " + placementId);
                    // The reward depends only on isCompletedView. A fully watched video reports
                    // display-completed, then rewarded, then closed, while a skipped video reports
                    // only closed. The click flag plays no part.
                    if (isCompletedView) {
                        SDKLog.i("Third SDK Vungle rewadedVideo onAdEnd completed");
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.VUNGLE)
                                .withNetworkName("UNKNOWN")
                                .build();
                        rewardedVideosListener.onInternalRewardedVideoDisplayCompleted(internalAd);
                        rewardedVideosListener.onInternalRewardedVideoRewarded(internalAd);
                    }
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(placementId)
                            .withChannel(AlriTraChannel.VUNGLE)
                            .withNetworkName("UNKNOWN")
                            .build();
                    rewardedVideosListener.onInternalRewardedVideoClosed(internalAd);
                }

                @Override
                public void onError(String placementId, VungleException e) {
                    SDKLog.i("Third SDK Vungle rewadedVideo onError: slotId :" + placementId + ", message: " + e.getLocalizedMessage() + ", code: " + e.getExceptionCode());
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(placementId)
                            .withChannel(AlriTraChannel.VUNGLE)
                            .withNetworkName("UNKNOWN")
                            .build();
                    rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, e.getLocalizedMessage(), e.getExceptionCode());
                }
            });
        } else {
            // As with interstitials, an unready show with no saved listener reports nothing;
            // otherwise it reports VUNGLE_SHOW_REWARD_NO_LOAD for the saved slot.
            if (null != rewardedVideosListener) {
                SDKLog.i("Third SDK Vungle rewardedVideos not load(No Ready)");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(rewardedVideosSlotdId)
                        .withChannel(AlriTraChannel.VUNGLE)
                        .withNetworkName("UNKNOWN")
                        .build();
                rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "Vungle rewardedVideos not load(No Ready)", VungleErrorCodeEnum.VUNGLE_SHOW_REWARD_NO_LOAD);
            }
        }
    }

    /**
     * Splash is not offered by this adapter: it reports NO_SUPPORT_ADTYPE at once, with no random
     * test and no SDK call.
     */
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener listener) {
        SDKLog.i("Third SDK Vungle splash error: not support adtype");
        listener.onInternalSplashError(new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.VUNGLE)
                .withNetworkName("UNKNOWN")
                .build(), "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * Random-test gate for the native feed: onError reports a load failure with a literal numeric
     * code, and the other outcomes run the real load.
     */
    public void nativeFeedLoad(final Activity activity, final AdConfig config, final String slotId, final InternalNativeFeedListener listener) {

        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load nativeFeed");
                normal_nativeFeedLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load nativeFeed error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.VUNGLE)
                        .withChannel(AlriTraChannel.VUNGLE)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalNativeFeedLoadFailure(internalAd, "Random test load rewardedVideo failed.", 100014);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Vungle ADBoxRandomTest >> load nativeFeed time out");
                normal_nativeFeedLoad(activity, config, slotId, listener);
            }
        });
    }

    /**
     * Loads slotId through Vungle.loadAd and, once playable, builds a muted MREC-size native ad,
     * renders its view and wraps it in a sized FrameLayout that is given to the listener as the ad
     * view. Playback end removes the layout and reports closed, and playback errors are reported
     * through the load-failure callback.
     */
    private void normal_nativeFeedLoad(final Activity activity, final AdConfig config, final String slotId, final InternalNativeFeedListener listener) {


        if (Vungle.isInitialized()) {
            SDKLog.i("Third SDK Vungle nativeFeed call Load()");
            // The previous native ad is told to finish displaying before the new request, so at
            // most one native ad is driven by this instance at a time.
            if (vungleNativeAd != null) {
                SDKLog.i("Third SDK Vungle nativeFeed call finishDisplayingAd()");
                vungleNativeAd.finishDisplayingAd();
            }

            Vungle.loadAd(slotId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String placementId) {
                    SDKLog.i("Third SDK Vungle nativeFeed onAdLoad: " + placementId);
                    // Playability is checked on the requested slotId, not the placement id from
                    // the callback.
                    if (Vungle.canPlayAd(slotId)) {
                        com.vungle.warren.AdConfig adConfig = new com.vungle.warren.AdConfig();
                        adConfig.setAdSize(com.vungle.warren.AdConfig.AdSize.VUNGLE_MREC);
                        adConfig.setMuted(true);

                        vungleNativeAd = Vungle.getNativeAd(slotId, adConfig, new PlayAdCallback() {
                            @Override
                            public void onAdStart(String placementId) {
                                SDKLog.i("Third SDK Vungle nativeFeed onAdLoad - onAdStart");
                            }

                            @Override
                            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                                SDKLog.i("Third SDK Vungle nativeFeed onAdLoad - onAdEnd");
                                // vungleMrecView and frameLayout are read when the end callback
                                // fires, so this removes whatever native layout is current at that
                                // time.
                                deleteLayout(vungleMrecView);

                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(placementId)
                                        .withChannel(AlriTraChannel.VUNGLE)
                                        .withNetworkName("UNKNOWN")
                                        .build();
                                listener.onInternalNativeFeedClosed(internalAd);
                            }

                            @Override
                            public void onError(String placementId, VungleException exception) {
                                SDKLog.i("Third SDK Vungle nativeFeed onAdLoad - onError: slotId" + placementId + ", message: " + exception.getLocalizedMessage() + ", code: " + exception.getExceptionCode());
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(placementId)
                                        .withChannel(AlriTraChannel.VUNGLE)
                                        .withNetworkName("UNKNOWN")
                                        .build();
                                listener.onInternalNativeFeedLoadFailure(internalAd, exception.getLocalizedMessage(), exception.getExceptionCode());
                            }
                        });

                        // getNativeAd can return null, and that case is reported as
                        // VUNGLE_LOAD_NATIVEFEED_NULL_AD rather than rendered.
                        if (vungleNativeAd != null) {
                            // The old view and container are detached before the fields are
                            // overwritten; afterwards deleteLayout could no longer reach the
                            // previous view.
                            deleteLayout(vungleMrecView);
                            vungleMrecView = vungleNativeAd.renderNativeView();
                            // The configured width and height are cast to int dp, dropping any
                            // fraction: for example, 300.7 becomes 300. Zero or negative values
                            // fall back to defaults inside addRootView.
                            frameLayout = addRootView(activity, vungleMrecView, (int) config.getWidth(), (int) config.getHight());

                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(placementId)
                                    .withChannel(AlriTraChannel.VUNGLE)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalNativeFeedLoadSuccess(internalAd, frameLayout);
                        } else {
                            SDKLog.i("Third SDK Vungle nativeFeed onAdLoad - vungleNativeAd is null");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(placementId)
                                    .withChannel(AlriTraChannel.VUNGLE)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalNativeFeedLoadFailure(internalAd, "Vungle nativeFeed load ad is null", VungleErrorCodeEnum.VUNGLE_LOAD_NATIVEFEED_NULL_AD);
                        }
                    } else {
                        SDKLog.i("Third SDK Vungle nativeFeed onAdLoad - can not play ad");
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.VUNGLE)
                                .withNetworkName("UNKNOWN")
                                .build();
                        // A load that succeeds but cannot play is reported with this numeric code
                        // passed straight through.
                        listener.onInternalNativeFeedLoadFailure(internalAd, "Vungle nativeFeed load but can not play", 1300011);
                    }
                }

                @Override
                public void onError(String placementId, VungleException e) {
                    SDKLog.i("Third SDK Vungle nativeFeed onError: slotId" + placementId + ", message: " + e.getLocalizedMessage() + ", code: " + e.getExceptionCode());
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(placementId)
                            .withChannel(AlriTraChannel.VUNGLE)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalNativeFeedLoadFailure(internalAd, e.getLocalizedMessage(), e.getExceptionCode());
                }
            });
        } else {
            SDKLog.i("Third SDK Vungle rewadedVideo error: not init sdk");
            listener.onInternalNativeFeedLoadFailure(new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.VUNGLE)
                    .withNetworkName("UNKNOWN")
                    .build(), "Vungle nativeFeed load but not init", VungleErrorCodeEnum.VUNGLE_LOAD_NATIVEFEED_NO_INIT);
        }

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Non-negative values are scaled by display density and rounded to nearest by adding 0.5
        // before truncation: 50 dp at density 3.0 gives 150.5, which becomes 150 px, and 10.4 dp
        // at density 1.5 gives 16.1, which becomes 16. Negative values skip scaling and are only
        // truncated toward zero, so -2.7 becomes -2.
        if (dpValue >= 0) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
        return (int) dpValue;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding: 100 px at density 2.75 gives 36.36 + 0.5,
        // which becomes 36 dp. Negative values are returned truncated and unscaled.
        if (pxValue >= 0) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (pxValue / scale + 0.5f);
        }
        return (int) pxValue;
    }

    /**
     * Wraps the rendered ad view in a RelativeLayout sized to its content, then places that inside
     * a new FrameLayout sized in pixels. The new FrameLayout is stored in the frameLayout field
     * and returned. Sizes of zero or less fall back to 320 by 250 dp, so width 0 and height 0 at
     * density 2.0 give a 640 by 500 px container.
     */
    private FrameLayout addRootView(Activity activity, View view, int width, int height) {

        if (width <= 0) {
            width = 320;
        }
        if (height <= 0) {
            height = 250;
        }

        SDKLog.i("Third SDK Vungle nativeFeed frameLayout(dp): width: " + width + ", height: " + height);
        int wPx = dip2px(activity, width);
        int hPx = dip2px(activity, height);
        SDKLog.i("Third SDK Vungle nativeFeed frameLayout(px): width: " + wPx + ", height: " + hPx);

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.addView(view, relativeParams);

        // The field is overwritten here, so any earlier container must already have been detached
        // by deleteLayout, which the load path does just before rendering.
        frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(wPx, hPx);
        frameLayout.addView(relativeLayout, layoutParams);

        return frameLayout;
    }

    /**
     * Undoes addRootView in two steps. It first pulls the ad view out of its RelativeLayout
     * wrapper, then empties frameLayout and removes it from the host's ViewGroup. Each step is
     * skipped when its view is null or has no parent, so it can be called repeatedly.
     */
    private void deleteLayout(View view) {

        if (null != view && null != view.getParent()) {
            SDKLog.i("remove view from the parent");
            // The parent cast relies on addRootView having placed the view in a RelativeLayout; a
            // parent of any other type would throw ClassCastException here.
            RelativeLayout relativeLayout = (RelativeLayout) view.getParent();
            relativeLayout.removeView(view);
        }

        // frameLayout keeps its reference after being emptied and detached; only the next
        // addRootView replaces it.
        if (null != frameLayout) {
            if (frameLayout.getChildCount() > 0) {
                SDKLog.i("remove allViews from the parent");
                frameLayout.removeAllViews();
            }

            if (null != frameLayout.getParent()) {
                SDKLog.i("remove frameLayout from the parent");
                ViewGroup parent = (ViewGroup) frameLayout.getParent();
                parent.removeView(frameLayout);
            }
        }
    }

    /**
     * Stops the native ad and removes its layout from the screen; with nothing loaded, both steps
     * are skipped by their null checks.
     */
    public void nativeFeedHide() {
        SDKLog.i("Third SDK Vungle nativeFeedHide");
        if (null != vungleNativeAd)
            vungleNativeAd.finishDisplayingAd();
        deleteLayout(vungleMrecView);
    }
}
