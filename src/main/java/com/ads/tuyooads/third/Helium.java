/*
 * Adapts the Helium SDK to the ad box's internal listeners for interstitial and rewarded video
 * ads; banner, splash and native feed loads fail at once as unsupported. Each ad goes through two
 * phases: a bidding request creates and loads one Helium ad per slot and answers the
 * header-bidding listener with the winning price, then a load call checks whether that cached ad
 * is ready. Per-slot bidding requests, ads and bid responses live in the HeliumAdMap singleton.
 * The last loaded ad, its listener, slot id and a pending-load flag sit in fields read by the show
 * methods and SDK callbacks.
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
import com.ads.tuyooads.model.BiddingRequest;
import com.ads.tuyooads.model.BiddingResponsed;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.utils.ADBoxRandomTest;
import com.ads.tuyooads.utils.SDKLog;
import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAdListener;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
import com.chartboost.heliumsdk.ad.HeliumRewardedAdListener;

import java.util.HashMap;

public class Helium {
    /**
     * Ad picked up by the most recent interstitial load; interstitialShow shows only this one, so
     * a later load for another slot replaces it.
     */
    private HeliumInterstitialAd heliumInterstitialAd;
    /**
     * Set when a load call finds the interstitial not yet cached, so the next successful didCache
     * reports load success and clears it; one flag serves every interstitial slot.
     */
    private boolean heliumInterstitialAdReadyToShow = false;
    /**
     * Listener and slot id of the most recent load that found a bidding request; interstitialShow
     * uses them to report a display error, and both stay null until such a load happens.
     */
    private InternalInterstitialListener interstitialListener;
    private String interstitialSlotId;

    /**
     * Rewarded counterparts of the interstitial fields above, filled by normal_rewardedVideoLoad
     * and read by rewardedVideoShow and the rewarded didCache callback.
     */
    private HeliumRewardedAd heliumRewardedAd;
    private boolean heliumRewardedAdReadyToShow = false;
    private InternalRewardedVideosListener rewardedVideosListener;
    private String rewardedVideosSlotId;

    /**
     * Only logs; HeliumSdk.onCreate is called instead from the init success callback, so it runs
     * only after the SDK has started.
     */
    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK Helium onActivityCreate: " + activity);
    }

    /**
     * Forwards the event to the SDK; the start, resume, pause and stop hooks below do the same for
     * their own events.
     */
    public void onActivityDestory(Activity activity) {
        SDKLog.i("Third SDK Helium onActivityDestory");
        HeliumSdk.onDestroy(activity);
    }

    public void onActivityStart(Activity activity) {
        SDKLog.i("Third SDK Helium onActivityStart");
        HeliumSdk.onStart(activity);
    }

    public void onActivityResume(Activity activity) {
        SDKLog.i("Third SDK Helium onActivityResume");
        HeliumSdk.onResume(activity);
    }

    public void onActivityPause(Activity activity) {
        SDKLog.i("Third SDK Helium onActivityPause");
        HeliumSdk.onPause(activity);
    }

    public void onActivityStop(Activity activity) {
        SDKLog.i("Third SDK Helium onActivityStop");
        HeliumSdk.onStop(activity);
    }

    /**
     * ADBoxRandomTest picks the path: the normal and timeout results both run the real init, while
     * the error result reports TEST_INIT_FAILED without touching the SDK.
     */
    public void init(final ProviderConfig config, final ThirdSDKManager.HInitListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Helium ADBoxRandomTest >> init");
                normal_init(config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Helium ADBoxRandomTest >> init error");
                listener.onInitializationFailed(ADBoxErrorCodeEnum.TEST_INIT_FAILED, "Random test init failed.", AlriTraChannel.HELIUM);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Helium ADBoxRandomTest >> init time out");
                normal_init(config, listener);
            }
        });
    }

    /**
     * Starts the SDK with the config's activity, app id and app key; the outcome arrives later in
     * didInitialize, which calls exactly one of the listener's success or failure methods.
     */
    private void normal_init(final ProviderConfig config, final ThirdSDKManager.HInitListener listener) {
        try {
            HeliumSdk.HeliumSdkListener sdkListener = new HeliumSdk.HeliumSdkListener() {
                @Override
                public void didInitialize(Error error) {
                    // A non-null Error means the start failed; its message is passed on with
                    // HELIUM_INIT_FAILED and no version strings are recorded.
                    if (error != null) {
                        SDKLog.i("Third SDK Helium SDK failed to initialize. Reason: " + error.getMessage());
                        listener.onInitializationFailed(HeliumErrorCodeEnum.HELIUM_INIT_FAILED, error.getMessage(), AlriTraChannel.HELIUM);
                    } else {
                        SDKLog.i("Third SDK Helium SDK initialized successfully");
                        // Lifecycle create is delivered here rather than in onActivityCreate, so
                        // the SDK receives it only after a successful start.
                        HeliumSdk.onCreate(config.getActivity());
                        // The SDK and adapter version strings are recorded on the channel before
                        // success is reported, so the listener already sees them set.
                        AlriTraChannel.HELIUM.setSDKVersion("1.1.0");
                        AlriTraChannel.HELIUM.setAdapterVersion("1.8.0.0");
                        listener.onInitializationSuccess(AlriTraChannel.HELIUM);
                    }
                }
            };
            SDKLog.i("Third SDK Helium SDK init call Init()");
            HeliumSdk.start(config.getActivity(), config.getAppId(), config.getAppkey(), sdkListener);
            HeliumSdk.setDebugMode(config.isDebug());
        } catch (Exception e) {
            // Only exceptions thrown synchronously by start or setDebugMode arrive here; they go
            // to the same failure method as an asynchronous init error, with the exception's
            // message.
            SDKLog.i("Third SDK Helium init failed, Exception: " + e.getMessage());
            listener.onInitializationFailed(HeliumErrorCodeEnum.HELIUM_INIT_FAILED, e.getMessage(), AlriTraChannel.HELIUM);
        }
    }

    /**
     * Banners are not handled for this channel; the listener gets an immediate load failure with
     * NO_SUPPORT_ADTYPE, carrying the slot id and channel.
     */
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener listener) {
        SDKLog.i("Third SDK Helium banner error: not support adtype");
        listener.onInternalBannerLoadFailure(new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.HELIUM)
                .withNetworkName(AlriTraChannel.HELIUM.getChannel()).build(), "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * Dispatches on the exact, case-sensitive ad type strings "interstitial" and "rewardedVideo";
     * getAdType must not be null, since equals is called on it.
     */
    public void biddingRequest(BiddingRequest biddingRequest) {
        if (biddingRequest.getAdType().equals("interstitial")) {
            SDKLog.i("Third SDK Helium bidding interstitial");
            interstitialBiddingRequest(biddingRequest);
        } else if (biddingRequest.getAdType().equals("rewardedVideo")) {
            SDKLog.i("Third SDK Helium bidding rewardedVideo");
            rewardedVideoBiddingRequest(biddingRequest);
        } else {
            SDKLog.i("Third SDK Helium not match adtype for bidding");
            // Any other type fails the header-bidding request at once, without creating an ad.
            biddingRequest.getHeaderBiddingRequestListener().onFailed("Helium not match adtype for bidding", HeliumErrorCodeEnum.HELIUM_NOT_MATCH_ADTYPE_FOR_BIDDING);
        }
    }

    /**
     * First phase of an interstitial: makes sure a Helium ad exists and is loading for the slot,
     * then answers the header-bidding listener either from a callback or from a bid saved earlier.
     */
    private void interstitialBiddingRequest(BiddingRequest biddingRequest) {
        // The request is stored first, replacing any older one for the slot, because every
        // callback below finds the request, and through it the ad listener, by placement name.
        HeliumAdMap.getInstance().setHeliumBiddingRequest(biddingRequest.getSlotId(), biddingRequest);

        // At most one Helium ad per slot: a new one is built only when the map holds none, which
        // is the case on the first request and after a failed cache, a show error or a close.
        if (HeliumAdMap.getInstance().getHeliumInterstitialAd(biddingRequest.getSlotId()) == null) {
            HeliumInterstitialAdListener internalListener = new HeliumInterstitialAdListener() {
                @Override
                public void didReceiveWinningBid(String placement, HashMap<String, String> winningBidInfo) {
                    SDKLog.i("Third SDK Helium InterstitialAd.didReceiveWinningBid: Bid at " + placement + "is " + winningBidInfo);
                    String bidPrice = String.valueOf(0.0);
                    String bidToken = "";
                    if (winningBidInfo != null && !TextUtils.isEmpty(winningBidInfo.get("price"))) {
                        bidPrice = winningBidInfo.get("price");
                        bidToken = winningBidInfo.get("partner-placement-name");
                    }
                    BiddingResponsed biddingResponsed = new BiddingResponsed.Builder()
                            .setBiddingPrice(Double.parseDouble(bidPrice))
                            .setBiddingToken(bidToken).build();
                    // Saving the response lets later bidding requests for the slot be answered
                    // without loading again, and lets didCache tell whether a bid was already
                    // reported.
                    HeliumAdMap.getInstance().setHeliumBiddingResponsed(placement, biddingResponsed);
                    // The request is looked up by placement name, so this only finds it when the
                    // SDK reports the slot id the ad was created with.
                    HeliumAdMap.getInstance().getHeliumBiddingRequest(placement).getHeaderBiddingRequestListener().onSuccess(biddingResponsed);
                }

                @Override
                public void didCache(String placementName, Error error) {
                    BiddingRequest historyBiddingRequest = HeliumAdMap.getInstance().getHeliumBiddingRequest(placementName);
                    if (error != null) {
                        // A saved response means the bid was already won and reported, so the
                        // cache failure goes to the ad listener as a load failure; without one,
                        // the bidding request is still unanswered and is failed instead.
                        BiddingResponsed historyBiddingResponsed = HeliumAdMap.getInstance().getHeliumBiddingResponsed(placementName);
                        SDKLog.i("Third SDK Helium InterstitialAd.didCache get history biddingResponsed: " + historyBiddingResponsed);

                        // Dropping the ad makes the next bidding request for this slot create and
                        // load a new one instead of reusing a failed ad.
                        HeliumAdMap.getInstance().setHeliumInterstitialAd(placementName, null);
                        SDKLog.i("Third SDK Helium InterstitialAd.didCache failed for placement: " + placementName + " reason: " + error.getMessage());
                        if (historyBiddingResponsed != null) {
                            SDKLog.i("Third SDK Helium InterstitialAd.didCache failed");
                            // Cleared so a following bidding request is not answered with the bid
                            // of an ad that failed to cache.
                            HeliumAdMap.getInstance().setHeliumBiddingResponsed(placementName, null);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(placementName)
                                    .withChannel(AlriTraChannel.HELIUM)
                                    .withNetworkName(AlriTraChannel.HELIUM.getChannel()).build();
                            ((InternalInterstitialListener) historyBiddingRequest.getAdListener())
                                    .onInternalInterstitialLoadFailure(internalAd, error.getMessage(), HeliumErrorCodeEnum.HELIUM_LOAD_INTERS_FAILED);
                        } else {
                            SDKLog.i("Third SDK Helium InterstitialAd.biddingRequest");
                            historyBiddingRequest.getHeaderBiddingRequestListener().onFailed(error.getMessage(), HeliumErrorCodeEnum.HELIUM_LOAD_INTERS_FAILED);
                        }
                    } else {
                        SDKLog.i("Third SDK Helium InterstitialAd.didCache for placement: " + placementName);
                        // Load success is reported here only when normal_interstitialLoad found
                        // the ad not ready and raised the flag; otherwise the load call either
                        // already reported success or has not run yet and will check readiness
                        // itself.
                        if (heliumInterstitialAdReadyToShow) {
                            heliumInterstitialAdReadyToShow = false;
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(placementName)
                                    .withChannel(AlriTraChannel.HELIUM)
                                    .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                                    .build();
                            ((InternalInterstitialListener) historyBiddingRequest.getAdListener())
                                    .onInternalInterstitialLoadSuccess(internalAd);
                        }
                    }
                }

                @Override
                public void didShow(final String placementName, Error error) {
                    // A show error drops the ad and its response so the slot reloads on the next
                    // bidding request; a successful show leaves both in place until didClose.
                    BiddingRequest historyBiddingRequest = HeliumAdMap.getInstance().getHeliumBiddingRequest(placementName);

                    if (error != null) {
                        HeliumAdMap.getInstance().setHeliumInterstitialAd(placementName, null);
                        HeliumAdMap.getInstance().setHeliumBiddingResponsed(placementName, null);

                        SDKLog.i("Third SDK Helium InterstitialAd.didShow failed for placement: " + placementName + " reason: " + error.getMessage());
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementName)
                                .withChannel(AlriTraChannel.HELIUM)
                                .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                                .build();
                        ((InternalInterstitialListener) historyBiddingRequest.getAdListener())
                                .onInternalInterstitialDisplayError(internalAd, error.getMessage(), HeliumErrorCodeEnum.HELIUM_SHOW_INTERS_FAILED);
                    } else {
                        SDKLog.i("Third SDK Helium InterstitialAd.didShow for placement: " + placementName);
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementName)
                                .withChannel(AlriTraChannel.HELIUM)
                                .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                                .build();
                        ((InternalInterstitialListener) historyBiddingRequest.getAdListener())
                                .onInternalInterstitialDisplayStarted(internalAd);
                    }
                }


                @Override
                public void didClose(final String placementName, Error error) {
                    // Ad and response are cleared whatever the outcome, so the next bidding
                    // request for the slot starts a fresh load rather than reusing the shown ad's
                    // bid.
                    BiddingRequest historyBiddingRequest = HeliumAdMap.getInstance().getHeliumBiddingRequest(placementName);
                    HeliumAdMap.getInstance().setHeliumInterstitialAd(placementName, null);
                    HeliumAdMap.getInstance().setHeliumBiddingResponsed(placementName, null);
                    // A close that carries an error is reported as a display error with
                    // HELIUM_CLOSE_INTERS_FAILED, not as a close.
                    if (error != null) {
                        SDKLog.i("Third SDK Helium InterstitialAd.didClose failed for placement: " + placementName + " reason: " + error.getMessage());
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementName)
                                .withChannel(AlriTraChannel.HELIUM)
                                .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                                .build();
                        ((InternalInterstitialListener) historyBiddingRequest.getAdListener())
                                .onInternalInterstitialDisplayError(internalAd, error.getMessage(), HeliumErrorCodeEnum.HELIUM_CLOSE_INTERS_FAILED);
                    } else {
                        SDKLog.i("Third SDK Helium InterstitialAd.didClose for placement: " + placementName);
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementName)
                                .withChannel(AlriTraChannel.HELIUM)
                                .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                                .build();
                        ((InternalInterstitialListener) historyBiddingRequest.getAdListener())
                                .onInternalInterstitialClosed(internalAd);
                    }
                }
            };

            // The slot id is used as the placement name, which is the key the callbacks above pass
            // back to find the request and response in the map.
            HeliumInterstitialAd ad = new HeliumInterstitialAd(biddingRequest.getSlotId(), internalListener);
            SDKLog.i("Third SDK Helium InterstitialAd bidding call Load()");
            ad.load();
            // Stored after load() has been started; while it stays in the map, further bidding
            // requests for the slot take the else branch below instead of loading again.
            HeliumAdMap.getInstance().setHeliumInterstitialAd(biddingRequest.getSlotId(), ad);
        } else {
            // An ad already exists for the slot, so the answer comes from the winning bid saved by
            // didReceiveWinningBid, if any.
            BiddingResponsed historyBiddingResponsed = HeliumAdMap.getInstance().getHeliumBiddingResponsed(biddingRequest.getSlotId());
            SDKLog.i("Third SDK Helium InterstitialAd get history biddingResponsed: " + historyBiddingResponsed);
            if (historyBiddingResponsed != null) {
                biddingRequest.getHeaderBiddingRequestListener().onSuccess(historyBiddingResponsed);
            } else {
                // With no saved bid the ad is dropped and the request failed, which also happens
                // while the first load is still waiting for its bid; the next request then starts
                // a new load.
                HeliumAdMap.getInstance().setHeliumInterstitialAd(biddingRequest.getSlotId(), null);
                biddingRequest.getHeaderBiddingRequestListener().onFailed("Helium interstitial load failed", HeliumErrorCodeEnum.HELIUM_LOAD_INTERS_FAILED);
            }
        }
    }

    /**
     * Same ADBoxRandomTest gate as init: normal and timeout results run the real load, the error
     * result fails it with TEST_LOAD_INTERS_FAILED.
     */
    public void interstitialLoad(Activity activity, AdConfig config, final String slotId, final InternalInterstitialListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Helium ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Helium ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.HELIUM)
                        .withNetworkName(AlriTraChannel.HELIUM.getChannel()).build();
                listener.onInternalInterstitialLoadFailure(internalAd, "Random test load interstitial failed.", ADBoxErrorCodeEnum.TEST_LOAD_INTERS_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Helium ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(slotId, listener);
            }
        });
    }


    /**
     * Second phase of an interstitial: needs a bidding request stored for the slot by
     * interstitialBiddingRequest, otherwise the load fails with HELIUM_LOAD_INTERS_NOT_READY.
     */
    private void normal_interstitialLoad(String interstitialSlotId, InternalInterstitialListener interstitialListener) {
        BiddingRequest biddingRequest = HeliumAdMap.getInstance().getHeliumBiddingRequest(interstitialSlotId);
        if (biddingRequest != null) {
            // Swapping in this listener makes the SDK callbacks, which read the ad listener from
            // the stored request, report to the caller of this load.
            biddingRequest.updateAdListener(interstitialListener);
            this.interstitialListener = interstitialListener;
            this.interstitialSlotId = interstitialSlotId;
            // The fields are set before the readiness check so a later interstitialShow targets
            // this slot's ad and listener even while the ad is still caching.
            heliumInterstitialAd = HeliumAdMap.getInstance().getHeliumInterstitialAd(interstitialSlotId);
            if (heliumInterstitialAd != null) {
                if (heliumInterstitialAd.readyToShow()) {
                    SDKLog.i("Third SDK Helium InterstitialAd is ready");
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(interstitialSlotId)
                            .withChannel(AlriTraChannel.HELIUM)
                            .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                            .build();
                    // Already cached: success is reported right away and the pending flag is left
                    // untouched.
                    interstitialListener.onInternalInterstitialLoadSuccess(internalAd);
                } else {
                    SDKLog.i("Third SDK Helium InterstitialAd not ready");
                    // Not cached yet: the flag defers the answer to the next successful didCache;
                    // a cache failure is reported there instead when a bid was already saved.
                    heliumInterstitialAdReadyToShow = true;
                }
            } else {
                // No ad in the map means none was loaded for the slot or it was dropped after a
                // failure, show error or close.
                SDKLog.i("Third SDK Helium InterstitialAd not load, heliumInterstitialAd is null");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(interstitialSlotId)
                        .withChannel(AlriTraChannel.HELIUM)
                        .withNetworkName(AlriTraChannel.HELIUM.getChannel()).build();
                interstitialListener.onInternalInterstitialLoadFailure(internalAd, "Helium Interstitial no ready", HeliumErrorCodeEnum.HELIUM_LOAD_INTERS_NOT_READY);
            }
        } else {
            SDKLog.i("Third SDK Helium InterstitialAd get bidding request null, slotId: " + interstitialSlotId);
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(interstitialSlotId)
                    .withChannel(AlriTraChannel.HELIUM)
                    .withNetworkName(AlriTraChannel.HELIUM.getChannel()).build();
            interstitialListener.onInternalInterstitialLoadFailure(internalAd, "Helium Interstitial no ready", HeliumErrorCodeEnum.HELIUM_LOAD_INTERS_NOT_READY);
        }
    }

    /**
     * Shows the ad chosen by the last load only if the SDK reports it ready; SDK callbacks then
     * report display start, errors and close.
     */
    public void interstitialShow() {
        if (heliumInterstitialAd != null && heliumInterstitialAd.readyToShow()) {
            SDKLog.i("Third SDK Helium InterstitialAd show");
            heliumInterstitialAd.show();
        } else if (interstitialListener != null) {
            // Not ready: a display error with HELIUM_SHOW_INTERS_NO_LOAD goes to the last load's
            // listener; if no load ever found a bidding request, nothing is reported at all.
            SDKLog.i("Third SDK Helium interstitial not load(No Ready)");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(interstitialSlotId)
                    .withChannel(AlriTraChannel.HELIUM)
                    .withNetworkName(AlriTraChannel.HELIUM.getChannel()).build();
            interstitialListener.onInternalInterstitialDisplayError(internalAd, "Helium interstitial not load(No Ready)", HeliumErrorCodeEnum.HELIUM_SHOW_INTERS_NO_LOAD);
        }
    }

    /**
     * Mirrors interstitialBiddingRequest for rewarded ads, with its own map entries and pending
     * flag; its listener also handles didReceiveReward.
     */
    private void rewardedVideoBiddingRequest(final BiddingRequest biddingRequest) {
        HeliumAdMap.getInstance().setHeliumBiddingRequest(biddingRequest.getSlotId(), biddingRequest);

        if (HeliumAdMap.getInstance().getHeliumRewardedAd(biddingRequest.getSlotId()) == null) {
            HeliumRewardedAdListener listener = new HeliumRewardedAdListener() {
                @Override
                public void didReceiveWinningBid(String placement, HashMap<String, String> winningBidInfo) {
                    SDKLog.i("Third SDK Helium RewardedAd.didReceiveWinningBid: Bid at " + placement + "is " + winningBidInfo);
                    String bidPrice = String.valueOf(0.0);
                    String bidToken = "";
                    if (winningBidInfo != null && !TextUtils.isEmpty(winningBidInfo.get("price"))) {
                        bidPrice = winningBidInfo.get("price");
                        bidToken = winningBidInfo.get("partner-placement-name");
                    }
                    BiddingResponsed biddingResponsed = new BiddingResponsed.Builder()
                            .setBiddingPrice(Double.parseDouble(bidPrice))
                            .setBiddingToken(bidToken).build();
                    HeliumAdMap.getInstance().setHeliumBiddingResponsed(placement, biddingResponsed);
                    // The request is found because rewardedVideoBiddingRequest stored it under the
                    // slot id before creating the ad, provided the SDK reports that same placement
                    // name.
                    HeliumAdMap.getInstance().getHeliumBiddingRequest(placement).getHeaderBiddingRequestListener().onSuccess(biddingResponsed);
                }

                @Override
                public void didCache(String placementName, Error error) {
                    BiddingRequest historyBiddingRequest = HeliumAdMap.getInstance().getHeliumBiddingRequest(placementName);

                    if (error != null) {
                        // As for interstitials, a saved bid decides whether the failure goes to
                        // the ad listener as a load failure or to the unanswered bidding request.
                        BiddingResponsed historyBiddingResponsed = HeliumAdMap.getInstance().getHeliumBiddingResponsed(placementName);
                        SDKLog.i("Third SDK Helium RewardedAd.didCache failed, get history biddingResponsed: " + historyBiddingResponsed);

                        // Dropping the rewarded ad makes the next bidding request for the slot
                        // load a new one.
                        HeliumAdMap.getInstance().setHeliumRewardedAd(placementName, null);
                        SDKLog.i("Third SDK Helium RewardedAd.didCache failed for placement: " + placementName + " reason: " + error.getMessage());
                        if (historyBiddingResponsed != null) {
                            SDKLog.i("Third SDK Helium RewardedAd.didCache failed");
                            HeliumAdMap.getInstance().setHeliumBiddingResponsed(placementName, null);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(placementName)
                                    .withChannel(AlriTraChannel.HELIUM)
                                    .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                                    .build();
                            ((InternalRewardedVideosListener) historyBiddingRequest.getAdListener())
                                    .onInternalRewardedVideoLoadFailure(internalAd, error.getMessage(), HeliumErrorCodeEnum.HELIUM_LOAD_REWARD_FAILED);
                        } else {
                            SDKLog.i("Third SDK Helium RewardedAd.biddingRequest failed");
                            historyBiddingRequest.getHeaderBiddingRequestListener().onFailed(error.getMessage(), HeliumErrorCodeEnum.HELIUM_LOAD_REWARD_FAILED);
                        }
                    } else {
                        SDKLog.i("Third SDK Helium RewardedAd.didCache for placement: " + placementName);
                        // Success is reported only if normal_rewardedVideoLoad found the ad not
                        // ready and raised the rewarded flag; the flag is reset so one cache
                        // reports at most once.
                        if (heliumRewardedAdReadyToShow) {
                            heliumRewardedAdReadyToShow = false;
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(placementName)
                                    .withChannel(AlriTraChannel.HELIUM)
                                    .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                                    .build();
                            ((InternalRewardedVideosListener) historyBiddingRequest.getAdListener())
                                    .onInternalRewardedVideoLoadSuccess(internalAd);
                        }
                    }
                }

                @Override
                public void didShow(String placementName, Error error) {
                    // A show error drops the ad and its response; a successful show keeps them
                    // until didClose.
                    BiddingRequest historyBiddingRequest = HeliumAdMap.getInstance().getHeliumBiddingRequest(placementName);
                    if (error != null) {
                        HeliumAdMap.getInstance().setHeliumRewardedAd(placementName, null);
                        HeliumAdMap.getInstance().setHeliumBiddingResponsed(placementName, null);
                        SDKLog.i("Third SDK Helium RewardedAd.didShow failed for placement: " + placementName + " reason: " + error.getMessage());
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementName)
                                .withChannel(AlriTraChannel.HELIUM)
                                .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                                .build();
                        ((InternalRewardedVideosListener) historyBiddingRequest.getAdListener())
                                .onInternalRewardedVideoDisplayError(internalAd, error.getMessage(), HeliumErrorCodeEnum.HELIUM_SHOW_REWARD_FAILED);
                    } else {
                        SDKLog.i("Third SDK Helium RewardedAd.didShow for placement: " + placementName);
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementName)
                                .withChannel(AlriTraChannel.HELIUM)
                                .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                                .build();
                        ((InternalRewardedVideosListener) historyBiddingRequest.getAdListener())
                                .onInternalRewardedVideoDisplayStarted(internalAd);
                    }
                }

                @Override
                public void didClose(String placementName, Error error) {
                    // Cleared on every close, with or without an error, so the slot loads afresh
                    // on the next bidding request.
                    BiddingRequest historyBiddingRequest = HeliumAdMap.getInstance().getHeliumBiddingRequest(placementName);
                    HeliumAdMap.getInstance().setHeliumRewardedAd(placementName, null);
                    HeliumAdMap.getInstance().setHeliumBiddingResponsed(placementName, null);
                    // A close that carries an error reaches the ad listener as a display error
                    // with HELIUM_CLOSE_REWARD_FAILED.
                    if (error != null) {
                        SDKLog.i("Third SDK Helium RewardedAd.didClose failed for placement: " + placementName + " reason: " + error.getMessage());
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementName)
                                .withChannel(AlriTraChannel.HELIUM)
                                .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                                .build();
                        ((InternalRewardedVideosListener) historyBiddingRequest.getAdListener())
                                .onInternalRewardedVideoDisplayError(internalAd, error.getMessage(), HeliumErrorCodeEnum.HELIUM_CLOSE_REWARD_FAILED);
                    } else {
                        SDKLog.i("Third SDK Helium RewardedAd.didClose for placement: " + placementName);
                        InternalAd internalAd = new InternalAd.Builder()
                                .withSoltId(placementName)
                                .withChannel(AlriTraChannel.HELIUM)
                                .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                                .build();
                        ((InternalRewardedVideosListener) historyBiddingRequest.getAdListener())
                                .onInternalRewardedVideoClosed(internalAd);
                    }
                }

                @Override
                public void didReceiveReward(String placementName, String reward) {
                    SDKLog.i("Third SDK Helium Got Reward for RV with placementid: " + placementName + ", reward: " + reward);
                    BiddingRequest historyBiddingRequest = HeliumAdMap.getInstance().getHeliumBiddingRequest(placementName);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(placementName)
                            .withChannel(AlriTraChannel.HELIUM)
                            .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                            .build();
                    ((InternalRewardedVideosListener) historyBiddingRequest.getAdListener())
                            .onInternalRewardedVideoDisplayCompleted(internalAd);
                    ((InternalRewardedVideosListener) historyBiddingRequest.getAdListener())
                            .onInternalRewardedVideoRewarded(internalAd);
                }
            };

            // Created with the slot id as placement name, the key the rewarded callbacks use for
            // every map lookup.
            HeliumRewardedAd ad = new HeliumRewardedAd(biddingRequest.getSlotId(), listener);
            SDKLog.i("Third SDK Helium Reward bidding call Load()");
            ad.load();
            // Stored after load() has been started; while present, later bidding requests for the
            // slot are answered from the saved bid instead of loading again.
            HeliumAdMap.getInstance().setHeliumRewardedAd(biddingRequest.getSlotId(), ad);
        } else {
            // Existing ad: a saved winning bid answers the request directly.
            BiddingResponsed historyBiddingResponsed = HeliumAdMap.getInstance().getHeliumBiddingResponsed(biddingRequest.getSlotId());
            SDKLog.i("Third SDK Helium RewardedAd get history biddingResponsed: " + historyBiddingResponsed);
            if (historyBiddingResponsed != null) {
                biddingRequest.getHeaderBiddingRequestListener().onSuccess(historyBiddingResponsed);
            } else {
                // No saved bid, including while the first load still awaits its bid: the ad is
                // dropped and the request failed, so the following request starts over.
                HeliumAdMap.getInstance().setHeliumRewardedAd(biddingRequest.getSlotId(), null);
                biddingRequest.getHeaderBiddingRequestListener().onFailed("Helium rewardedVideos load failed", HeliumErrorCodeEnum.HELIUM_LOAD_REWARD_FAILED);
            }
        }
    }

    /**
     * ADBoxRandomTest gate: normal and timeout results run the real load, the error result fails
     * it with TEST_LOAD_REWARD_FAILED.
     */
    public void rewardedVideoLoad(Activity activity, AdConfig config, final String slotId, final InternalRewardedVideosListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Helium ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedVideoLoad(slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Helium ADBoxRandomTest >> load rewardedVideo error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.HELIUM)
                        .withNetworkName(AlriTraChannel.HELIUM.getChannel()).build();
                listener.onInternalRewardedVideoLoadFailure(internalAd, "Random test load rewardedVideo failed.", ADBoxErrorCodeEnum.TEST_LOAD_REWARD_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Helium ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedVideoLoad(slotId, listener);
            }
        });
    }

    /**
     * Needs a bidding request stored for the slot by rewardedVideoBiddingRequest; without one the
     * load fails with HELIUM_LOAD_REWARD_NOT_READY.
     */
    private void normal_rewardedVideoLoad(String rewardedVideosSlotId, InternalRewardedVideosListener rewardedVideosListener) {
        BiddingRequest biddingRequest = HeliumAdMap.getInstance().getHeliumBiddingRequest(rewardedVideosSlotId);
        if (biddingRequest != null) {
            // The stored request's ad listener is replaced so every rewarded callback, including
            // the reward, reaches this caller.
            biddingRequest.updateAdListener(rewardedVideosListener);
            this.rewardedVideosListener = rewardedVideosListener;
            this.rewardedVideosSlotId = rewardedVideosSlotId;
            // Fields are set before the readiness check so rewardedVideoShow targets this slot
            // even while the ad is still caching.
            heliumRewardedAd = HeliumAdMap.getInstance().getHeliumRewardedAd(rewardedVideosSlotId);
            if (heliumRewardedAd != null) {
                if (heliumRewardedAd.readyToShow()) {
                    SDKLog.i("Third SDK Helium rewardedVideo is ready");
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(rewardedVideosSlotId)
                            .withChannel(AlriTraChannel.HELIUM)
                            .withNetworkName(AlriTraChannel.HELIUM.getChannel())
                            .build();
                    // Already cached: success is reported at once and the pending flag stays as it
                    // was.
                    rewardedVideosListener.onInternalRewardedVideoLoadSuccess(internalAd);
                } else {
                    SDKLog.i("Third SDK Helium rewardedVideo not ready");
                    // Not cached yet: the flag defers the load answer to the next successful
                    // rewarded didCache.
                    heliumRewardedAdReadyToShow = true;
                }
            } else {
                // No ad in the map means none was loaded for the slot or it was dropped after a
                // failure, show error or close.
                SDKLog.i("Third SDK Helium rewardedVideo not load, heliumInterstitialAd is null");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(rewardedVideosSlotId)
                        .withChannel(AlriTraChannel.HELIUM)
                        .withNetworkName(AlriTraChannel.HELIUM.getChannel()).build();
                rewardedVideosListener.onInternalRewardedVideoLoadFailure(internalAd, "Helium rewardedVideos no ready", HeliumErrorCodeEnum.HELIUM_LOAD_REWARD_NOT_READY);
            }
        } else {
            SDKLog.i("Third SDK Helium rewardedVideo get bidding request null, slotId: " + rewardedVideosSlotId);
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(rewardedVideosSlotId)
                    .withChannel(AlriTraChannel.HELIUM)
                    .withNetworkName(AlriTraChannel.HELIUM.getChannel()).build();
            rewardedVideosListener.onInternalRewardedVideoLoadFailure(internalAd, "Helium rewardedVideos no ready", HeliumErrorCodeEnum.HELIUM_LOAD_REWARD_NOT_READY);
        }
    }

    /**
     * Shows the rewarded ad from the last load only if the SDK reports it ready; reward, display
     * and close events then come through the callbacks.
     */
    public void rewardedVideoShow() {
        if (heliumRewardedAd != null && heliumRewardedAd.readyToShow()) {
            SDKLog.i("Third SDK Helium RewardedAd show");
            heliumRewardedAd.show();
        } else if (rewardedVideosListener != null) {
            // Not ready: a display error with HELIUM_SHOW_REWARD_NO_LOAD goes to the last load's
            // listener, and nothing is reported when no load has set one.
            SDKLog.i("Third SDK Helium rewardedVideos not load(No Ready)");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(rewardedVideosSlotId)
                    .withChannel(AlriTraChannel.HELIUM)
                    .withNetworkName(AlriTraChannel.HELIUM.getChannel()).build();
            rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "Helium rewardedVideos not load(No Ready)", HeliumErrorCodeEnum.HELIUM_SHOW_REWARD_NO_LOAD);
        }
    }

    /**
     * Splash ads are not handled for this channel; the listener gets an immediate error with
     * NO_SUPPORT_ADTYPE.
     */
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener listener) {
        SDKLog.i("Third SDK Helium splash error: not support adtype");
        listener.onInternalSplashError(new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.HELIUM)
                .withNetworkName(AlriTraChannel.HELIUM.getChannel()).build(), "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * Native feed ads are not handled either; the listener gets an immediate load failure with
     * NO_SUPPORT_ADTYPE.
     */
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener listener) {
        SDKLog.i("Third SDK Helium nativeFeed error: not support adtype");
        listener.onInternalNativeFeedLoadFailure(new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.HELIUM)
                .withNetworkName(AlriTraChannel.HELIUM.getChannel()).build(), "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }
}
