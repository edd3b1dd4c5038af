/*
 * Adapts the Unity Ads SDK to the library's internal listener callbacks for banner, interstitial
 * and rewarded video ads, and reports splash and native feed as unsupported. Each public load
 * entry first goes through ADBoxRandomTest: its onError branch reports a test failure, while
 * onNormal and onTimeout both continue to the matching normal_ method. Interstitial and rewarded
 * loads only check that Unity already has the placement ready. They then register one
 * IUnityAdsListener per ad type, tracked in UnityListenerMap, which turns Unity's placement events
 * into internal callbacks. A show call depends on a prior ready load for its slot id and listener,
 * and the static lastSlotId decides which ad type receives Unity errors that carry no placement.
 */
package com.ads.tuyooads.third;

import android.app.Activity;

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
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * Holds at most one banner, one interstitial placement and one rewarded placement per instance;
 * each new load of a type replaces the previous state of that type.
 */
public class Unity {

    /**
     * Activity passed to UnityAds.show; set by onActivityCreate and overwritten by every
     * interstitial or rewarded load whose placement is ready.
     */
    private Activity mActivity;
    /**
     * Read by the registered Unity listener when each event arrives rather than captured, so
     * events reach the listener of the latest ready interstitial load; null until such a load.
     */
    private InternalInterstitialListener interstitialListener;
    /**
     * Same role as interstitialListener for rewarded videos; rewardedVideoShow also uses it to
     * report a show attempted while not ready.
     */
    private InternalRewardedVideosListener rewardedVideosListener;

    /**
     * The single live banner of this adapter; normal_bannerLoad destroys any previous one before
     * creating the next.
     */
    private BannerView bannerAd;

    /**
     * Placement of the latest ready interstitial load; the Unity listener filters events by it and
     * interstitialShow shows it. Until such a load it stays null and interstitialListener is null
     * too, so a not-ready show reports nothing.
     */
    private String interstitialSlotId;
    /**
     * Rewarded counterpart of interstitialSlotId, with the same null-until-loaded rule for
     * rewardedVideoShow.
     */
    private String rewardedVideosSlotId;
    // the placement last loaded or shown by any ad type: onUnityAdsError names none, so only its listener takes the error
    private static String lastSlotId;

    /**
     * Only stores the activity for later shows; a later interstitial or rewarded load can replace
     * it.
     */
    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK unity Ads onActivityCreate: " + activity);
        this.mActivity = activity;
    }

    /**
     * Destroys the current banner if there is one; the field keeps its reference, and the next
     * bannerLoad replaces it.
     */
    public void onActivityDestory(Activity activity) {
        SDKLog.i("Third SDK unity Ads onActivityDestory");
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /**
     * Initialization entry. On onError it fails with TEST_INIT_FAILED without calling UnityAds at
     * all; onNormal and onTimeout both run the real initialization.
     */
    public void initSdk(ProviderConfig config, ThirdSDKManager.HInitListener listener) {

        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> init");
                normal_initSdk(config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> init error");
                listener.onInitializationFailed(ADBoxErrorCodeEnum.TEST_INIT_FAILED, "Random test init failed.", AlriTraChannel.UNITY);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> init time out");
                normal_initSdk(config, listener);
            }
        });
    }

    /**
     * Calls UnityAds.initialize with the config's activity, app id and debug flag, records SDK and
     * adapter versions on the UNITY channel, then reports success at once. Success does not wait
     * for any Unity readiness event; failure is reported only when one of these calls throws.
     */
    private void normal_initSdk(ProviderConfig config, ThirdSDKManager.HInitListener listener) {
        try {
            SDKLog.i("Third SDK unity Ads init call Init()");
            UnityAds.initialize(config.getActivity(), config.getAppId(), config.isDebug());
            // Versions are recorded before the success callback, so anything reacting to that
            // callback already sees them.
            AlriTraChannel.UNITY.setSDKVersion(UnityConstant.SDK_VERSION);
            AlriTraChannel.UNITY.setAdapterVersion(UnityConstant.ADAPTER_VERSION);

            SDKLog.i("Third SDK unity Ads init success");
            listener.onInitializationSuccess(AlriTraChannel.UNITY);
        } catch (Exception e){
            SDKLog.i("Third SDK unity Ads init failed");
            e.printStackTrace();
            // The exception message can be null, and it is passed on as is.
            listener.onInitializationFailed(UnityErrorCodeEnum.UNITYADS_INIT_FAILED, e.getMessage(), AlriTraChannel.UNITY);
        }
    }

    /**
     * Banner entry with the same routing as initSdk; on onError the banner listener gets a load
     * failure with TEST_LOAD_BANNER_FAILED and no BannerView is created.
     */
    public void bannerLoad(final Activity activity, final AdConfig config, final String slotId, final InternalBannerListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load banner");
                normal_bannerLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load banner error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.UNITY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalBannerLoadFailure(internalAd, "Random test load banner failed.", ADBoxErrorCodeEnum.TEST_LOAD_BANNER_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load banner time out");
                normal_bannerLoad(activity, config, slotId, listener);
            }
        });
    }

    /**
     * Replaces any existing banner with a new BannerView for the placement, wires its events to
     * the internal banner listener and starts loading. The result arrives later through
     * onBannerLoaded or onBannerFailedToLoad; the config is only logged.
     */
    private void normal_bannerLoad(Activity activity, AdConfig config, final String slotId, final InternalBannerListener listener) {

        SDKLog.i("Third SDK unity Ads banner interval time: " + config.getBannerIntervalTime());

        // Destroying first keeps one BannerView per adapter; the old view's listener captured the
        // old slot id and listener, so it must not stay active next to the new one.
        if(bannerAd != null) {
            SDKLog.i("Third SDK unity Ads Banner destroy ");
            bannerAd.destroy();
        }

        // Fixed banner size, width 320 and height 50, whatever the config says.
        bannerAd = new BannerView(activity, slotId, new UnityBannerSize(320, 50));
        bannerAd.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                SDKLog.i("Third SDK unity Ads Banner onBannerLoaded");

                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.UNITY)
                        .withNetworkName("UNKNOWN")
                        .build();

                // The loaded view itself is passed along with the ad description, since this
                // adapter never attaches it to a layout.
                listener.onInternalBannerLoadSuccess(internalAd, bannerView);
            }

            @Override
            public void onBannerClick(BannerView bannerView) {
                SDKLog.i("Third SDK unity Ads Banner onBannerClick");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.UNITY)
                        .withNetworkName("UNKNOWN")
                        .build();

                listener.onInternalBannerClicked(internalAd);
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                // All banner callbacks build the ad description from the captured slotId and
                // report the network name as UNKNOWN.
                SDKLog.i("Third SDK unity Ads Banner onBannerFailedToLoad: errorMsg: " + bannerErrorInfo.errorMessage + ", errorCode: " + bannerErrorInfo.errorCode);

                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.UNITY)
                        .withNetworkName("UNKNOWN")
                        .build();

                // The message joins Unity's error message and error code with "::", while the
                // reported code is always the adapter's UNITYADS_LOAD_BANNER_FAILED.
                listener.onInternalBannerLoadFailure(internalAd, bannerErrorInfo.errorMessage + "::" + bannerErrorInfo.errorCode, UnityErrorCodeEnum.UNITYADS_LOAD_BANNER_FAILED);
            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {
                // Only logged; the internal listener is not told.
                SDKLog.i("Third SDK unity Ads Banner onBannerLeftApplication");
            }
        });

        SDKLog.i("Third SDK unity Ads Banner load ");
        bannerAd.load();
    }

    /**
     * Destroys rather than hides, so a banner shown again needs a new bannerLoad; the field still
     * points at the destroyed view until then.
     */
    public void bannerHide() {
        SDKLog.i("Third SDK unity Ads bannerHide");
        if(bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /**
     * Interstitial entry; the config is not passed on. On onError the listener gets a load failure
     * with TEST_LOAD_INTERS_FAILED and no Unity state changes.
     */
    public void interstitialLoad(final Activity activity, AdConfig config, final String slotId, final InternalInterstitialListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(activity, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.UNITY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalInterstitialLoadFailure(internalAd, "Random test load interstitial failed.", ADBoxErrorCodeEnum.TEST_LOAD_INTERS_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(activity, slotId, listener);
            }
        });
    }

    /**
     * Loading here means checking that Unity already has the placement ready; nothing is requested
     * from Unity. When ready, it stores the activity, slot and listener, replaces this type's
     * Unity listener and reports success at once. Otherwise it reports a load failure and leaves
     * the earlier stored state as it was.
     */
    private void normal_interstitialLoad(Activity activity,
                                         final String slotId,
                                         final InternalInterstitialListener listener) {

        // isReady is the only test, so a placement Unity has not cached yet fails here even if it
        // would become ready a moment later.
        if(UnityAds.isReady(slotId)) {

            mActivity = activity;
            // drop the listener registered by a previous interstitial load of another placement
            if (interstitialSlotId != null && !interstitialSlotId.equals(slotId)
                    && UnityListenerMap.getInstance().getIUnityAdsListenerFromMap(interstitialSlotId) != null) {
                UnityAds.removeListener(UnityListenerMap.getInstance().getIUnityAdsListenerFromMap(interstitialSlotId));
                UnityListenerMap.getInstance().setIUnityAdsListenerInMap(interstitialSlotId, null);
            }
            interstitialSlotId = slotId;
            // Set on load as well as on show, so Unity errors arriving before a show reach this
            // listener.
            lastSlotId = slotId;
            interstitialListener = listener;
            // drop the listener registered by a previous load of this placement
            if (UnityListenerMap.getInstance().getIUnityAdsListenerFromMap(slotId) != null) {

                SDKLog.i("Third SDK unity Ads interstitial listener map: " + UnityListenerMap.getInstance().getIUnityAdsListenerFromMap(slotId));
                UnityAds.removeListener(UnityListenerMap.getInstance().getIUnityAdsListenerFromMap(slotId));
                UnityListenerMap.getInstance().setIUnityAdsListenerInMap(slotId, null);
            } else {
                SDKLog.i("Third SDK unity Ads interstitial listener map: " + UnityListenerMap.getInstance().getIUnityAdsListenerFromMap(slotId));
            }

            // Unity delivers every placement's events to each added listener, so each callback
            // first compares the placement with interstitialSlotId.
            IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    // Ready events are only logged; load success was already reported
                    // synchronously.
                    if(placementId.equals(interstitialSlotId)) {
                        SDKLog.i("Third SDK unity Ads interstitial listener onUnityAdsReady: " + placementId);
                    }
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    if(placementId.equals(interstitialSlotId)) {
                        if (interstitialListener != null) {
                            SDKLog.i("Third SDK unity Ads interstitial listener onUnityAdsStart: " + placementId);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(placementId)
                                    .withChannel(AlriTraChannel.UNITY)
                                    .withNetworkName("UNKNOWN")
                                    .build();


                            // Built from placementId, which equals interstitialSlotId inside this
                            // check.
                            interstitialListener.onInternalInterstitialDisplayStarted(internalAd);
                        } else {
                            SDKLog.i("Third SDK unity Ads interstitial no listener onUnityAdsStart: " + placementId);
                        }
                    }
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                    if(placementId.equals(interstitialSlotId)) {
                        // COMPLETED fires DisplayCompleted then Closed; SKIPPED fires Closed only;
                        // ERROR fires DisplayError and no Closed. Any other state is ignored.
                        if (state == UnityAds.FinishState.COMPLETED) {

                            if (interstitialListener != null) {
                                SDKLog.i("Third SDK unity Ads interstitial listener onUnityAdsFinish: COMPLETED " + placementId);
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.UNITY)
                                        .withNetworkName("UNKNOWN")
                                        .build();


                                interstitialListener.onInternalInterstitialDisplayCompleted(internalAd);
                                interstitialListener.onInternalInterstitialClosed(internalAd);
                            } else {
                                SDKLog.i("Third SDK unity Ads interstitial no listener onUnityAdsFinish " + placementId + ", state:" + state);
                            }

                        } else if (state == UnityAds.FinishState.SKIPPED) {
                            SDKLog.i("Third SDK unity Ads interstitial no listener onUnityAdsFinish " + placementId + ", state:" + state);
                            if (interstitialListener != null) {
                                SDKLog.i("Third SDK unity Ads interstitial listener onUnityAdsFinish: SKIPPED " + placementId);
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.UNITY)
                                        .withNetworkName("UNKNOWN")
                                        .build();
                                interstitialListener.onInternalInterstitialClosed(internalAd);
                            } else {
                                SDKLog.i("Third SDK unity Ads interstitial no listener onUnityAdsFinish " + placementId + ", state:" + state);
                            }

                        } else if (state == UnityAds.FinishState.ERROR) {

                            if (interstitialListener != null) {
                                SDKLog.i("Third SDK unity Ads interstitial listener onUnityAdsFinish: ERROR " + placementId);
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.UNITY)
                                        .withNetworkName("UNKNOWN")
                                        .build();

                                interstitialListener.onInternalInterstitialDisplayError(internalAd, "UnityAds interstitial failed to show", UnityErrorCodeEnum.UNITYADS_SHOW_INTERS_FAILED);
                            } else {
                                SDKLog.i("Third SDK unity Ads interstitial no listener onUnityAdsFinish " + placementId + ", state:" + state);
                            }
                        }
                    }
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    SDKLog.i("Third SDK unity Ads interstitial listener onUnityAdsError " + message + ", error:" + error);
                    // Errors name no placement. Example: interstitial "A" is loaded, then rewarded
                    // "B", so lastSlotId is "B"; this check returns and only the rewarded listener
                    // handles the error. A later interstitialShow sets lastSlotId back to "A".
                    if (!interstitialSlotId.equals(lastSlotId)) {
                        return;
                    }
                    // Show and video player errors become display errors; every other error kind
                    // is reported as a load failure.
                    if (error == UnityAds.UnityAdsError.SHOW_ERROR || error == UnityAds.UnityAdsError.VIDEO_PLAYER_ERROR) {

                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.UNITY)
                                .withNetworkName("UNKNOWN")
                                .build();

                        interstitialListener.onInternalInterstitialDisplayError(internalAd, message, UnityErrorCodeEnum.UNITYADS_SHOW_INTERS_FAILED);
                    } else {

                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(slotId)
                                .withChannel(AlriTraChannel.UNITY)
                                .withNetworkName("UNKNOWN")
                                .build();

                        interstitialListener.onInternalInterstitialLoadFailure(internalAd, message, UnityErrorCodeEnum.UNITYADS_LOAD_INTERS_FAILED);
                    }
                }
            };

            // The map is keyed by placement id alone and shared with the rewarded path; this entry
            // lets the next load find and remove this listener.
            UnityListenerMap.getInstance().setIUnityAdsListenerInMap(slotId, unityAdsListener);
            UnityAds.addListener(unityAdsListener);

            SDKLog.i("Third SDK unity Ads interstitial load ");

            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.UNITY)
                    .withNetworkName("UNKNOWN")
                    .build();

            // Reported only after the listener is added, so Unity events from a following show
            // already have a receiver.
            listener.onInternalInterstitialLoadSuccess(internalAd);
        } else {

            // The log text is fixed; Unity's own reason for not being ready is not available here.
            SDKLog.i("Third SDK unity Ads interstitial load failed, ErrorMsg: UnityAds interstitial failed to load,ErrorCode: 1200003");

            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.UNITY)
                    .withNetworkName("UNKNOWN")
                    .build();

            // Same fixed message and UNITYADS_LOAD_INTERS_FAILED code for every not-ready case.
            listener.onInternalInterstitialLoadFailure(internalAd, "UnityAds interstitial failed to load", UnityErrorCodeEnum.UNITYADS_LOAD_INTERS_FAILED);
        }
    }

    /**
     * Shows the placement of the last ready interstitial load on mActivity if Unity still reports
     * it ready; the outcome then arrives through the registered listener. If not ready, a display
     * error with UNITYADS_SHOW_INTERS_NO_LOAD goes to the stored listener, or nothing happens when
     * no load has stored one.
     */
    public void interstitialShow() {
        if(UnityAds.isReady(interstitialSlotId)) {

            SDKLog.i("Third SDK unity Ads interstitial call Show()");
            // Points Unity errors raised during this show at the interstitial listener rather than
            // at a rewarded placement loaded later.
            lastSlotId = interstitialSlotId;
            UnityAds.show(mActivity, interstitialSlotId);
        } else {
            if(interstitialListener != null) {
                SDKLog.i("Third SDK unity Ads interstitial not load(No Ready)");

                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(interstitialSlotId)
                        .withChannel(AlriTraChannel.UNITY)
                        .withNetworkName("UNKNOWN")
                        .build();

                interstitialListener.onInternalInterstitialDisplayError(internalAd, "UnityAds interstitial not load(No Ready)", UnityErrorCodeEnum.UNITYADS_SHOW_INTERS_NO_LOAD);
            }
        }
    }

    /**
     * Rewarded video entry; the config is not passed on. On onError the listener gets a load
     * failure with TEST_LOAD_REWARD_FAILED.
     */
    public void rewardedVideoLoad(final Activity activity, AdConfig config, final String slotId, final InternalRewardedVideosListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedVideoLoad(activity, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load rewardedVideo error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.UNITY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalRewardedVideoLoadFailure(internalAd, "Random test load rewardedVideo failed.", ADBoxErrorCodeEnum.TEST_LOAD_REWARD_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK unity Ads ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedVideoLoad(activity, slotId, listener);
            }
        });
    }

    /**
     * Mirrors normal_interstitialLoad for rewarded videos: success only if Unity already has the
     * placement ready. It then stores the activity, listener and slot, swaps in a new Unity
     * listener and reports success synchronously; otherwise it reports a load failure.
     */
    private void normal_rewardedVideoLoad(Activity activity, final String slotId, final InternalRewardedVideosListener listener) {
        if(UnityAds.isReady(slotId)) {

            mActivity = activity;
            // Stored only in the ready branch, so a failed load keeps the previous listener for a
            // pending show.
            rewardedVideosListener = listener;
            // drop the listener registered by a previous rewarded video load of another placement
            if (rewardedVideosSlotId != null && !rewardedVideosSlotId.equals(slotId)
                    && UnityListenerMap.getInstance().getIUnityAdsListenerFromMap(rewardedVideosSlotId) != null) {
                UnityAds.removeListener(UnityListenerMap.getInstance().getIUnityAdsListenerFromMap(rewardedVideosSlotId));
                UnityListenerMap.getInstance().setIUnityAdsListenerInMap(rewardedVideosSlotId, null);
            }
            rewardedVideosSlotId = slotId;
            // Set on load so that errors Unity raises before the show go to this rewarded
            // listener.
            lastSlotId = slotId;

            // drop the listener registered by a previous load of this placement
            if(UnityListenerMap.getInstance().getIUnityAdsListenerFromMap(slotId) != null) {

                SDKLog.i("Third SDK unity Ads rewardedVideo listener map: " + UnityListenerMap.getInstance().getIUnityAdsListenerFromMap(slotId));
                UnityAds.removeListener(UnityListenerMap.getInstance().getIUnityAdsListenerFromMap(slotId));
                UnityListenerMap.getInstance().setIUnityAdsListenerInMap(slotId, null);

            } else {
                SDKLog.i("Third SDK unity Ads rewardedVideo listener map: " + UnityListenerMap.getInstance().getIUnityAdsListenerFromMap(slotId));
            }

            // Receives events for every placement, so each callback filters on
            // rewardedVideosSlotId.
            IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    // Ready events are only logged; load success was already reported.
                    if(placementId.equals(rewardedVideosSlotId)) {
                        SDKLog.i("Third SDK unity Ads rewardedVideo listener onUnityAdsReady: " + placementId);
                    }
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                    if(placementId.equals(rewardedVideosSlotId)) {

                        if(rewardedVideosListener != null) {
                            SDKLog.i("Third SDK unity Ads rewardedVideo listener onUnityAdsStart: " + placementId);

                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(placementId)
                                    .withChannel(AlriTraChannel.UNITY)
                                    .withNetworkName("UNKNOWN")
                                    .build();

                            rewardedVideosListener.onInternalRewardedVideoDisplayStarted(internalAd);
                        } else {
                            SDKLog.i("Third SDK unity Ads rewardedVideo no listener onUnityAdsStart: " + placementId);
                        }
                    }
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                    if(placementId.equals(rewardedVideosSlotId)) {

                        // COMPLETED fires DisplayCompleted, Rewarded and Closed in that order;
                        // SKIPPED fires Closed without Rewarded, so a skipped video grants
                        // nothing; ERROR fires DisplayError only.
                        if (state == UnityAds.FinishState.COMPLETED) {
                            if (rewardedVideosListener != null) {
                                SDKLog.i("Third SDK unity Ads rewardedVideo listener onUnityAdsFinish: COMPLETED " + placementId);

                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(placementId)
                                        .withChannel(AlriTraChannel.UNITY)
                                        .withNetworkName("UNKNOWN")
                                        .build();

                                rewardedVideosListener.onInternalRewardedVideoDisplayCompleted(internalAd);
                                rewardedVideosListener.onInternalRewardedVideoRewarded(internalAd);
                                rewardedVideosListener.onInternalRewardedVideoClosed(internalAd);
                            } else {
                                SDKLog.i("Third SDK unity Ads rewardedVideo no listener onUnityAdsFinish " + placementId + ", state:" + state);
                            }

                        } else if (state == UnityAds.FinishState.SKIPPED) {
                            SDKLog.i("Third SDK unity Ads rewardedVideo no listener onUnityAdsFinish " + placementId + ", state:" + state);
                            if (rewardedVideosListener != null) {
                                SDKLog.i("Third SDK unity Ads rewardedVideo listener onUnityAdsFinish: SKIPPED " + placementId);

                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(placementId)
                                        .withChannel(AlriTraChannel.UNITY)
                                        .withNetworkName("UNKNOWN")
                                        .build();

                                rewardedVideosListener.onInternalRewardedVideoClosed(internalAd);
                            } else {
                                SDKLog.i("Third SDK unity Ads rewardedVideo no listener onUnityAdsFinish " + placementId + ", state:" + state);
                            }
                        } else if (state == UnityAds.FinishState.ERROR) {

                            if (rewardedVideosListener != null) {
                                SDKLog.i("Third SDK unity Ads rewardedVideo listener onUnityAdsFinish: ERROR " + placementId);

                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(placementId)
                                        .withChannel(AlriTraChannel.UNITY)
                                        .withNetworkName("UNKNOWN")
                                        .build();

                                rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "UnityAds rewardedVideos failed to show", UnityErrorCodeEnum.UNITYADS_SHOW_REWARD_FAILED);
                            } else {
                                SDKLog.i("Third SDK unity Ads rewardedVideo no listener onUnityAdsFinish " + placementId + ", state:" + state);
                            }
                        }
                    }
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    SDKLog.i("Third SDK unity Ads rewardedVideo listener onUnityAdsError " + message + ", error:" + error);
                    // Same routing rule as the interstitial listener: it handles the error only
                    // while lastSlotId names its placement. Both listeners see every error, and
                    // this check keeps one of them from acting.
                    if (!rewardedVideosSlotId.equals(lastSlotId)) {
                        return;
                    }
                    // Show and video player errors are display errors with
                    // UNITYADS_SHOW_REWARD_FAILED; all others count as load failures with
                    // UNITYADS_LOAD_REWARD_FAILED.
                    if (error == UnityAds.UnityAdsError.SHOW_ERROR || error == UnityAds.UnityAdsError.VIDEO_PLAYER_ERROR) {

                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(rewardedVideosSlotId)
                                .withChannel(AlriTraChannel.UNITY)
                                .withNetworkName("UNKNOWN")
                                .build();

                        rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, message, UnityErrorCodeEnum.UNITYADS_SHOW_REWARD_FAILED);
                    } else {

                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(rewardedVideosSlotId)
                                .withChannel(AlriTraChannel.UNITY)
                                .withNetworkName("UNKNOWN")
                                .build();

                        rewardedVideosListener.onInternalRewardedVideoLoadFailure(internalAd, message, UnityErrorCodeEnum.UNITYADS_LOAD_REWARD_FAILED);
                    }
                }
            };

            // Keyed by placement id in the same map as interstitials, so the next rewarded load
            // can find and remove this listener.
            UnityListenerMap.getInstance().setIUnityAdsListenerInMap(slotId, unityAdsListener);
            UnityAds.addListener(unityAdsListener);

            SDKLog.i("Third SDK unity Ads rewardedVideo load ");

            // rewardedVideosSlotId already equals slotId here, since it was assigned above.
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(rewardedVideosSlotId)
                    .withChannel(AlriTraChannel.UNITY)
                    .withNetworkName("UNKNOWN")
                    .build();

            listener.onInternalRewardedVideoLoadSuccess(internalAd);
        } else {
            // The log text is fixed; no reason from Unity is available when isReady is false.
            SDKLog.i("Third SDK unity Ads rewardedVideo load failed, ErrorMsg: UnityAds rewardedVideos failed to load,ErrorCode: 1200006");

            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.UNITY)
                    .withNetworkName("UNKNOWN")
                    .build();

            listener.onInternalRewardedVideoLoadFailure(internalAd, "UnityAds rewardedVideos failed to load", UnityErrorCodeEnum.UNITYADS_LOAD_REWARD_FAILED);
        }
    }

    /**
     * Shows the stored rewarded placement on mActivity if Unity still reports it ready; completion
     * and reward arrive through the registered listener. If not ready, a display error with
     * UNITYADS_SHOW_REWARD_NO_LOAD goes to the stored listener, or nothing happens before any
     * ready load.
     */
    public void rewardedVideoShow() {
        if(UnityAds.isReady(rewardedVideosSlotId)) {

            SDKLog.i("Third SDK unity Ads rewardedVideo call Show()");
            // Routes Unity errors during this show to the rewarded listener, even if an
            // interstitial was loaded after this placement.
            lastSlotId = rewardedVideosSlotId;
            UnityAds.show(mActivity, rewardedVideosSlotId);
        } else {
            if(rewardedVideosListener != null) {
                SDKLog.i("Third SDK unity Ads rewardedVideos not load(No Ready)");

                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(rewardedVideosSlotId)
                        .withChannel(AlriTraChannel.UNITY)
                        .withNetworkName("UNKNOWN")
                        .build();

                rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "UnityAds rewardedVideos not load(No Ready)", UnityErrorCodeEnum.UNITYADS_SHOW_REWARD_NO_LOAD);
            }
        }
    }

    /**
     * Splash is unsupported: it fails synchronously with NO_SUPPORT_ADTYPE, and the activity and
     * config are unused.
     */
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener listener) {
        SDKLog.i("Third SDK unity Ads splash error: not support adtype");

        InternalAd internalAd = new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.UNITY)
                .withNetworkName("UNKNOWN")
                .build();

        listener.onInternalSplashError(internalAd, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * Native feed is unsupported: it fails synchronously with NO_SUPPORT_ADTYPE, and the activity
     * and config are unused.
     */
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener listener) {
        SDKLog.i("Third SDK unity Ads nativeFeed error: not support adtype");

        InternalAd internalAd = new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.UNITY)
                .withNetworkName("UNKNOWN")
                .build();

        listener.onInternalNativeFeedLoadFailure(internalAd, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }
}
