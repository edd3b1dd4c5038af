/*
 * Connects the Chartboost SDK to the ad box's internal listener interfaces for banner,
 * interstitial and rewarded-video ads, and reports splash and native feed as unsupported.
 * onActivityCreate starts the SDK and makes the ChartBoostAdMap singleton its delegate, so
 * interstitial and rewarded results reach listeners through that map, while banner results come
 * through a listener created inline with each banner. Every init and load except splash and native
 * first passes through ADBoxRandomTest: onNormal and onTimeout run the real path, and onError
 * reports a test failure instead. The show methods use the slot id and listener stored by the
 * latest load of the same type, so a load must come before its show.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.ads.tuyooads.utils.Utils;
import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostBanner;
import com.chartboost.sdk.ChartboostBannerListener;
import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostClickError;
import com.chartboost.sdk.Events.ChartboostClickEvent;
import com.chartboost.sdk.Events.ChartboostShowError;
import com.chartboost.sdk.Events.ChartboostShowEvent;
import com.chartboost.sdk.Libraries.CBLogging;

/**
 * Holds one banner at a time plus the latest interstitial and rewarded-video slot; a second load
 * of the same type overwrites the slot id and listener kept from the first.
 */
public class ChartBoost {
    private String appId;
    private String appSign;

    // banner
    private ChartboostBanner chartboostBanner;
    /**
     * Wrapper that addView builds around the current banner and that is handed to the listener on
     * a successful show; each banner load empties it and detaches it from its parent before making
     * a new one.
     */
    private FrameLayout frameLayout;
    /**
     * Set once a load outcome, success or failure, has been reported for the current banner, and
     * reset to false at each load; banner callbacks report only while this and bannerShow are both
     * false, so at most one outcome is reported per load.
     */
    private boolean bannerLoad;
    /**
     * Set to true only together with bannerLoad, when the first successful show has been reported.
     */
    private boolean bannerShow;

    // interstitial
    private InternalInterstitialListener interstitialListener;
    /**
     * Slot id used by interstitialShow; null until the first interstitial load.
     */
    private String interstitialSlotId;

    // rewardedvideos
    private InternalRewardedVideosListener rewardedVideosListener;
    /**
     * Slot id used by rewardedVideoShow; null until the first rewarded-video load.
     */
    private String rewardedVideosSlotId;

    public ChartBoost() {
    }

    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK Chartboost onActivityCreate: " + activity);

        // Both values are read through Utils.getValueFromMeta with the keys shown; an empty or
        // missing value stops initialization below.
        appId = Utils.getValueFromMeta(activity, "chartboost.sdk.appId");
        appSign = Utils.getValueFromMeta(activity, "chartboost.sdk.appSignature");
        SDKLog.i("Third SDK Chartboost init: " + "AppId: " + appId);

        // Returning here leaves the SDK unstarted and no delegate set, and nothing records that,
        // so later load calls still go straight to Chartboost.
        if (TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(appSign)) {
            SDKLog.i("Third SDK Chartboost appId is null or appSign is null");
            return;
        }

        SDKLog.i("Third SDK Chartboost init call Init()");
        // Started with the application context rather than the activity itself.
        Chartboost.startWithAppId(activity.getApplicationContext(), appId, appSign);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        // Interstitial and rewarded callbacks from the SDK now go to the ChartBoostAdMap
        // singleton, where the load methods register the per-slot listener and loading status.
        Chartboost.setDelegate(ChartBoostAdMap.getInstance());
    }

    public void onActivityDestory(Activity activity) {
        SDKLog.i("Third SDK Chartboost onActivityDestory");

        // Only a banner that was created by an earlier bannerLoad is detached; with none, destroy
        // does nothing beyond logging.
        if (chartboostBanner != null) {
            chartboostBanner.detachBanner();
        }
    }

    public void onActivityStart(Activity activity) {
        SDKLog.i("Third SDK Chartboost onActivityStart");
    }

    public void onActivityResume(Activity activity) {
        SDKLog.i("Third SDK Chartboost onActivityResume");
    }

    public void onActivityPause(Activity activity) {
        SDKLog.i("Third SDK Chartboost onActivityPause");
    }

    public void onActivityStop(Activity activity) {
        SDKLog.i("Third SDK Chartboost onActivityStop");
    }

    /**
     * On onNormal or onTimeout the listener gets a success report from normal_init; on onError it
     * gets TEST_INIT_FAILED and the normal path never runs.
     */
    public void init(ProviderConfig providerConfig, final ThirdSDKManager.HInitListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Chartboost ADBoxRandomTest >> init");
                normal_init(listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Chartboost ADBoxRandomTest >> init error");
                listener.onInitializationFailed(
                        ADBoxErrorCodeEnum.TEST_INIT_FAILED, "Random test init failed.",
                        AlriTraChannel.CHARTBOOST);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Chartboost ADBoxRandomTest >> init time out");
                normal_init(listener);
            }
        });
    }

    /**
     * Makes no SDK call, since the SDK was started in onActivityCreate; it records version strings
     * and reports success. An exception from any step in the try, including from the success
     * callback itself, is reported as CHARTBOOST_INIT_FAILED with the exception's message.
     */
    private void normal_init(ThirdSDKManager.HInitListener listener) {
        try {
            SDKLog.i("Third SDK Chartboost init success");
            AlriTraChannel.CHARTBOOST.setSDKVersion("8.0.2");
            AlriTraChannel.CHARTBOOST.setAdapterVersion("1.8.0.0");
            listener.onInitializationSuccess(AlriTraChannel.CHARTBOOST);
        } catch (Exception e) {
            SDKLog.i("Third SDK Chartboost init failed");
            listener.onInitializationFailed(ChartBoostErrorCodeEnum.CHARTBOOST_INIT_FAILED, e.getMessage(), AlriTraChannel.CHARTBOOST);
        }
    }

    /**
     * Same random-test pattern as init: onError reports TEST_LOAD_BANNER_FAILED through the banner
     * listener, and the other two outcomes run normal_bannerLoad.
     */
    public void bannerLoad(Activity activity, AdConfig adConfig, String slotId, InternalBannerListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Chartboost ADBoxRandomTest >> load banner");
                normal_bannerLoad(activity, adConfig, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Chartboost ADBoxRandomTest >> load banner error");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.CHARTBOOST).withNetworkName("UNKNOWN").build();
                listener.onInternalBannerLoadFailure(internalAd,
                        "Random test load banner failed.",
                        ADBoxErrorCodeEnum.TEST_LOAD_BANNER_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Chartboost ADBoxRandomTest >> load banner time out");
                normal_bannerLoad(activity, adConfig, slotId, listener);
            }
        });
    }

    private void normal_bannerLoad(Activity activity, AdConfig adConfig, String slotId, InternalBannerListener listener) {
        SDKLog.i("Third SDK Chartboost banner interval time: " + adConfig.getBannerIntervalTime());

        // Reset first so the new banner's callbacks are allowed to report one outcome.
        bannerLoad = false;
        bannerShow = false;

        // The cast below requires the wrapper's parent to be a FrameLayout; any other parent type
        // throws ClassCastException before the new banner is made.
        if (frameLayout != null) {
            if (frameLayout.getChildCount() > 0) {
                SDKLog.i("remove allViews from the parent");
                frameLayout.removeAllViews();
            }
            if (frameLayout.getParent() != null) {
                SDKLog.i("remove frameLayout from the parent");
                FrameLayout parent = (FrameLayout) frameLayout.getParent();
                parent.removeView(frameLayout);
            }
        }

        // The old banner is detached before its reference is replaced, so it is no longer held
        // once the field points at the new one.
        if (chartboostBanner != null) {
            SDKLog.i("Third SDK Chartboost banner call Destroy()");
            chartboostBanner.detachBanner();
        }

        // The callbacks capture this load's slotId and listener, but read the chartboostBanner,
        // frameLayout and flag fields when they run, so they see whatever the latest load stored
        // there.
        chartboostBanner = new ChartboostBanner(activity, slotId, BannerSize.STANDARD, new ChartboostBannerListener() {
            @Override
            public void onAdCached(ChartboostCacheEvent chartboostCacheEvent, ChartboostCacheError chartboostCacheError) {
                // A successful cache only triggers show(); success is reported later from
                // onAdShown, not here.
                if (chartboostCacheError == null) {
                    SDKLog.i("Third SDK Chartboost banner onAdCached " + chartboostCacheEvent);
                    if (!bannerShow && !bannerLoad) {
                        chartboostBanner.show();
                    }
                } else {
                    SDKLog.i("Third SDK Chartboost banner onAdCached error msg: " + chartboostCacheError.toString() + ", error code: " + chartboostCacheError.code);
                    // A cache error before any outcome is reported gives exactly one load failure;
                    // later cache errors for this load are only logged.
                    if (!bannerShow && !bannerLoad) {
                        bannerLoad = true;
                        InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.CHARTBOOST).withNetworkName("UNKNOWN").build();
                        listener.onInternalBannerLoadFailure(internalAd, chartboostCacheError.toString(), chartboostCacheError.code);
                    }
                }
            }

            @Override
            public void onAdShown(ChartboostShowEvent chartboostShowEvent, ChartboostShowError chartboostShowError) {
                if (chartboostShowError == null) {
                    SDKLog.i("Third SDK Chartboost banner onAdShown " + chartboostShowEvent);
                    // Example: cache succeeds, show() runs, and onAdShown arrives with both flags
                    // false, so both flags become true and the listener gets load success with the
                    // wrapper, then an impression. Any later cache or show callback for the same
                    // load finds the flags set and reports nothing.
                    if (!bannerShow && !bannerLoad) {
                        bannerLoad = true;
                        bannerShow = true;

                        InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.CHARTBOOST).withNetworkName("UNKNOWN").build();
                        listener.onInternalBannerLoadSuccess(internalAd, frameLayout);
                        listener.onInternalBannerImpression(internalAd);
                    }
                } else {
                    SDKLog.i("Third SDK Chartboost banner onAdShown error msg: " + chartboostShowError.toString() + ", error code: " + chartboostShowError.code);
                    // A show error before any report counts as both a failed load and a failed
                    // impression, and the listener receives both calls.
                    if (!bannerShow && !bannerLoad) {
                        bannerLoad = true;
                        InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.CHARTBOOST).withNetworkName("UNKNOWN").build();
                        listener.onInternalBannerLoadFailure(internalAd, chartboostShowError.toString(), chartboostShowError.code);
                        listener.onInternalBannerImpressionFailure(internalAd, chartboostShowError.toString(), chartboostShowError.code);
                    }
                }
            }

            @Override
            public void onAdClicked(ChartboostClickEvent chartboostClickEvent, ChartboostClickError chartboostClickError) {
                // Clicks ignore the flags and are reported every time; click errors are only
                // logged.
                if (chartboostClickError == null) {
                    SDKLog.i("Third SDK Chartboost banner onAdClicked " + chartboostClickEvent);
                    InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.CHARTBOOST).withNetworkName("UNKNOWN").build();
                    listener.onInternalBannerClicked(internalAd);
                } else {
                    SDKLog.i("Third SDK Chartboost banner onAdClicked error msg: " + chartboostClickError.toString() + ", error code: " + chartboostClickError.code);
                }
            }
        });
        // The interval itself is not passed on: any value above 0 turns automatic refresh on, and
        // 0 or a negative value turns it off.
        chartboostBanner.setAutomaticallyRefreshesContent(adConfig.getBannerIntervalTime() > 0);

        // The wrapper is assigned before cache() starts, so frameLayout already holds it when
        // onAdShown passes it to the listener.
        frameLayout = addView(activity, chartboostBanner);

        SDKLog.i("Third SDK Chartboost banner call Load()");
        // Starts an asynchronous load whose outcome arrives through the callbacks above.
        chartboostBanner.cache();
    }

    /**
     * The wrapper is not attached to any parent here; the ChartboostBanner is passed in as its
     * RelativeLayout view and is centred horizontally at its natural size.
     */
    private FrameLayout addView(Activity activity, RelativeLayout relativeLayout) {
        FrameLayout frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        frameLayout.addView(relativeLayout, layoutParams);

        return frameLayout;
    }

    /**
     * Only detaches the banner; the wrapper and flags stay as they are until the next bannerLoad
     * clears them.
     */
    public void bannerHide() {
        SDKLog.i("Third SDK Chartboost banner bannerHide");

        if (chartboostBanner != null) {
            chartboostBanner.detachBanner();
        }
    }

    /**
     * onError reports TEST_LOAD_INTERS_FAILED as a load failure; onNormal and onTimeout both run
     * the real load.
     */
    public void interstitialLoad(final Activity activity, AdConfig adConfig, final String slotId, final InternalInterstitialListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Chartboost ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Chartboost ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.CHARTBOOST).withNetworkName("UNKNOWN").build();
                listener.onInternalInterstitialLoadFailure(internalAd,
                        "Random test load interstitial failed.",
                        ADBoxErrorCodeEnum.TEST_LOAD_INTERS_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Chartboost ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(slotId, listener);
            }
        });
    }

    private void normal_interstitialLoad(String slotId, InternalInterstitialListener listener) {
        // Kept so interstitialShow can report a display error to the same listener when the ad is
        // not ready.
        interstitialListener = listener;
        interstitialSlotId = slotId;

        ChartBoostAdMap.getInstance().setInterstitialListener(slotId, listener);
        // The status is stored per ad type, not per slot, so loading another slot overwrites it.
        ChartBoostAdMap.getInstance().setInterstitialStatus(ChartBoostAdMap.SlotIdStatus.LOADING);

        SDKLog.i("Third SDK Chartboost interstitial call Load()");
        // The result arrives through the ChartBoostAdMap delegate, not through this method.
        Chartboost.cacheInterstitial(slotId);
    }

    public void interstitialShow() {
        // Checks readiness of the latest loaded slot only. When it is not ready, the shared status
        // is reset to NONE and a display error is sent if a load has stored a listener; before any
        // load only the status reset happens.
        if (Chartboost.hasInterstitial(interstitialSlotId)) {
            SDKLog.i("Third SDK Chartboost interstitial call Show()");
            Chartboost.showInterstitial(interstitialSlotId);
        } else {
            ChartBoostAdMap.getInstance().setInterstitialStatus(ChartBoostAdMap.SlotIdStatus.NONE);

            if (interstitialListener != null) {
                SDKLog.i("Third SDK Chartboost interstitial not load(No Ready)");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(interstitialSlotId).withChannel(AlriTraChannel.CHARTBOOST).withNetworkName("UNKNOWN").build();
                interstitialListener.onInternalInterstitialDisplayError(internalAd, "Chartboost interstitial not load(No Ready)", ChartBoostErrorCodeEnum.CHARTBOOST_SHOW_INTERS_NO_LOAD);
            }

            return;
        }
    }

    /**
     * Unlike the other loads, onError here reports the TEST_LOAD_REWARD_FAILED code through the
     * display-error callback rather than a load-failure callback.
     */
    public void rewardedVideoLoad(final Activity activity, AdConfig adConfig, final String slotId, final InternalRewardedVideosListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Chartboost ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedVideoLoad(slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Chartboost ADBoxRandomTest >> load rewardedVideo error");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.CHARTBOOST).withNetworkName("UNKNOWN").build();
                listener.onInternalRewardedVideoDisplayError(internalAd,
                        "Random test load rewardedVideo failed.",
                        ADBoxErrorCodeEnum.TEST_LOAD_REWARD_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Chartboost ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedVideoLoad(slotId, listener);
            }
        });
    }

    private void normal_rewardedVideoLoad(String slotId, InternalRewardedVideosListener listener) {
        rewardedVideosListener = listener;
        rewardedVideosSlotId = slotId;
        // The listener is registered in the map under this slot id, and the shared rewarded status
        // set below marks a load in progress.
        ChartBoostAdMap.getInstance().setRewardedVideosListener(slotId, listener);
        ChartBoostAdMap.getInstance().setRewardedVideosStatus(ChartBoostAdMap.SlotIdStatus.LOADING);

        SDKLog.i("Third SDK Chartboost rewardedVideos call Load()");
        // Asynchronous; the ready state that rewardedVideoShow checks comes from this cache
        // request.
        Chartboost.cacheRewardedVideo(slotId);
    }

    public void rewardedVideoShow() {
        // Same readiness rule as interstitialShow, applied to the latest rewarded-video slot, with
        // CHARTBOOST_SHOW_REWARD_NO_LOAD as the error code.
        if (Chartboost.hasRewardedVideo(rewardedVideosSlotId)) {
            SDKLog.i("Third SDK Chartboost rewardedVideos call Show()");
            Chartboost.showRewardedVideo(rewardedVideosSlotId);
        } else {
            ChartBoostAdMap.getInstance().setRewardedVideosStatus(ChartBoostAdMap.SlotIdStatus.NONE);

            if (rewardedVideosListener != null) {
                SDKLog.i("Third SDK Chartboost rewardedVideos not load(No Ready)");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(rewardedVideosSlotId).withChannel(AlriTraChannel.CHARTBOOST).withNetworkName("UNKNOWN").build();
                rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "Chartboost rewardedVideos not load(No Ready)", ChartBoostErrorCodeEnum.CHARTBOOST_SHOW_REWARD_NO_LOAD);
            }

            return;
        }
    }

    /**
     * ChartBoost不支持
     */
    public void splashLoad(Activity activity, AdConfig adConfig, String slotId, InternalSplashListener listener) {
        // Reports right away, with no random test and no SDK call, so the listener is called
        // before this method returns.
        SDKLog.i("Third SDK Chartboost splash error: not support adtype");
        InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.CHARTBOOST).withNetworkName("UNKNOWN").build();
        listener.onInternalSplashError(internalAd, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * ChartBoost不支持
     */
    public void nativeFeedLoad(Activity activity, AdConfig adConfig, String slotId, InternalNativeFeedListener listener) {
        // Same immediate NO_SUPPORT_ADTYPE report as splashLoad, sent through the native-feed
        // load-failure callback.
        SDKLog.i("Third SDK Chartboost nativeFeed error: not support adtype");
        InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.CHARTBOOST).withNetworkName("UNKNOWN").build();
        listener.onInternalNativeFeedLoadFailure(internalAd, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }
}
