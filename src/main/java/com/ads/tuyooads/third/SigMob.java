/*
 * Connects the SigMob WindAds SDK to the ad box's internal listener interfaces for init,
 * interstitial (full-screen video), rewarded video and splash ads; banner and native feed loads
 * report an unsupported ad type at once. Each public load except native feed first goes through
 * ADBoxRandomTest.randomTest. Its onNormal and onTimeout branches run the matching normal_ method,
 * and its onError branch reports a test failure without calling the SDK. The SDK offers one shared
 * full-screen instance and one shared rewarded instance, and each holds a single listener, so
 * every load registers its SDK listener and its internal listener per slot in SigMobListenerMap,
 * and a callback for another placement is forwarded to the internal listener registered for that
 * placement. The show methods rely on the activity, slot id and listener fields that the latest
 * load of the same kind stored, so a show must follow such a load.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.view.ViewGroup;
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
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

/**
 * One instance keeps the state of the latest interstitial, rewarded and splash loads, so a second
 * load of the same kind replaces what the first one stored here, while the per-slot listeners stay
 * reachable through SigMobListenerMap.
 */
public class SigMob {

    /**
     * Set by onActivityCreate and again by every interstitial, rewarded and splash load; both show
     * methods refuse to show while it is null, and the splash ad is placed on it.
     */
    private Activity mActivity;
    /**
     * Container created by addRootView for the latest splash load and detached by backActivity;
     * only the latest splash container is referenced here.
     */
    private FrameLayout frameLayout;

    /**
     * Slot of the most recent interstitial load; interstitialShow checks readiness, restores the
     * SDK listener and builds its show request for this slot only.
     */
    private String interstitialSlotId;
    /**
     * Internal listener of the most recent interstitial load, used only by interstitialShow for
     * its "not ready" and exception reports; it stays null until a load runs, and then those
     * reports are skipped.
     */
    private InternalInterstitialListener interstitialListener;

    /**
     * Slot of the most recent rewarded video load; rewardedVideoShow uses it the same way
     * interstitialShow uses the interstitial slot.
     */
    private String rewardedVideosSlotId;
    /**
     * Internal listener of the most recent rewarded load, used only for the error reports in
     * rewardedVideoShow; null until the first load.
     */
    private InternalRewardedVideosListener rewardedVideosListener;

    /**
     * Stores the host activity so that show calls have one; each later load replaces it with the
     * activity passed to that load.
     */
    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK SigMob onActivityCreate: " + activity);
        mActivity = activity;
    }

    /**
     * Only logs: the activity reference, the splash container and the registered listeners are all
     * kept as they are.
     */
    public void onActivityDestory() {
        SDKLog.i("Third SDK SigMob onActivityDestory");
    }

    /**
     * Runs SDK init behind the random test gate; the error branch reports TEST_INIT_FAILED and
     * never starts the SDK, while the other two branches run normal_init.
     */
    public void init(ProviderConfig config, ThirdSDKManager.HInitListener listener) {
        // The test result arrives through one of three callbacks, and only onError replaces the
        // real work with a simulated failure.
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> init");
                normal_init(config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> init error");
                // The channel passed along tells the manager which provider failed, the same value
                // used on the real failure path.
                listener.onInitializationFailed(ADBoxErrorCodeEnum.TEST_INIT_FAILED, "Random test init failed.", AlriTraChannel.SIGMOB);
            }

            // A timed-out test is treated like a normal result, so the real init still runs.
            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> init time out");
                normal_init(config, listener);
            }
        });
    }

    /**
     * Gets the shared WindAds object, applies the debug flag, starts the SDK with the configured
     * app id and key, then records the channel versions and reports success; any exception thrown
     * on the way goes to onInitializationFailed with SIGMOB_INIT_FAILED.
     */
    private void normal_init(ProviderConfig config, ThirdSDKManager.HInitListener listener) {
        try {
            WindAds ad = WindAds.sharedAds();
            SDKLog.i("Third SDK SigMob setDebugEnable: " + config.isDebug());
            // The debug flag is set before startWithOptions so that it already applies while the
            // SDK starts.
            ad.setDebugEnable(config.isDebug());
            SDKLog.i("Third SDK SigMob init call Init()");
            // Starts with the activity carried in the config, not the mActivity field, so init
            // works even before onActivityCreate has run.
            ad.startWithOptions(config.getActivity(), new WindAdOptions(config.getAppId(), config.getAppkey()));
            SDKLog.i("Third SDK SigMob init success");
            // The version strings are stored on the channel only when startWithOptions returned
            // without throwing.
            AlriTraChannel.SIGMOB.setSDKVersion("2.15.1");
            AlriTraChannel.SIGMOB.setAdapterVersion("1.8.0.0");
            // Success is reported as soon as startWithOptions returns; if this call itself throws,
            // the catch below reports a failure as well.
            listener.onInitializationSuccess(AlriTraChannel.SIGMOB);
        } catch (Exception e) {
            SDKLog.i("Third SDK SigMob init failed: " + e.getMessage());
            // The message comes from Throwable.getMessage, which is null when the exception was
            // built without one.
            listener.onInitializationFailed(SigMobErrorCodeEnum.SIGMOB_INIT_FAILED, e.getMessage(), AlriTraChannel.SIGMOB);
            e.printStackTrace();
        }
    }

    /**
     * Banner requests always end in a load failure: either the simulated test error or, from
     * normal_bannerLoad, an unsupported-type error.
     */
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> load banner");
                // The activity and slot are passed on, but the config is not needed because no
                // banner request is ever built.
                normal_bannerLoad(activity, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> load banner error");
                // Failure reports still carry a built InternalAd with the requested slot, the
                // SigMob channel and network name "UNKNOWN", so listeners can tell which slot
                // failed.
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.SIGMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalBannerLoadFailure(internalAd, "Random test load banner failed.", ADBoxErrorCodeEnum.TEST_LOAD_BANNER_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> load banner time out");
                // A timed-out test also goes to normal_bannerLoad, which fails with
                // NO_SUPPORT_ADTYPE rather than a test code.
                normal_bannerLoad(activity, slotId, listener);
            }
        });
    }

    /**
     * SigMob banners are not supported here, so this reports NO_SUPPORT_ADTYPE right away, on the
     * calling thread, and does not change any field.
     */
    private void normal_bannerLoad(Activity activity, String slotId, InternalBannerListener listener) {
        SDKLog.i("Third SDK SigMob banner no support");
        InternalAd internalAd = new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.SIGMOB)
                .withNetworkName("UNKNOWN")
                .build();
        listener.onInternalBannerLoadFailure(internalAd, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * Gates the interstitial load with the random test; the error branch reports
     * TEST_LOAD_INTERS_FAILED without touching the SDK or any field.
     */
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(activity, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.SIGMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalInterstitialLoadFailure(internalAd, "Random test load interstitial failed.", ADBoxErrorCodeEnum.TEST_LOAD_INTERS_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> load interstitial time out");
                // A timed-out test still performs the real interstitial load.
                normal_interstitialLoad(activity, slotId, listener);
            }
        });
    }

    /**
     * Stores this load as the one interstitialShow will use, builds an SDK listener bound to
     * slotId, registers it with the internal listener in SigMobListenerMap, installs it on the
     * shared full-screen instance and then starts the load. Each callback compares the reporting
     * placement with slotId: a match goes to this load's listener, a mismatch goes to whatever
     * internal listener is registered for that placement, and if none is registered the event is
     * dropped after logging.
     */
    private void normal_interstitialLoad(Activity activity, String slotId, InternalInterstitialListener listener) {
        // A local copy is captured by the callbacks below, because the interstitialListener field
        // is overwritten by the next load while this load's callbacks must keep reporting to its
        // own listener.
        InternalInterstitialListener internalListener = listener;
        // These three fields are what interstitialShow reads, so showing always targets the slot
        // of the latest interstitial load.
        mActivity = activity;
        interstitialListener = listener;
        interstitialSlotId = slotId;
        // One shared instance serves every interstitial slot and holds one listener, which is why
        // the per-slot map and the placement checks below are needed.
        WindFullScreenVideoAd windFullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
        WindFullScreenVideoAdListener adListener = new WindFullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdPreLoadSuccess(String placementId) {
                // Example: load slot A, then load slot B (B's listener is installed), then call
                // interstitialShow while A is current... more generally, whenever A's listener is
                // installed and an event for B arrives, the mismatch branch looks up B in the map
                // and forwards to B's own internal listener, using B as the slot id.
                if (placementId.equals(slotId)) {
                    // Pre-load success is only logged; the load is reported as successful only in
                    // onFullScreenVideoAdLoadSuccess.
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdPreLoadSuccess 插屏广告开始缓存加载成功: " + placementId);
                } else {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdPreLoadSuccess 插屏广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                }
            }

            @Override
            public void onFullScreenVideoAdPreLoadFail(String placementId) {
                // A pre-load failure is already reported as a load failure, with
                // SIGMOB_LOAD_INTERS_FAILED_START instead of an SDK error code.
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdPreLoadFail 插屏广告开始缓存加载错误: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    internalListener.onInternalInterstitialLoadFailure(internalAd, "SigMob interstitial failed to start load::" + placementId, SigMobErrorCodeEnum.SIGMOB_LOAD_INTERS_FAILED_START);
                } else {
                    // This event belongs to another slot; it is forwarded only if that slot still
                    // has an internal listener registered.
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdPreLoadFail 插屏广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    // Without a registered listener for the placement there is no one to notify,
                    // so the event ends with the log line above.
                    if (SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId).onInternalInterstitialLoadFailure(internalAd, "SigMob interstitial failed to start load::" + placementId, SigMobErrorCodeEnum.SIGMOB_LOAD_INTERS_FAILED_START);
                    }
                }
            }

            @Override
            public void onFullScreenVideoAdLoadSuccess(String placementId) {
                // Load success is the first event that reaches the internal listener for a slot;
                // the matching ad is built with slotId, which equals placementId in this branch.
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdLoadSuccess 插屏广告数据返回成功: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    internalListener.onInternalInterstitialLoadSuccess(internalAd);
                } else {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdLoadSuccess 插屏广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    if (SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId).onInternalInterstitialLoadSuccess(internalAd);
                    }
                }
            }

            @Override
            public void onFullScreenVideoAdLoadError(WindAdError windAdError, String placementId) {
                if (placementId.equals(slotId)) {
                    // The log shows both the numeric SDK error code and the error's string form
                    // for the same failure.
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdLoadError 插屏广告数据返回错误: " + placementId + " ,ErrorCode: " + windAdError.getErrorCode() + " ,ErrorMsg: " + windAdError.toString());
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    // The message is the SDK error text joined to the placement with "::", and the
                    // code is taken straight from the SDK error, not from SigMobErrorCodeEnum.
                    internalListener.onInternalInterstitialLoadFailure(internalAd, windAdError.toString() + "::" + placementId, windAdError.getErrorCode());
                } else {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdLoadError 插屏广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    if (SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId).onInternalInterstitialLoadFailure(internalAd, windAdError.toString() + "::" + placementId, windAdError.getErrorCode());
                    }
                }
            }

            @Override
            public void onFullScreenVideoAdPlayStart(String placementId) {
                // Play start is reported as display started, the event the internal layer gets
                // when the ad appears.
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdPlayStart 插屏广告播放开始: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    internalListener.onInternalInterstitialDisplayStarted(internalAd);
                } else {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdPlayStart 插屏广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    if (SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId).onInternalInterstitialDisplayStarted(internalAd);
                    }
                }
            }

            @Override
            public void onFullScreenVideoAdPlayEnd(String placementId) {
                // Play end is only logged, in both branches; the end of an interstitial reaches
                // the internal listener only through onFullScreenVideoAdClosed.
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdPlayEnd 插屏广告播放结束: " + placementId);
                } else {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdPlayEnd 插屏广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                }
            }

            @Override
            public void onFullScreenVideoAdClicked(String placementId) {
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdClicked 插屏广告CTA点击事件监听: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    // Clicks on the call-to-action go through as interstitial clicks, routed by
                    // placement like the other events.
                    internalListener.onInternalInterstitialClicked(internalAd);
                } else {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdClicked 插屏广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    if (SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId).onInternalInterstitialClicked(internalAd);
                    }
                }
            }

            @Override
            public void onFullScreenVideoAdClosed(String placementId) {
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdClosed 插屏广告关闭: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    // Close is the last event an interstitial show reports to the internal
                    // listener.
                    internalListener.onInternalInterstitialClosed(internalAd);
                } else {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdClosed 插屏广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    if (SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId).onInternalInterstitialClosed(internalAd);
                    }
                }
            }

            @Override
            public void onFullScreenVideoAdPlayError(WindAdError windAdError, String placementId) {
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdPlayError 插屏广告播放错误: " + placementId + " ,ErrorCode: " + windAdError.getErrorCode() + " ,ErrorMsg: " + windAdError.toString());
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    // A playback error is reported as a display error, not a load error, with the
                    // same "text::placement" message format as load errors.
                    internalListener.onInternalInterstitialDisplayError(internalAd, windAdError.toString() + "::" + placementId, windAdError.getErrorCode());
                } else {
                    SDKLog.i("Third SDK SigMob Interstitial onFullScreenVideoAdPlayError 插屏广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    if (SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getInterstitialListenerMap(placementId).onInternalInterstitialDisplayError(internalAd, windAdError.toString() + "::" + placementId, windAdError.getErrorCode());
                    }
                }
            }
        };
        // Logs the SDK listener left by an earlier load of this slot, which is null on the first
        // load of a slot.
        SDKLog.i("Third SDK SigMob Interstitial listener map: " + SigMobListenerMap.getInstance().getSigMobInterstitialMap(slotId));
        // When the slot was loaded before, both entries are cleared and then set again below, so
        // in the end each slot maps to the pair from its latest load only.
        if (SigMobListenerMap.getInstance().getSigMobInterstitialMap(slotId) != null) {
            SigMobListenerMap.getInstance().setSigMobInterstitialMap(slotId, null);
            SigMobListenerMap.getInstance().setInterstitialListenerMap(slotId, null);
        }
        // Registered before loadAd so that any callback the load triggers, even one delivered to
        // another slot's listener, can find this slot's listeners.
        SigMobListenerMap.getInstance().setSigMobInterstitialMap(slotId, adListener);
        SigMobListenerMap.getInstance().setInterstitialListenerMap(slotId, internalListener);
        // Installing this listener replaces the one from the previous interstitial load, which
        // from now on is reached only through the map forwarding above.
        windFullScreenVideoAd.setWindFullScreenVideoAdListener(adListener);

        // The request names only the slot; the two other arguments are passed as null.
        WindFullScreenAdRequest request = new WindFullScreenAdRequest(slotId, null, null);
        SDKLog.i("Third SDK SigMob Interstitial call Load()");
        // The result of the load comes back only through adListener's callbacks, not through a
        // return value.
        windFullScreenVideoAd.loadAd(request);
    }

    /**
     * Shows the interstitial of the latest loaded slot if an activity is known and the SDK reports
     * that slot as ready; otherwise it reports SIGMOB_SHOW_INTERS_NO_LOAD to the latest listener.
     * Before showing, it reinstalls the slot's own SDK listener from the map, so the show's events
     * take the matching branch.
     */
    public void interstitialShow() {
        try {
            WindFullScreenVideoAd windFullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
            // Both conditions must hold; a null activity or a slot the SDK does not report as
            // ready both lead to the "not ready" report below.
            if (mActivity != null && windFullScreenVideoAd.isReady(interstitialSlotId)) {
                // The listener comes from the map, not from a field, because it was registered per
                // slot during the load.
                WindFullScreenVideoAdListener adListener = SigMobListenerMap.getInstance().getSigMobInterstitialMap(interstitialSlotId);
                if (adListener != null) {
                    WindFullScreenAdRequest request = new WindFullScreenAdRequest(interstitialSlotId, null, null);
                    // Reinstalled just before show because a later load of another slot may have
                    // replaced the shared instance's listener.
                    windFullScreenVideoAd.setWindFullScreenVideoAdListener(adListener);
                    SDKLog.i("Third SDK SigMob Interstitial call Show()");
                    windFullScreenVideoAd.show(mActivity, request);
                } else {
                    // With no SDK listener in the map nothing is shown and the internal listener
                    // gets no callback, only this log line.
                    SDKLog.i("Third SDK SigMob interstitial 插屏广告没有回调");
                }
            } else {
                // Before any interstitial load the listener is null, and the "not ready" case is
                // then only dropped silently.
                if (interstitialListener != null) {
                    SDKLog.i("Third SDK SigMob interstitial not load(No Ready)");
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(interstitialSlotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    interstitialListener.onInternalInterstitialDisplayError(internalAd, "SigMob interstitial not load(No Ready)", SigMobErrorCodeEnum.SIGMOB_SHOW_INTERS_NO_LOAD);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            SDKLog.i("Third SDK SigMob interstitial 插屏广告异常");
            if (interstitialListener != null) {
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(interstitialSlotId)
                        .withChannel(AlriTraChannel.SIGMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                // The exception message is passed as the error text and may be null if the
                // exception carried none.
                interstitialListener.onInternalInterstitialDisplayError(internalAd, e.getMessage(), SigMobErrorCodeEnum.SIGMOB_SHOW_INTERS_EXCEPTION);
            }
        }
    }

    /**
     * Gates the rewarded video load with the random test; the error branch reports
     * TEST_LOAD_REWARD_FAILED without calling the SDK.
     */
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedVideoLoad(activity, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> load rewardedVideo error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.SIGMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalRewardedVideoLoadFailure(internalAd, "Random test load rewardedVideo failed.", ADBoxErrorCodeEnum.TEST_LOAD_REWARD_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> load rewardedVideo time out");
                // A timed-out test still performs the real rewarded load.
                normal_rewardedVideoLoad(activity, slotId, listener);
            }
        });
    }

    /**
     * Mirrors the interstitial load for rewarded video: stores the slot, listener and activity for
     * rewardedVideoShow, builds an SDK listener that routes each callback by comparing placementId
     * with slotId, registers it per slot in SigMobListenerMap, installs it on the shared rewarded
     * instance and starts the load.
     */
    private void normal_rewardedVideoLoad(Activity activity, String slotId, InternalRewardedVideosListener listener) {
        // Captured by the callbacks so that they keep reporting to this load's listener after the
        // rewardedVideosListener field is replaced by a later load.
        InternalRewardedVideosListener internalListener = listener;
        mActivity = activity;
        rewardedVideosListener = listener;
        rewardedVideosSlotId = slotId;
        // A single shared rewarded instance holds one listener for every rewarded slot, so events
        // for other slots are forwarded through the map.
        WindRewardedVideoAd rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        WindRewardedVideoAdListener adListener = new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                if (placementId.equals(slotId)) {
                    // Pre-load success is only logged; onVideoAdLoadSuccess is what reports the
                    // load as successful.
                    SDKLog.i("Third SDK SigMob Reward onVideoAdPreLoadSuccess 激励视频广告缓存加载成功: " + placementId);
                } else {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdPreLoadSuccess 激励视频广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                }
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdPreLoadFail 激励视频广告缓存加载错误: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    // A pre-load failure counts as a load failure with
                    // SIGMOB_LOAD_REWARD_FAILED_START.
                    internalListener.onInternalRewardedVideoLoadFailure(internalAd, "SigMob rewardedVideo failed to start load::" + placementId, SigMobErrorCodeEnum.SIGMOB_LOAD_REWARD_FAILED_START);
                } else {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdPreLoadFail 激励视频广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    // Events for a placement other than slotId are forwarded only when an internal
                    // listener is registered for that placement.
                    if (SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId).onInternalRewardedVideoLoadFailure(internalAd, "SigMob rewardedVideo failed to start load::" + placementId, SigMobErrorCodeEnum.SIGMOB_LOAD_REWARD_FAILED_START);
                    }
                }
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdLoadSuccess 激励视频广告数据返回成功: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    internalListener.onInternalRewardedVideoLoadSuccess(internalAd);
                } else {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdLoadSuccess 激励视频广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    if (SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId).onInternalRewardedVideoLoadSuccess(internalAd);
                    }
                }
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdLoadError 激励视频广告数据返回错误: " + placementId + " ,ErrorCode: " + windAdError.getErrorCode() + " ,ErrorMsg: " + windAdError.toString());
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    // The SDK error code is passed through unchanged, with "error text::placement"
                    // as the message.
                    internalListener.onInternalRewardedVideoLoadFailure(internalAd, windAdError.toString() + "::" + placementId, windAdError.getErrorCode());
                } else {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdLoadError 激励视频广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    if (SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId).onInternalRewardedVideoLoadFailure(internalAd, windAdError.toString() + "::" + placementId, windAdError.getErrorCode());
                    }
                }
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdPlayStart 激励视频广告播放开始: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    // Play start becomes the rewarded display-started event.
                    internalListener.onInternalRewardedVideoDisplayStarted(internalAd);
                } else {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdPlayStart 激励视频广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    if (SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId).onInternalRewardedVideoDisplayStarted(internalAd);
                    }
                }
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
                // Play end is only logged; completion and reward are decided when the ad closes,
                // from the reward info.
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdPlayEnd 激励视频广告播放结束: " + placementId);
                } else {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdPlayEnd 激励视频广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                }
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdClicked 激励视频广告CTA点击事件监听: " + placementId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    internalListener.onInternalRewardedVideoClicked(internalAd);
                } else {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdClicked 激励视频广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    if (SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId).onInternalRewardedVideoClicked(internalAd);
                    }
                }
            }

            // The close callback carries the reward info, and isComplete decides whether
            // completion and reward are reported before the close.
            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                if (placementId.equals(slotId)) {
                    // Example: a fully watched video produces display completed, then rewarded,
                    // then closed; a video closed early produces only closed.
                    if (windRewardInfo.isComplete()) {
                        SDKLog.i("Third SDK SigMob Reward onVideoAdClosed 激励视频广告完整播放，给予奖励: " + placementId);
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        internalListener.onInternalRewardedVideoDisplayCompleted(internalAd);
                        // Rewarded comes right after display completed, so listeners see
                        // completion before they grant the reward.
                        internalListener.onInternalRewardedVideoRewarded(internalAd);
                    }
                    SDKLog.i("Third SDK SigMob Reward onVideoAdClosed 激励视频广告关闭: " + placementId);
                    // A separate ad object is built for the close, which is reported whether or
                    // not the video was complete.
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    // Closed is always the last event for a matching placement, after any
                    // completion and reward events.
                    internalListener.onInternalRewardedVideoClosed(internalAd);
                } else {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdClosed 激励视频广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    // For a forwarded placement, completion and reward also depend on isComplete,
                    // and are skipped if that placement has no registered listener.
                    if (windRewardInfo.isComplete()) {
                        SDKLog.i("Third SDK SigMob Reward onVideoAdClosed 激励视频广告错误回调完整播放，给予奖励: " + placementId);
                        if (SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId) != null) {
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(placementId)
                                    .withChannel(AlriTraChannel.SIGMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId).onInternalRewardedVideoDisplayCompleted(internalAd);
                            SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId).onInternalRewardedVideoRewarded(internalAd);
                        }
                    }
                    SDKLog.i("Third SDK SigMob Reward onVideoAdClosed 激励视频广告错误回调关闭: " + placementId);
                    // The close is forwarded under its own lookup, so a registered listener for
                    // the placement gets the close even when the video was not complete.
                    if (SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId).onInternalRewardedVideoClosed(internalAd);
                    }
                }
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                if (placementId.equals(slotId)) {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdPlayError 激励视频广告播放错误: " + placementId + " ,ErrorCode: " + windAdError.getErrorCode() + " ,ErrorMsg: " + windAdError.toString());
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    // A playback error is reported as a rewarded display error, not as a load
                    // failure.
                    internalListener.onInternalRewardedVideoDisplayError(internalAd, windAdError.toString() + "::" + placementId, windAdError.getErrorCode());
                } else {
                    SDKLog.i("Third SDK SigMob Reward onVideoAdPlayError 激励视频广告错误回调: " + placementId + " 进入 " + slotId + " 回调中");
                    if (SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId) != null) {
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementId)
                                .withChannel(AlriTraChannel.SIGMOB)
                                .withNetworkName("UNKNOWN")
                                .build();
                        SigMobListenerMap.getInstance().getRewardedVideosListenerMap(placementId).onInternalRewardedVideoDisplayError(internalAd, windAdError.toString() + "::" + placementId, windAdError.getErrorCode());
                    }
                }
            }
        };
        // Logs the SDK listener left by an earlier rewarded load of this slot; null the first
        // time.
        SDKLog.i("Third SDK SigMob RewardedVideo listener map: " + SigMobListenerMap.getInstance().getSigMobRewardedVideosMap(slotId));
        // A slot loaded again has both entries cleared and then refilled below, leaving only this
        // load's pair registered for the slot.
        if (SigMobListenerMap.getInstance().getSigMobRewardedVideosMap(slotId) != null) {
            SigMobListenerMap.getInstance().setSigMobRewardedVideosMap(slotId, null);
            SigMobListenerMap.getInstance().setRewardedVideosListenerMap(slotId, null);
        }
        // Registered before loadAd, so callbacks raised by this load can already be routed to this
        // slot's listeners.
        SigMobListenerMap.getInstance().setSigMobRewardedVideosMap(slotId, adListener);
        SigMobListenerMap.getInstance().setRewardedVideosListenerMap(slotId, internalListener);

        // Replaces the previous rewarded listener on the shared instance; earlier slots now
        // receive events only through the map.
        rewardedVideoAd.setWindRewardedVideoAdListener(adListener);

        WindRewardAdRequest request = new WindRewardAdRequest(slotId, null, null);
        SDKLog.i("Third SDK SigMob RewardedVideo call Load()");
        // The outcome arrives through adListener's callbacks.
        rewardedVideoAd.loadAd(request);
    }

    /**
     * Shows the rewarded video of the latest loaded slot when an activity is known and the SDK
     * reports that slot ready, after reinstalling the slot's own SDK listener; otherwise it
     * reports SIGMOB_SHOW_REWARD_NO_LOAD to the latest rewarded listener.
     */
    public void rewardedVideoShow() {
        try {
            WindRewardedVideoAd rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
            // A missing activity and a slot that is not ready are treated alike and both go to the
            // "not ready" branch.
            if (mActivity != null && rewardedVideoAd.isReady(rewardedVideosSlotId)) {
                WindRewardedVideoAdListener adListener = SigMobListenerMap.getInstance().getSigMobRewardedVideosMap(rewardedVideosSlotId);
                if (adListener != null) {
                    WindRewardAdRequest request = new WindRewardAdRequest(rewardedVideosSlotId, null, null);
                    // Reinstalling matters because a later rewarded load of another slot may have
                    // replaced the shared listener since this slot was loaded.
                    rewardedVideoAd.setWindRewardedVideoAdListener(adListener);
                    SDKLog.i("Third SDK SigMob RewardedVideo call Show()");
                    rewardedVideoAd.show(mActivity, request);
                } else {
                    // If the map holds no SDK listener for the slot, nothing is shown and no
                    // internal callback is made.
                    SDKLog.i("Third SDK SigMob RewardedVideo 激励视频没有回调");
                }
            } else {
                // With no rewarded load so far the listener is null, so the "not ready" case is
                // not reported to anyone.
                if (rewardedVideosListener != null) {
                    SDKLog.i("Third SDK SigMob rewardedVideos not load(No Ready)");
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(rewardedVideosSlotId)
                            .withChannel(AlriTraChannel.SIGMOB)
                            .withNetworkName("UNKNOWN")
                            .build();
                    rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "SigMob rewardedVideos not load(No Ready)", SigMobErrorCodeEnum.SIGMOB_SHOW_REWARD_NO_LOAD);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            SDKLog.i("Third SDK SigMob RewardedVideo 激励视频异常");
            if (rewardedVideosListener != null) {
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(rewardedVideosSlotId)
                        .withChannel(AlriTraChannel.SIGMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                // The exception message becomes the error text and can be null.
                rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, e.getMessage(), SigMobErrorCodeEnum.SIGMOB_SHOW_REWARD_EXCEPTION);
            }
        }
    }

    /**
     * Gates the splash load with the random test; the error branch reports TEST_LOAD_SPLASH_FAILED
     * through onInternalSplashError, the same callback used for real splash failures.
     */
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> load splash");
                normal_splashLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> load splash error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.SIGMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalSplashError(internalAd, "Random test load splash failed.", ADBoxErrorCodeEnum.TEST_LOAD_SPLASH_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK SigMob ADBoxRandomTest >> load splash time out");
                // A timed-out test still loads the real splash ad.
                normal_splashLoad(activity, config, slotId, listener);
            }
        });
    }

    /**
     * Builds a splash request from the config, creates a listener that reports show, click,
     * dismiss and error for this slot, and then creates the WindSplashAD, which loads into a new
     * full-screen container. Unlike interstitial and rewarded ads, the splash listener belongs to
     * one WindSplashAD only, so no placement checks or listener map are used.
     */
    private void normal_splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener listener) {
        // Set first because addRootView below places the container on mActivity, so the splash
        // appears on the activity of this load.
        mActivity = activity;

        WindSplashAdRequest wsar = new WindSplashAdRequest(slotId, null, null);
        // Passing false leaves the SDK's automatic hiding of the ad enabled.
        wsar.setDisableAutoHideAd(false);
        // A configured timeout of 0 falls back to 5; for example 3 stays 3 and 0 becomes 5, while
        // any other value, negatives included, is passed through unchanged.
        wsar.setFetchDelay(config.getSplasTimeOut() == 0 ? 5 : config.getSplasTimeOut());
        wsar.setAppTitle("");
        wsar.setAppDesc("");

        // Every callback reports with the slotId of this load, because the listener is tied to
        // this one splash object.
        WindSplashADListener adListener = new WindSplashADListener() {

            /**
             * 开屏广告开始展示
             */
            @Override
            public void onSplashAdSuccessPresentScreen() {
                SDKLog.i("Third SDK SigMob splash onSplashAdSuccessPresentScreen 开屏广告开始展示");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.SIGMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                // Presenting on screen is reported as the splash show event.
                listener.onInternalSplashShow(internalAd);
            }

            /**
             * 开屏广告展示失败
             */
            @Override
            public void onSplashAdFailToPresent(WindAdError windAdError, String placementId) {
                SDKLog.i("Third SDK SigMob splash onSplashAdFailToPresent 开屏广告展示失败: " + placementId + " ,ErrorCode: " + windAdError.getErrorCode() + " ,ErrorMsg: " + windAdError.toString());
                // The container is removed before the listener is told, so the activity's own
                // content is uncovered when the error is handled.
                backActivity();
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.SIGMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                // The message is the SDK error text joined to the placement with "::", and the
                // SDK's own error code is passed through.
                listener.onInternalSplashError(internalAd, windAdError.toString() + "::" + placementId, windAdError.getErrorCode());
            }

            /**
             * 开屏广告点击
             */
            @Override
            public void onSplashAdClicked() {
                SDKLog.i("Third SDK SigMob splash onSplashAdClicked 开屏广告点击");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.SIGMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                // Clicks are reported as splash clicks with no other state change; the container
                // stays until close or failure.
                listener.onInternalSplashClick(internalAd);
            }

            /**
             * 开屏广告关闭
             */
            @Override
            public void onSplashClosed() {
                SDKLog.i("Third SDK SigMob splash onSplashClosed 开屏广告关闭");
                // Closing removes the container first, then the dismiss event is reported.
                backActivity();
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.SIGMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalSplashDismiss(internalAd);
            }
        };

        // 创建 WindSplashAD 即开始加载，广告显示在新加入 ContentView 的全屏 FrameLayout 中
        SDKLog.i("Third SDK SigMob splash call Load()");
        // The WindSplashAD object is not kept; from here on the splash is observed only through
        // adListener.
        new WindSplashAD(mActivity, addRootView(mActivity), wsar, adListener);
    }

    /**
     * Removes the splash container: its child views are cleared and the container is detached from
     * its parent. With no splash loaded the field is null and nothing happens; a second call finds
     * no parent and does nothing more.
     */
    private void backActivity() {
        if (frameLayout != null) {
            // Children are removed first so the ad views are released from the container even if
            // it has no parent.
            if (frameLayout.getChildCount() > 0) {
                frameLayout.removeAllViews();
            }
            // The parent is the view group that addContentView attached the container to.
            ViewGroup parent = (ViewGroup) frameLayout.getParent();
            if (parent != null) {
                parent.removeView(frameLayout);
            }
        }
    }

    /**
     * Creates a new FrameLayout, stores it in frameLayout for backActivity and adds it over the
     * activity's current content, so the splash covers the screen without replacing the existing
     * layout.
     */
    private FrameLayout addRootView(Activity activity) {
        ViewGroup.LayoutParams params;
        frameLayout = new FrameLayout(activity);
        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // addContentView adds the view next to the existing content instead of replacing it, which
        // is why backActivity can later remove it and leave the original layout as it was.
        activity.addContentView(frameLayout, params);
        return frameLayout;
    }

    /**
     * Native feed ads are not supported: the failure is reported at once with NO_SUPPORT_ADTYPE,
     * with no random test and no SDK call.
     */
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener listener) {
        SDKLog.i("Third SDK SigMob nativeFeed error: not support adtype");
        InternalAd internalAd = new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.SIGMOB)
                .withNetworkName("UNKNOWN")
                .build();
        // The same unsupported-type code as the banner path, with the slot kept in the ad object
        // so the caller knows which request failed.
        listener.onInternalNativeFeedLoadFailure(internalAd, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }
}
