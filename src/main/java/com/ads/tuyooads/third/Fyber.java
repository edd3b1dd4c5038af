/*
 * Adapts the Inneractive ad library to this program's internal listener interfaces for banner,
 * interstitial, rewarded video and native-feed ads, and reports splash as unsupported. Each public
 * load method goes through ADBoxRandomTest.randomTest. Its onNormal and onTimeout branches both
 * run the matching normal_ load, while onError reports a test failure to the listener without
 * touching the library. A normal_ load destroys the previous spot of its kind, creates a new spot
 * holding one unit controller and requests an ad, and the spot's request listener turns library
 * results into InternalAd callbacks. Interstitial and rewarded video keep their activity, slot id
 * and listener in fields so a later show call can find them, whereas banner and native feed bind
 * the ad into a fresh FrameLayout handed over on load success.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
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
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;

/**
 * Holds at most one live spot per ad kind. Every normal_ load destroys the spot of its own kind
 * before creating a new one, and every hide method destroys and nulls it, so the fields never
 * point at a spot that has already been destroyed.
 */
public class Fyber {

    /**
     * Activity that interstitialShow and rewardedVideoShow pass to the library. Both
     * normal_interstitialLoad and normal_rewardedVideoLoad write it, so whichever fullscreen load
     * ran last decides the activity used by either show.
     */
    private Activity mActivity;

    /**
     * Slot id from the latest rewarded load. The show callbacks read it only when they fire, so a
     * newer load changes what an ad already on screen reports.
     */
    private String rewardedVideoSlotId;
    /**
     * Listener from the latest rewarded load. rewardedVideoShow reports nothing at all while this
     * is still null.
     */
    private InternalRewardedVideosListener rewardedVideosListener;

    /**
     * Slot id from the latest interstitial load. Like the rewarded fields, it is read when each
     * show callback fires rather than when show is called.
     */
    private String interstitialSlotId;
    /**
     * Listener from the latest interstitial load. interstitialShow checks it before anything else
     * and stays silent when it is null.
     */
    private InternalInterstitialListener interstitialListener;

    /**
     * Makes onInternalBannerImpression fire at most once per banner load. It is cleared in
     * normal_bannerLoad and set on the first impression that carries data.
     */
    private boolean isBannerShow;
    /**
     * Makes only the first request callback of a banner load reach the listener, whether that
     * callback is success or failure. normal_bannerLoad clears it just before the new request.
     */
    private boolean isBannerLoad;

    /**
     * Current banner spot. bannerHide and the next banner load destroy it and set it to null.
     */
    private InneractiveAdSpot bannerSpot;
    /**
     * Container given to the banner listener on load success. The next banner load empties it and
     * detaches it from its parent, and a new container is built on each success instead of reusing
     * this one.
     */
    private FrameLayout bannerFrameLayout;
    private InneractiveAdSpot interstitialSpot;
    /**
     * Current rewarded spot. rewardedVideoShow requires it to be non-null and ready before it
     * shows anything.
     */
    private InneractiveAdSpot rewardedVideoSpot;
    private InneractiveAdSpot nativeFeedSpot;
    /**
     * Container given to the native-feed listener on load success. It is detached on the next
     * native-feed load in the same way as the banner container.
     */
    private FrameLayout nativeFeedFrameLayout;

    /**
     * Only logs. The activity is not stored here; mActivity is set by the fullscreen loads.
     */
    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK fyber onActivityCreate: " + activity);
    }

    /**
     * Only logs. No spot is destroyed here, so existing spots stay alive until their hide method
     * or their next load runs.
     */
    public void onActivityDestory() {
        SDKLog.i("Third SDK fyber onActivityDestory");
    }

    /**
     * regular progress for initializing sdk
     */
    private void normal_init(final ProviderConfig config, final ThirdSDKManager.HInitListener listener) {
        // Any exception thrown by initialize or setLogLevel goes to the catch block. The listener
        // is then told FYBER_INIT_FAILED with the exception's message, so it receives exactly one
        // callback from this method.
        try {
            SDKLog.i("Third SDK fyber init call Init()");
            InneractiveAdManager.initialize(config.getActivity(), config.getAppId());
            // The library's log level is changed only in debug configurations. Otherwise the
            // library's own default stays in effect.
            if (config.isDebug()) {
                InneractiveAdManager.setLogLevel(2);
            }
            SDKLog.i("Third SDK fyber init success");
            // The SDK and adapter versions are stored on the channel before the success callback.
            // Code reacting to onInitializationSuccess can therefore read them.
            AlriTraChannel.FYBER.setSDKVersion("7.5.4");
            AlriTraChannel.FYBER.setAdapterVersion("1.8.0.0");
            listener.onInitializationSuccess(AlriTraChannel.FYBER);
        }
        catch (Exception e) {
            e.printStackTrace();
            SDKLog.i("Third SDK fyber init failed");
            listener.onInitializationFailed(FyberErrorCodeEnum.FYBER_INIT_FAILED, e.getMessage(), AlriTraChannel.FYBER);
        }
    }

    /**
     * Both onNormal and onTimeout run the real initialization. onError reports TEST_INIT_FAILED to
     * the listener and never calls the library.
     */
    public void init(final ProviderConfig config, final ThirdSDKManager.HInitListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> init");
                normal_init(config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> init error");
                listener.onInitializationFailed(ADBoxErrorCodeEnum.TEST_INIT_FAILED, "Random test init failed.", AlriTraChannel.FYBER);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> init time out");
                normal_init(config, listener);
            }
        });
    }

    /**
     * Banner
     */
    private void normal_bannerLoad(final Activity activity, AdConfig adConfig, final String slotId, final InternalBannerListener listener) {
        // adConfig is used only for this log line in the banner path.
        SDKLog.i("Third SDK fyber banner interval time: " + adConfig.getBannerIntervalTime());
        // The previous banner spot is destroyed and dropped first, so bannerSpot, which the new
        // request listener reads, refers only to the spot created for this request.
        if (bannerSpot != null) {
            SDKLog.i("Third SDK fyber banner call Destroy()");
            bannerSpot.destroy();
            bannerSpot = null;
        }
        // The old container is only detached here, never reused. A new FrameLayout replaces it
        // when the new request succeeds.
        if (bannerFrameLayout != null) {
            //when recycling the view, the frameLayout may have child views, so we need to remove child views first
            if (bannerFrameLayout.getChildCount() > 0) {
                SDKLog.i("remove allViews from the parent");
                bannerFrameLayout.removeAllViews();
            }
            //after removing child views, the frameLayout may have a parent view, so we need to detach it from the parent view
            if (bannerFrameLayout.getParent() != null) {
                SDKLog.i("remove frameLayout from the parent");
                ((FrameLayout) bannerFrameLayout.getParent()).removeView(bannerFrameLayout);
            }
        }
        // Both flags are cleared before the new request, so this load can report once and its
        // banner can count one impression. A stale true value would silence every callback of the
        // new load.
        isBannerLoad = false;
        isBannerShow = false;
        // The new spot gets a single ad-view unit controller. The later cast of the selected
        // controller relies on this.
        bannerSpot = InneractiveAdSpotManager.get().createSpot();
        final InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
        bannerSpot.addUnitController(controller);
        bannerSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
                // The first request callback wins. For example, if a failure has already set
                // isBannerLoad, a later success is ignored, and the reverse also holds.
                if (!isBannerLoad) {
                    isBannerLoad = true;
                    // Readiness is read from the bannerSpot field, not the adSpot argument. When
                    // the spot is not ready, only a log line is written, and because the flag is
                    // already set, no later request callback of this load reaches the listener.
                    if (bannerSpot.isReady()) {
                        SDKLog.i("Third SDK fyber banner onInneractiveSuccessfulAdRequest");
                        // The cast holds because the only controller added to this spot is an
                        // InneractiveAdViewUnitController.
                        InneractiveAdViewUnitController selectedUnitController = (InneractiveAdViewUnitController) bannerSpot.getSelectedUnitController();
                        selectedUnitController.setEventsListener(new InneractiveAdViewEventsListenerWithImpressionData() {
                            @Override
                            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
                                SDKLog.i("Third SDK fyber banner onAdImpression ImpressionData " + impressionData.toString());
                                if (!isBannerShow) {
                                    isBannerShow = true;
                                    InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                                    listener.onInternalBannerImpression(internalAd);
                                }
                            }

                            @Override
                            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                                SDKLog.i("Third SDK fyber banner onAdImpression");
                            }

                            @Override
                            public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                                SDKLog.i("Third SDK fyber banner onAdClicked");
                                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                                listener.onInternalBannerClicked(internalAd);
                            }

                            @Override
                            public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                                SDKLog.i("Third SDK fyber banner onAdWillCloseInternalBrowser");
                            }

                            @Override
                            public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                                SDKLog.i("Third SDK fyber banner onAdWillOpenExternalApp");
                            }

                            @Override
                            public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                                SDKLog.i("Third SDK fyber banner onAdEnteredErrorState");
                                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                                listener.onInternalBannerImpressionFailure(internalAd, adDisplayError.getMessage(), FyberErrorCodeEnum.FYBER_SHOW_BANNER_FAILED);
                            }

                            @Override
                            public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
                                SDKLog.i("Third SDK fyber banner onAdExpanded");
                            }

                            @Override
                            public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
                                SDKLog.i("Third SDK fyber banner onAdResized");
                            }

                            @Override
                            public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
                                SDKLog.i("Third SDK fyber banner onAdCollapsed");
                            }
                        });
                        // A fresh container is bound to the selected controller before it is
                        // handed to the listener. The listener therefore receives the view that
                        // the ad is rendered into.
                        bannerFrameLayout = new FrameLayout(activity);
                        selectedUnitController.bindView(bannerFrameLayout);
                        InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                        listener.onInternalBannerLoadSuccess(internalAd, bannerFrameLayout);
                    } else {
                        SDKLog.i("Third SDK fyber banner onInneractiveSuccessfulAdRequest not ready");
                    }
                }
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                SDKLog.i("Third SDK fyber banner onInneractiveFailedAdRequest with error: " + inneractiveErrorCode.toString());
                if (!isBannerLoad) {
                    isBannerLoad = true;
                    InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                    listener.onInternalBannerLoadFailure(internalAd, inneractiveErrorCode.toString(), FyberErrorCodeEnum.FYBER_LOAD_BANNER_FAILED);
                }
            }
        });
        // The banner request carries only the slot id. Unlike the fullscreen requests, it does not
        // mute video.
        InneractiveAdRequest request = new InneractiveAdRequest(slotId);
        SDKLog.i("Third SDK fyber banner call Load()");
        bannerSpot.requestAd(request);
    }

    /**
     * On onError, a load failure with TEST_LOAD_BANNER_FAILED is reported without creating a spot.
     * The other two branches run normal_bannerLoad.
     */
    public void bannerLoad(final Activity activity, final AdConfig adConfig, final String slotId, final InternalBannerListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> load banner");
                normal_bannerLoad(activity, adConfig, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> load banner error");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                listener.onInternalBannerLoadFailure(internalAd, "Random test load banner failed.", ADBoxErrorCodeEnum.TEST_LOAD_BANNER_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> load banner time out");
                normal_bannerLoad(activity, adConfig, slotId, listener);
            }
        });

    }

    /**
     * Destroys only the spot. bannerFrameLayout and both flags stay as they are until the next
     * normal_bannerLoad detaches the layout and resets the flags.
     */
    public void bannerHide() {
        SDKLog.i("Third SDK fyber bannerHide");
        if (bannerSpot != null) {
            bannerSpot.destroy();
            bannerSpot = null;
        }
    }

    /**
     * Interstitial
     */
    private void normal_interstitialLoad(Activity activity, final String slotId, final InternalInterstitialListener listener) {
        // Any earlier interstitial spot is destroyed, so a later interstitialShow works only with
        // the spot from this load.
        if (interstitialSpot != null) {
            SDKLog.i("Third SDK fyber interstitial call Destroy()");
            interstitialSpot.destroy();
            interstitialSpot = null;
        }
        // These fields are saved for interstitialShow. mActivity is also written by the rewarded
        // load, so the two fullscreen kinds share one activity.
        mActivity = activity;
        interstitialSlotId = slotId;
        interstitialListener = listener;
        interstitialSpot = InneractiveAdSpotManager.get().createSpot();
        final InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
        interstitialSpot.addUnitController(controller);
        // Unlike the banner, this listener has no flag, so every request callback is forwarded as
        // it arrives.
        interstitialSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                SDKLog.i("Third SDK fyber interstitial onInneractiveSuccessfulAdRequest");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                listener.onInternalInterstitialLoadSuccess(internalAd);
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                SDKLog.i("Third SDK fyber interstitial onInneractiveFailedAdRequest errorMsg: " + inneractiveErrorCode.toString());
                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                listener.onInternalInterstitialLoadFailure(internalAd, inneractiveErrorCode.toString(), FyberErrorCodeEnum.FYBER_LOAD_INTERS_FAILED);
            }
        });
        InneractiveAdRequest request = new InneractiveAdRequest(slotId);
        // The interstitial request asks for muted video.
        request.setMuteVideo(true);
        SDKLog.i("Third SDK fyber interstitial call Load()");
        interstitialSpot.requestAd(request);
    }

    /**
     * On onError, TEST_LOAD_INTERS_FAILED is reported without touching the library. Otherwise
     * normal_interstitialLoad runs with the same activity, slot and listener.
     */
    public void interstitialLoad(final Activity activity, AdConfig adConfig, final String slotId, final InternalInterstitialListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(activity, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                listener.onInternalInterstitialLoadFailure(internalAd, "Random test load interstitial failed.", ADBoxErrorCodeEnum.TEST_LOAD_INTERS_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(activity, slotId, listener);
            }
        });
    }

    /**
     * Requires an earlier interstitial load whose spot is still alive and ready. The events and
     * video listeners are attached here at show time, not at load time.
     */
    public void interstitialShow() {
        // Fails if any of four conditions holds: no listener, no activity, no spot, or a spot that
        // is not ready. For example, after interstitialHide the spot is null, so this branch
        // reports FYBER_SHOW_INTERS_NO_LOAD, provided a listener was stored.
        if (interstitialListener == null || mActivity == null || interstitialSpot == null || !interstitialSpot.isReady()) {
            SDKLog.i("Third SDK fyber interstitial not load(No Ready)");
            if (interstitialListener != null) {
                InternalAd internalAd = new InternalAd.Builder().withSoltId(interstitialSlotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                interstitialListener.onInternalInterstitialDisplayError(internalAd, "Fyber interstitial not load(No Ready)", FyberErrorCodeEnum.FYBER_SHOW_INTERS_NO_LOAD);
            }
            return;
        }
        // The cast holds because the interstitial spot was given only an
        // InneractiveFullscreenUnitController.
        InneractiveFullscreenUnitController inneractiveFullscreenUnitController = (InneractiveFullscreenUnitController) interstitialSpot.getSelectedUnitController();
        inneractiveFullscreenUnitController.setEventsListener(new InneractiveFullscreenAdEventsListenerWithImpressionData() {
            @Override
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
                SDKLog.i("Third SDK fyber interstitial onAdImpression ImpressionData " + impressionData.toString());
                InternalAd internalAd = new InternalAd.Builder().withSoltId(interstitialSlotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                interstitialListener.onInternalInterstitialDisplayStarted(internalAd);
            }

            @Override
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                SDKLog.i("Third SDK fyber interstitial onAdImpression");
            }

            @Override
            public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                SDKLog.i("Third SDK fyber interstitial onAdDismissed");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(interstitialSlotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                interstitialListener.onInternalInterstitialClosed(internalAd);
            }

            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                SDKLog.i("Third SDK fyber interstitial onAdEnteredErrorState errorMsg: " + adDisplayError.getMessage());
                InternalAd internalAd = new InternalAd.Builder().withSoltId(interstitialSlotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                interstitialListener.onInternalInterstitialDisplayError(internalAd, adDisplayError.getMessage(), FyberErrorCodeEnum.FYBER_SHOW_INTERS_FAILED);
            }

            @Override
            public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                SDKLog.i("Third SDK fyber interstitial onAdClicked");

                InternalAd internalAd = new InternalAd.Builder().withSoltId(interstitialSlotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                interstitialListener.onInternalInterstitialClicked(internalAd);
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                SDKLog.i("Third SDK fyber interstitial onAdWillOpenExternalApp");
            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                SDKLog.i("Third SDK fyber interstitial onAdWillCloseInternalBrowser");
            }
        });
        // A new video content controller is created and added on each show. Completion can only be
        // observed through it, not through the events listener above.
        InneractiveFullscreenVideoContentController videoContentController = new InneractiveFullscreenVideoContentController();
        videoContentController.setEventsListener(new VideoContentListener() {
            @Override
            public void onProgress(int total, int position) {
                SDKLog.i("Third SDK fyber interstitial onProgress: total time = " + total + " position = " + position);
            }

            @Override
            public void onCompleted() {
                SDKLog.i("Third SDK fyber interstitial onCompleted");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(interstitialSlotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                interstitialListener.onInternalInterstitialDisplayCompleted(internalAd);
            }

            @Override
            public void onPlayerError() {
                SDKLog.i("Third SDK fyber interstitial onPlayerError");
            }
        });
        inneractiveFullscreenUnitController.addContentController(videoContentController);
        SDKLog.i("Third SDK fyber interstitial call Show()");
        // The ad is shown on mActivity, which may come from a later rewarded load rather than from
        // the interstitial load itself.
        inneractiveFullscreenUnitController.show(mActivity);
    }

    /**
     * Destroys the spot but leaves the stored listener, slot id and activity in place. A later
     * show then fails the readiness check and reports FYBER_SHOW_INTERS_NO_LOAD to that listener.
     */
    public void interstitialHide() {
        SDKLog.i("Third SDK fyber interstitialHide");
        if (interstitialSpot != null) {
            interstitialSpot.destroy();
            interstitialSpot = null;
        }
    }

    /**
     * RewardedVideo
     */
    private void normal_rewardedVideoLoad(Activity activity, AdConfig adConfig, final String slotId, final InternalRewardedVideosListener listener) {
        // Any previous rewarded spot is destroyed, so a new load always replaces the old one.
        if (rewardedVideoSpot != null) {
            SDKLog.i("Third SDK fyber rewardedVideo call Destroy()");
            rewardedVideoSpot.destroy();
            rewardedVideoSpot = null;
        }
        // These fields are saved for rewardedVideoShow. This is the same mActivity that the
        // interstitial path writes.
        mActivity = activity;
        rewardedVideoSlotId = slotId;
        rewardedVideosListener = listener;
        rewardedVideoSpot = InneractiveAdSpotManager.get().createSpot();
        final InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
        rewardedVideoSpot.addUnitController(controller);
        // Every request callback is forwarded, with no once-only flag.
        rewardedVideoSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                SDKLog.i("Third SDK fyber rewardedVideo onInneractiveSuccessfulAdRequest");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                listener.onInternalRewardedVideoLoadSuccess(internalAd);
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                SDKLog.i("Third SDK fyber rewardedVideo onInneractiveFailedAdRequest errorMsg: " + inneractiveErrorCode.toString());
                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                listener.onInternalRewardedVideoLoadFailure(internalAd, inneractiveErrorCode.toString(), FyberErrorCodeEnum.FYBER_LOAD_REWARD_FAILED);
            }
        });
        InneractiveAdRequest request = new InneractiveAdRequest(slotId);
        // The rewarded request also asks for muted video.
        request.setMuteVideo(true);
        SDKLog.i("Third SDK fyber rewardedVideo call Load()");
        rewardedVideoSpot.requestAd(request);
    }

    /**
     * On onError, TEST_LOAD_REWARD_FAILED is reported without creating a spot. onNormal and
     * onTimeout run normal_rewardedVideoLoad.
     */
    public void rewardedVideoLoad(final Activity activity, final AdConfig adConfig, final String slotId, final InternalRewardedVideosListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedVideoLoad(activity, adConfig, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> load rewardedVideo error");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                listener.onInternalRewardedVideoLoadFailure(internalAd, "Random test load rewardedVideo failed.", ADBoxErrorCodeEnum.TEST_LOAD_REWARD_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedVideoLoad(activity, adConfig, slotId, listener);
            }
        });
    }

    /**
     * Uses the same flow as interstitialShow. It checks the stored listener, activity and spot,
     * then attaches the events and video listeners and shows the ad on mActivity.
     */
    public void rewardedVideoShow() {
        // If any check fails, FYBER_SHOW_REWARD_NO_LOAD is reported, but only when a listener is
        // stored. Otherwise the call returns after logging.
        if (rewardedVideosListener == null || mActivity == null || rewardedVideoSpot == null || !rewardedVideoSpot.isReady()) {
            SDKLog.i("Third SDK fyber rewardedVideo not load(No Ready)");
            if (rewardedVideosListener != null) {
                InternalAd internalAd = new InternalAd.Builder().withSoltId(rewardedVideoSlotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "Fyber rewardedVideos not load(No Ready)", FyberErrorCodeEnum.FYBER_SHOW_REWARD_NO_LOAD);
            }
            return;
        }
        // The cast holds because the rewarded spot was given only an
        // InneractiveFullscreenUnitController.
        InneractiveFullscreenUnitController inneractiveFullscreenUnitController = (InneractiveFullscreenUnitController) rewardedVideoSpot.getSelectedUnitController();
        inneractiveFullscreenUnitController.setEventsListener(new InneractiveFullscreenAdEventsListenerWithImpressionData() {
            @Override
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
                SDKLog.i("Third SDK fyber rewardedVideo onAdImpression ImpressionData " + impressionData.toString());
                InternalAd internalAd = new InternalAd.Builder().withSoltId(rewardedVideoSlotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                rewardedVideosListener.onInternalRewardedVideoDisplayStarted(internalAd);
            }

            @Override
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                SDKLog.i("Third SDK fyber rewardedVideo onAdImpression");
            }

            @Override
            public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                SDKLog.i("Third SDK fyber rewardedVideo onAdDismissed");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(rewardedVideoSlotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                rewardedVideosListener.onInternalRewardedVideoClosed(internalAd);
            }

            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                SDKLog.i("Third SDK fyber rewardedVideo onAdEnteredErrorState errorMsg: " + adDisplayError.getMessage());
                InternalAd internalAd = new InternalAd.Builder().withSoltId(rewardedVideoSlotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, adDisplayError.getMessage(), FyberErrorCodeEnum.FYBER_SHOW_REWARD_FAILED);
            }

            @Override
            public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                SDKLog.i("Third SDK fyber rewardedVideo onAdClicked");

                InternalAd internalAd = new InternalAd.Builder().withSoltId(rewardedVideoSlotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                rewardedVideosListener.onInternalRewardedVideoClicked(internalAd);
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                SDKLog.i("Third SDK fyber rewardedVideo onAdWillOpenExternalApp");
            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                SDKLog.i("Third SDK fyber rewardedVideo onAdWillCloseInternalBrowser");
            }
        });
        // The reward depends on this content controller's completion callback, so it must be added
        // before show is called.
        InneractiveFullscreenVideoContentController videoContentController = new InneractiveFullscreenVideoContentController();
        videoContentController.setEventsListener(new VideoContentListener() {
            @Override
            public void onProgress(int total, int position) {
                SDKLog.i("Third SDK fyber rewardedVideo onProgress: total time = " + total + " position = " + position);
            }

            @Override
            public void onCompleted() {
                SDKLog.i("Third SDK fyber rewardedVideo onCompleted");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(rewardedVideoSlotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                rewardedVideosListener.onInternalRewardedVideoDisplayCompleted(internalAd);
                rewardedVideosListener.onInternalRewardedVideoRewarded(internalAd);
            }

            @Override
            public void onPlayerError() {
                SDKLog.i("Third SDK fyber rewardedVideo onPlayerError");
            }
        });
        inneractiveFullscreenUnitController.addContentController(videoContentController);
        SDKLog.i("Third SDK fyber rewardedVideo call Show()");
        inneractiveFullscreenUnitController.show(mActivity);
    }

    /**
     * Destroys the rewarded spot. The listener and slot id remain, so a following show reports
     * FYBER_SHOW_REWARD_NO_LOAD.
     */
    public void rewardedVideoHide() {
        SDKLog.i("Third SDK fyber rewardedVideoHide");
        if (rewardedVideoSpot != null) {
            rewardedVideoSpot.destroy();
            rewardedVideoSpot = null;
        }
    }

    /**
     * Splash
     */
    public void splashLoad(Activity activity, AdConfig adConfig, String slotId, InternalSplashListener listener) {
        // Splash is rejected immediately and synchronously with NO_SUPPORT_ADTYPE. No spot is
        // created and ADBoxRandomTest is not consulted.
        SDKLog.i("Third SDK fyber splash error: not support adtype");
        listener.onInternalSplashError(new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build(), "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * NativeFeed
     */
    private void normal_nativeFeedLoad(final Activity activity, AdConfig adConfig, final String slotId, final InternalNativeFeedListener listener) {
        // Mirrors the banner load, but without isBannerLoad or isBannerShow style flags. Every
        // request callback and every impression is forwarded.
        if (nativeFeedSpot != null) {
            SDKLog.i("Third SDK fyber nativeFeed call Destroy()");
            nativeFeedSpot.destroy();
            nativeFeedSpot = null;
        }
        // The previous container is detached but not reused. A new one is created on success.
        if (nativeFeedFrameLayout != null) {
            //when recycling the view, the frameLayout may have child views, so we need to remove child views first
            if (nativeFeedFrameLayout.getChildCount() > 0) {
                SDKLog.i("remove allViews from the parent");
                nativeFeedFrameLayout.removeAllViews();
            }
            //after removing child views, the frameLayout may have a parent view, so we need to detach it from the parent view
            if (nativeFeedFrameLayout.getParent() != null) {
                SDKLog.i("remove frameLayout from the parent");
                ((FrameLayout) nativeFeedFrameLayout.getParent()).removeView(nativeFeedFrameLayout);
            }
        }
        nativeFeedSpot = InneractiveAdSpotManager.get().createSpot();
        // A single ad-view controller is added, which the cast of the selected controller later
        // relies on.
        final InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
        nativeFeedSpot.addUnitController(controller);
        nativeFeedSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
                // If the spot is not ready, only a log line is written and the listener gets no
                // callback for this request.
                if (nativeFeedSpot.isReady()) {
                    SDKLog.i("Third SDK fyber nativeFeed onInneractiveSuccessfulAdRequest");
                    InneractiveAdViewUnitController selectedUnitController = (InneractiveAdViewUnitController) nativeFeedSpot.getSelectedUnitController();
                    selectedUnitController.setEventsListener(new InneractiveAdViewEventsListenerWithImpressionData() {
                        @Override
                        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot, ImpressionData impressionData) {
                            SDKLog.i("Third SDK fyber nativeFeed onAdImpression ImpressionData" + impressionData.toString());
                            InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                            listener.onInternalNativeFeedImpression(internalAd);
                        }

                        @Override
                        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                            SDKLog.i("Third SDK fyber nativeFeed onAdImpression");
                        }

                        @Override
                        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                            // Every click is forwarded to the listener.
                            SDKLog.i("Third SDK fyber nativeFeed onAdClicked");
                            InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                            listener.onInternalNativeFeedClicked(internalAd);
                        }

                        @Override
                        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                            SDKLog.i("Third SDK fyber nativeFeed onAdWillCloseInternalBrowser");
                        }

                        @Override
                        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                            SDKLog.i("Third SDK fyber nativeFeed onAdWillOpenExternalApp");
                        }

                        @Override
                        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                            SDKLog.i("Third SDK fyber nativeFeed onAdEnteredErrorState");
                            InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                            listener.onInternalNativeFeedImpressionFailure(internalAd, adDisplayError.getMessage(), FyberErrorCodeEnum.FYBER_SHOW_NATIVEFEED_FAILED);
                        }

                        @Override
                        public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
                            SDKLog.i("Third SDK fyber nativeFeed onAdExpanded");
                        }

                        @Override
                        public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
                            SDKLog.i("Third SDK fyber nativeFeed onAdResized");
                        }

                        @Override
                        public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
                            SDKLog.i("Third SDK fyber nativeFeed onAdCollapsed");
                        }
                    });
                    // A new container is bound to the controller, then passed to the listener with
                    // the load success.
                    nativeFeedFrameLayout = new FrameLayout(activity);
                    selectedUnitController.bindView(nativeFeedFrameLayout);
                    InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                    listener.onInternalNativeFeedLoadSuccess(internalAd, nativeFeedFrameLayout);
                } else {
                    SDKLog.i("Third SDK fyber nativeFeed onInneractiveSuccessfulAdRequest not ready");
                }
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                SDKLog.i("Third SDK fyber nativeFeed onInneractiveFailedAdRequest with error: " + inneractiveErrorCode.toString());
                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                listener.onInternalNativeFeedLoadFailure(internalAd, inneractiveErrorCode.toString(), FyberErrorCodeEnum.FYBER_LOAD_NATIVEFEED_FAILED);
            }
        });
        // Like the banner request, this one carries only the slot id.
        InneractiveAdRequest request = new InneractiveAdRequest(slotId);
        SDKLog.i("Third SDK fyber nativeFeed call Load()");
        nativeFeedSpot.requestAd(request);
    }

    /**
     * onNormal and onTimeout run normal_nativeFeedLoad. onError reports a load failure straight to
     * the listener, with a numeric code instead of an enum constant, and the library is never
     * called.
     */
    public void nativeFeedLoad(final Activity activity, final AdConfig adConfig, final String slotId, final InternalNativeFeedListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> load nativeFeed");
                normal_nativeFeedLoad(activity, adConfig, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> load nativeFeed error");
                InternalAd internalAd = new InternalAd.Builder().withSoltId(slotId).withChannel(AlriTraChannel.FYBER).withNetworkName("UNKNOWN").build();
                listener.onInternalNativeFeedLoadFailure(internalAd, "Random test load rewardedVideo failed.", 100014);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK fyber ADBoxRandomTest >> load nativeFeed time out");
                normal_nativeFeedLoad(activity, adConfig, slotId, listener);
            }
        });
    }

    /**
     * Destroys only the spot. nativeFeedFrameLayout stays attached wherever the caller put it
     * until the next normal_nativeFeedLoad detaches it.
     */
    public void nativeFeedHide() {
        SDKLog.i("Third SDK fyber nativeFeedHide");
        if (nativeFeedSpot != null) {
            nativeFeedSpot.destroy();
            nativeFeedSpot = null;
        }
    }

}
