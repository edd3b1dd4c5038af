/*
 * Bridges the AdColony SDK to the ad box's internal banner, interstitial, rewarded video, splash
 * and native feed listeners, turning SDK callbacks into InternalAd events tagged with the slot id
 * and the ADCOLONY channel. Init and the three supported ad types first pass through
 * ADBoxRandomTest: its error outcome reports a test failure, while its normal and timeout outcomes
 * both run the matching normal_ method. Those methods reconfigure AdColony with the app id kept in
 * AdcolonyAdMap, request an ad for the slot and hold the result in a field that the show and hide
 * methods and onActivityDestory later read and destroy. When a cached interstitial or rewarded
 * video expires, a quiet reload is posted to the main looper, which refills the field without
 * calling the listener again. Splash and native feed are refused at once.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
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

import java.util.Arrays;

/**
 * The fields hold one ad of each kind, because each new load destroys the previous object of its
 * kind before requesting another.
 */
public class Adcolony {

    /**
     * Latest activity given to onActivityCreate or to a banner load.
     */
    private Activity mActivity;

    private AdColonyAdView adColonyAdView;
    /**
     * Set by the first fill or no-fill callback after normal_bannerLoad resets it, so only one
     * load outcome reaches the listener per request.
     */
    private boolean isBannerLoad = false;
    /**
     * Set by the first onOpened after a banner load, so repeated opens of the same banner give a
     * single impression event; reset together with isBannerLoad.
     */
    private boolean isBannerShow = false;

    /**
     * Ready interstitial, or null when none is loaded; onRequestFilled sets it, while close, no
     * fill, expiry, interstitialHide, onActivityDestory and a new load all destroy and null it.
     */
    private AdColonyInterstitial adColonyInterstitial;
    /**
     * Listener and slot of the latest interstitial load, kept because interstitialShow takes no
     * arguments yet must report display errors; both are set before the request is made, so
     * whenever adColonyInterstitial is non-null they are set too.
     */
    private InternalInterstitialListener interstitialListener;
    private String interstitialSlotId;

    /**
     * Rewarded videos use the AdColonyInterstitial type because they are requested through
     * AdColony.requestInterstitial; the field follows the same set and clear rules as
     * adColonyInterstitial.
     */
    private AdColonyInterstitial adColonyRewardedVideos;
    /**
     * Like the interstitial pair, these are stored by each rewarded load for rewardedVideoShow,
     * and are set whenever adColonyRewardedVideos is non-null.
     */
    private InternalRewardedVideosListener rewardedVideosListener;
    private String rewardedVideosSlotId;

    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK Adcolony onActivityCreate: " + activity);
        mActivity = activity;
    }

    /**
     * Destroys whatever ads are held; the interstitial and rewarded fields are also nulled, so a
     * later show reports a not-loaded error through the stored listener, if a load has run,
     * instead of touching a destroyed ad.
     */
    public void onActivityDestory(Activity activity) {
        SDKLog.i("Third SDK Adcolony onActivityDestory");
        if (adColonyAdView != null) {
            adColonyAdView.destroy();
        }
        if (adColonyInterstitial != null) {
            adColonyInterstitial.destroy();
            adColonyInterstitial = null;
        }
        if (adColonyRewardedVideos != null) {
            adColonyRewardedVideos.destroy();
            adColonyRewardedVideos = null;
        }
    }

    /**
     * Runs init through ADBoxRandomTest: onNormal and onTimeout both perform the real init, while
     * onError reports TEST_INIT_FAILED to the listener without touching the SDK.
     */
    public void init(ProviderConfig config, final ThirdSDKManager.HInitListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Adcolony ADBoxRandomTest >> init");
                normal_init(config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Adcolony ADBoxRandomTest >> init error");
                listener.onInitializationFailed(ADBoxErrorCodeEnum.TEST_INIT_FAILED, "Random test init failed.", AlriTraChannel.ADCOLONY);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Adcolony ADBoxRandomTest >> init time out");
                normal_init(config, listener);
            }
        });
    }

    /**
     * Success is reported as soon as AdColony.configure returns without throwing, not on any later
     * SDK callback; any exception thrown in the block, including from configure, becomes
     * ADCOLONY_INIT_FAILED with the exception message.
     */
    private void normal_init(ProviderConfig config, final ThirdSDKManager.HInitListener listener) {
        try {
            AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions();
            // The app id is stored in AdcolonyAdMap because every ad load calls configure again
            // and reads it back with getAppId().
            AdcolonyAdMap.getInstance().setAppId(config.getAppId());
            SDKLog.i("Third SDK Adcolony init call Init()");
            AdColony.configure(config.getActivity(), adColonyAppOptions, config.getAppId(), "");
            SDKLog.i("Third SDK Adcolony init success");
            AdcolonyAdMap.getInstance().setAppId(config.getAppId());
            // The version strings are recorded on the ADCOLONY channel before success is reported,
            // so they are in place when the listener runs.
            AlriTraChannel.ADCOLONY.setSDKVersion("4.1.4");
            AlriTraChannel.ADCOLONY.setAdapterVersion("1.8.0.0");
            listener.onInitializationSuccess(AlriTraChannel.ADCOLONY);
        } catch (Exception e) {
            SDKLog.i("Third SDK Adcolony init failed: " + e.getMessage());
            listener.onInitializationFailed(AdcolonyErrorCodeEnum.ADCOLONY_INIT_FAILED, e.getMessage(), AlriTraChannel.ADCOLONY);
            e.printStackTrace();
        }
    }

    /**
     * Same three-way ADBoxRandomTest split as init; the error outcome reports
     * TEST_LOAD_BANNER_FAILED for this slot.
     */
    public void bannerLoad(final Activity activity, final AdConfig config, final String slotId, final InternalBannerListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Adcolony ADBoxRandomTest >> load banner");
                normal_bannerLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Adcolony ADBoxRandomTest >> load banner error");
                // Every event in this class carries an InternalAd rebuilt the same way: the slot
                // id, the ADCOLONY channel and "UNKNOWN" as network name.
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalBannerLoadFailure(internalAd, "Random test load banner failed.", ADBoxErrorCodeEnum.TEST_LOAD_BANNER_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Adcolony ADBoxRandomTest >> load banner time out");
                normal_bannerLoad(activity, config, slotId, listener);
            }
        });
    }

    /**
     * Each banner load starts from a clean state: both flags are cleared, any held view is
     * destroyed, the SDK is reconfigured with the slot's zone, and a BANNER-size view is requested
     * whose callbacks drive the listener.
     */
    private void normal_bannerLoad(final Activity activity, final AdConfig config, final String slotId, final InternalBannerListener listener) {
        SDKLog.i("Third SDK Adcolony banner interval time: " + config.getBannerIntervalTime());
        isBannerLoad = false;
        isBannerShow = false;
        mActivity = activity;
        if (adColonyAdView != null) {
            SDKLog.i("Third SDK Adcolony banner call Destroy()");
            adColonyAdView.destroy();
        }
        final AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions();
        // The slot is handed to AdcolonyAdMap before its ids are read, so the array passed to
        // configure is taken after this slot was registered there.
        AdcolonyAdMap.getInstance().setSlotId(slotId);
        String[] slotIdsArray = AdcolonyAdMap.getInstance().getSlotIds().toArray(new String[0]);
        SDKLog.i("Third SDK Adcolony banner configure slotIds: " + Arrays.toString(slotIdsArray));
        // Reconfiguring with the zone ids comes before requestAdView so the requested slot is
        // among the zones given to the SDK.
        AdColony.configure(activity, adColonyAppOptions, AdcolonyAdMap.getInstance().getAppId(), slotIdsArray);
        AdColonyAdOptions adColonyAdOptions = new AdColonyAdOptions();
        SDKLog.i("Third SDK Adcolony banner call Load()");
        AdColony.requestAdView(slotId, new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView adView) {
                SDKLog.i("Third SDK Adcolony banner onRequestFilled");
                // Example: if the SDK reported a fill and then a no-fill for the same request, the
                // fill sets isBannerLoad and the later no-fill is dropped, so the listener sees
                // exactly one result.
                if (!isBannerLoad) {
                    isBannerLoad = true;
                    // The view is kept so bannerHide, the next load and onActivityDestory can
                    // destroy it; the listener gets the same view to place on screen.
                    adColonyAdView = adView;
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.ADCOLONY)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalBannerLoadSuccess(internalAd, adColonyAdView);
                }
            }

            @Override
            public void onRequestNotFilled(AdColonyZone adColonyZone) {
                super.onRequestNotFilled(adColonyZone);
                SDKLog.i("Third SDK Adcolony banner onRequestNotFilled");
                // Shares the isBannerLoad guard with onRequestFilled; no view is stored on a
                // no-fill, so the field keeps whatever it held before.
                if (!isBannerLoad) {
                    isBannerLoad = true;
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.ADCOLONY)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalBannerLoadFailure(internalAd, "Adcolony banner request not filled", AdcolonyErrorCodeEnum.ADCOLONY_LOAD_BANNER_NO_FILL);
                }
            }

            @Override
            public void onOpened(AdColonyAdView adView) {
                super.onOpened(adView);
                SDKLog.i("Third SDK Adcolony banner onOpened");
                // Only the first open per load counts as an impression.
                if (!isBannerShow) {
                    isBannerShow = true;
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.ADCOLONY)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalBannerImpression(internalAd);
                }
            }

            @Override
            public void onClosed(AdColonyAdView adView) {
                super.onClosed(adView);
                SDKLog.i("Third SDK Adcolony banner onClosed");
                // Closes and clicks are not guarded by a flag, so each one the SDK reports is
                // passed on.
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalBannerClosed(internalAd);
            }

            @Override
            public void onClicked(AdColonyAdView adView) {
                super.onClicked(adView);
                SDKLog.i("Third SDK Adcolony banner onClicked");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalBannerClicked(internalAd);
            }

            @Override
            public void onLeftApplication(AdColonyAdView adView) {
                // Leaving the app is only logged; no listener method is called.
                super.onLeftApplication(adView);
                SDKLog.i("Third SDK Adcolony banner onLeftApplication");
            }
        }, AdColonyAdSize.BANNER, adColonyAdOptions);
    }

    /**
     * Hiding destroys the held banner view; this class has no banner show method, so a new banner
     * comes only from bannerLoad.
     */
    public void bannerHide() {
        SDKLog.i("Third SDK Adcolony bannerHide");
        if (adColonyAdView != null) {
            adColonyAdView.destroy();
        }
    }

    /**
     * Same ADBoxRandomTest split; both real paths call normal_interstitialLoad with isLoadAgain
     * false, meaning a load requested by the caller whose outcome must be reported.
     */
    public void interstitialLoad(final Activity activity, final AdConfig config, final String slotId, final InternalInterstitialListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Adcolony ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(activity, slotId, listener, false);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Adcolony ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalInterstitialLoadFailure(internalAd, "Random test load interstitial failed.", ADBoxErrorCodeEnum.TEST_LOAD_INTERS_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Adcolony ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(activity, slotId, listener, false);
            }
        });
    }

    /**
     * Loads one interstitial for slotId; isLoadAgain is true only for the quiet reload posted from
     * onExpiring, which skips configure and reports neither fill nor no-fill to the listener.
     */
    private void normal_interstitialLoad(final Activity activity, final String slotId, final InternalInterstitialListener listener, final boolean isLoadAgain) {
        // Stored first so that interstitialShow can report against this slot and listener even
        // while the request is still pending or after it fails.
        interstitialListener = listener;
        interstitialSlotId = slotId;
        // Any earlier interstitial is destroyed so the field never keeps an ad from a previous
        // request once a new one is under way.
        if (adColonyInterstitial != null) {
            SDKLog.i("Third SDK Adcolony interstitial call Destroy() " + slotId);
            adColonyInterstitial.destroy();
            adColonyInterstitial = null;
        }
        // These options are only passed to the configure call below, so setKeepScreenOn(true) is
        // not applied again on a quiet reload.
        final AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions().setKeepScreenOn(true);
        AdcolonyAdMap.getInstance().setSlotId(slotId);
        // The quiet reload follows a load that already configured the SDK with this slot, so it
        // goes straight to the request.
        if (!isLoadAgain) {
            String[] slotIdsArray = AdcolonyAdMap.getInstance().getSlotIds().toArray(new String[0]);
            SDKLog.i("Third SDK Adcolony interstitial configure slotIds: " + Arrays.toString(slotIdsArray));
            AdColony.configure(activity, adColonyAppOptions, AdcolonyAdMap.getInstance().getAppId(), slotIdsArray);
        }
        AdColonyAdOptions adColonyAdOptions = new AdColonyAdOptions();
        AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // The ad is stored in both modes, so a quiet reload replaces the expired ad and a
                // later interstitialShow shows the fresh one.
                adColonyInterstitial = ad;
                // Only a caller-requested load reports success; the caller already received
                // success for the first fill of this slot.
                if (!isLoadAgain) {
                    SDKLog.i("Third SDK Adcolony interstitial onRequestFilled " + slotId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.ADCOLONY)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalInterstitialLoadSuccess(internalAd);
                } else {
                    SDKLog.i("Third SDK Adcolony interstitial onRequestFilled load again while expire " + slotId);
                }
            }

            @Override
            public void onRequestNotFilled(AdColonyZone adColonyZone) {
                super.onRequestNotFilled(adColonyZone);
                // A failed quiet reload is only logged, so the caller learns of it only when
                // interstitialShow reports ADCOLONY_SHOW_INTERS_NO_LOAD.
                if (!isLoadAgain) {
                    SDKLog.i("Third SDK Adcolony interstitial onRequestNotFilled " + slotId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.ADCOLONY)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalInterstitialLoadFailure(internalAd, "Adcolony interstitial request not filled", AdcolonyErrorCodeEnum.ADCOLONY_LOAD_INTERS_NO_FILL);
                } else {
                    SDKLog.i("Third SDK Adcolony interstitial onRequestNotFilled load again while expire " + slotId);
                }
                // Any held ad is destroyed and nulled on no-fill, so a show cannot reach an ad
                // from before this request.
                if (adColonyInterstitial != null) {
                    adColonyInterstitial.destroy();
                    adColonyInterstitial = null;
                }
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                super.onOpened(ad);
                SDKLog.i("Third SDK Adcolony interstitial onOpened " + slotId);
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalInterstitialDisplayStarted(internalAd);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);
                SDKLog.i("Third SDK Adcolony interstitial onClosed " + slotId);
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalInterstitialClosed(internalAd);
                // A shown interstitial is not reused: it is destroyed after close, so the next
                // show reports not loaded until another load fills.
                if (adColonyInterstitial != null) {
                    adColonyInterstitial.destroy();
                    adColonyInterstitial = null;
                }
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                super.onClicked(ad);
                SDKLog.i("Third SDK Adcolony interstitial onClicked " + slotId);
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalInterstitialClicked(internalAd);
            }

            // Example: an ad that fills and is never shown gets onExpiring; the field is cleared
            // at once, and 1000 ms later normal_interstitialLoad runs with isLoadAgain true. If
            // that request fills, the field holds the new ad and no callback fires; if not, only a
            // log line is written. The reload's own listener also handles onExpiring, so the cycle
            // repeats for as long as ads expire unshown.
            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                super.onExpiring(ad);
                SDKLog.i("Third SDK Adcolony interstitial onExpiring " + slotId);
                if (adColonyInterstitial != null) {
                    adColonyInterstitial.destroy();
                    adColonyInterstitial = null;
                }
                // Reload quietly shortly after the cached ad expires
                try {
                    // Posting to the main looper runs the reload on the main thread whatever
                    // thread delivered onExpiring.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            normal_interstitialLoad(activity, slotId, listener, true);
                        }
                    }, 1000);
                } catch (Exception e) {
                    // If scheduling fails, no reload happens and the field stays null until the
                    // caller loads again.
                    SDKLog.i("Third SDK Adcolony interstitial onExpiring with exception " + slotId);
                    e.printStackTrace();
                }
            }

            @Override
            public void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type) {
                // In-app purchase events and leaving the application are only logged.
                super.onIAPEvent(ad, product_id, engagement_type);
                SDKLog.i("Third SDK Adcolony interstitial onIAPEvent " + slotId);
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial ad) {
                super.onLeftApplication(ad);
                SDKLog.i("Third SDK Adcolony interstitial onLeftApplication " + slotId);
            }
        };
        SDKLog.i("Third SDK Adcolony interstitial call Load() " + slotId);
        // Results arrive through the listener built above, not through a return value.
        AdColony.requestInterstitial(slotId, adColonyInterstitialListener, adColonyAdOptions);
    }

    /**
     * Three cases: a held ad that has expired is reported as ADCOLONY_SHOW_INTERS_EXPIRE without
     * being shown or cleared; a valid held ad is shown and the rest of its lifecycle arrives
     * through the load's listener; no held ad gives ADCOLONY_SHOW_INTERS_NO_LOAD.
     */
    public void interstitialShow() {
        if (adColonyInterstitial != null) {
            if (adColonyInterstitial.isExpired()) {
                SDKLog.i("Third SDK Adcolony interstitial expire " + interstitialSlotId);
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(interstitialSlotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                // interstitialListener needs no null check here because it is set before any
                // request that could fill adColonyInterstitial.
                interstitialListener.onInternalInterstitialDisplayError(internalAd, "Adcolony interstitial show ad expire", AdcolonyErrorCodeEnum.ADCOLONY_SHOW_INTERS_EXPIRE);
            } else {
                SDKLog.i("Third SDK Adcolony interstitial call Show() " + interstitialSlotId);
                adColonyInterstitial.show();
            }
        } else {
            // Before the first load there is no listener or slot to report with, so the call is
            // silently ignored.
            if (interstitialListener != null) {
                SDKLog.i("Third SDK Adcolony interstitial not load(No Ready) " + interstitialSlotId);
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(interstitialSlotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                interstitialListener.onInternalInterstitialDisplayError(internalAd, "AdColony interstitial not load(No Ready)", AdcolonyErrorCodeEnum.ADCOLONY_SHOW_INTERS_NO_LOAD);
            }
        }
    }

    /**
     * Discards the held interstitial; a following interstitialShow reports
     * ADCOLONY_SHOW_INTERS_NO_LOAD, and interstitialListener and interstitialSlotId are left as
     * they were.
     */
    public void interstitialHide() {
        SDKLog.i("Third SDK Adcolony interstitialHide");
        if (adColonyInterstitial != null) {
            adColonyInterstitial.destroy();
            adColonyInterstitial = null;
        }
    }

    /**
     * ADBoxRandomTest split for rewarded video; the error outcome reports TEST_LOAD_REWARD_FAILED,
     * the other two run normal_rewardedVideoLoad as a caller-requested load.
     */
    public void rewardedVideoLoad(final Activity activity, final AdConfig config, final String slotId, final InternalRewardedVideosListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Adcolony ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedVideoLoad(activity, slotId, listener, false);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Adcolony ADBoxRandomTest >> load rewardedVideo error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalRewardedVideoLoadFailure(internalAd, "Random test load rewardedVideo failed.", ADBoxErrorCodeEnum.TEST_LOAD_REWARD_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Adcolony ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedVideoLoad(activity, slotId, listener, false);
            }
        });
    }

    /**
     * Follows normal_interstitialLoad step for step, with the rewarded fields and error codes, and
     * also installs a reward listener before the request.
     */
    private void normal_rewardedVideoLoad(final Activity activity, final String slotId, final InternalRewardedVideosListener listener, final boolean isLoadAgain) {
        rewardedVideosListener = listener;
        rewardedVideosSlotId = slotId;
        if (adColonyRewardedVideos != null) {
            SDKLog.i("Third SDK Adcolony rewardedVideos call Destroy() " + slotId);
            adColonyRewardedVideos.destroy();
            adColonyRewardedVideos = null;
        }
        final AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions().setKeepScreenOn(true);
        AdcolonyAdMap.getInstance().setSlotId(slotId);
        if (!isLoadAgain) {
            String[] slotIdsArray = AdcolonyAdMap.getInstance().getSlotIds().toArray(new String[0]);
            SDKLog.i("Third SDK Adcolony rewardedVideos configure slotIds: " + Arrays.toString(slotIdsArray));
            AdColony.configure(activity, adColonyAppOptions, AdcolonyAdMap.getInstance().getAppId(), slotIdsArray);
        }
        AdColonyAdOptions adColonyAdOptions = new AdColonyAdOptions();
        // The reward listener is registered on the AdColony class instead of being passed with the
        // request, and is set again on every rewarded load including quiet reloads, each time
        // capturing that load's slotId and listener.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {
                SDKLog.i("Third SDK Adcolony rewardedVideos onReward " + slotId);
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                // Only a successful reward is reported, as display completed followed by rewarded;
                // an unsuccessful reward results in no listener call, though onClosed still
                // reports the close.
                if (reward.success()) {
                    listener.onInternalRewardedVideoDisplayCompleted(internalAd);
                    listener.onInternalRewardedVideoRewarded(internalAd);
                }
            }
        });
        AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // As with interstitials, stored in both modes so a quiet reload replaces the
                // expired video.
                adColonyRewardedVideos = ad;
                if (!isLoadAgain) {
                    SDKLog.i("Third SDK Adcolony rewardedVideos onRequestFilled " + slotId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.ADCOLONY)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalRewardedVideoLoadSuccess(internalAd);
                } else {
                    SDKLog.i("Third SDK Adcolony rewardedVideos onRequestFilled load again while expire " + slotId);
                }
            }

            @Override
            public void onRequestNotFilled(AdColonyZone adColonyZone) {
                super.onRequestNotFilled(adColonyZone);
                // A failed quiet reload is only logged and surfaces later as
                // ADCOLONY_SHOW_REWARD_NO_LOAD.
                if (!isLoadAgain) {
                    SDKLog.i("Third SDK Adcolony rewardedVideos onRequestNotFilled " + slotId);
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.ADCOLONY)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalRewardedVideoLoadFailure(internalAd, "Adcolony rewardedVideo request not filled", AdcolonyErrorCodeEnum.ADCOLONY_LOAD_REWARD_NO_FILL);
                } else {
                    SDKLog.i("Third SDK Adcolony rewardedVideos onRequestNotFilled load again while expire " + slotId);
                }
                if (adColonyRewardedVideos != null) {
                    adColonyRewardedVideos.destroy();
                    adColonyRewardedVideos = null;
                }
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                super.onOpened(ad);
                SDKLog.i("Third SDK Adcolony rewardedVideos onOpened " + slotId);
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalRewardedVideoDisplayStarted(internalAd);
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);
                SDKLog.i("Third SDK Adcolony rewardedVideos onClosed " + slotId);
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalRewardedVideoClosed(internalAd);
                // The video is destroyed after close, so each loaded video can be shown once.
                if (adColonyRewardedVideos != null) {
                    adColonyRewardedVideos.destroy();
                    adColonyRewardedVideos = null;
                }
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                super.onClicked(ad);
                SDKLog.i("Third SDK Adcolony rewardedVideos onClicked " + slotId);
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalRewardedVideoClicked(internalAd);
            }

            // Expiry drops the video and posts a quiet reload 1000 ms later on the main looper, as
            // for interstitials; since that reload calls setRewardListener again, the reward
            // listener stays tied to the current slot and listener.
            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                super.onExpiring(ad);
                SDKLog.i("Third SDK Adcolony rewardedVideos onExpiring " + slotId);
                if (adColonyRewardedVideos != null) {
                    adColonyRewardedVideos.destroy();
                    adColonyRewardedVideos = null;
                }
                // Reload quietly shortly after the cached ad expires
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            normal_rewardedVideoLoad(activity, slotId, listener, true);
                        }
                    }, 1000);
                } catch (Exception e) {
                    // If scheduling fails, no video is held until the caller loads again.
                    SDKLog.i("Third SDK Adcolony rewardedVideos onExpiring with exception " + slotId);
                    e.printStackTrace();
                }
            }

            @Override
            public void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type) {
                super.onIAPEvent(ad, product_id, engagement_type);
                SDKLog.i("Third SDK Adcolony rewardedVideos onIAPEvent " + slotId);
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial ad) {
                super.onLeftApplication(ad);
                SDKLog.i("Third SDK Adcolony rewardedVideos onLeftApplication " + slotId);
            }
        };
        SDKLog.i("Third SDK Adcolony rewardedVideos call Load() " + slotId);
        AdColony.requestInterstitial(slotId, adColonyInterstitialListener, adColonyAdOptions);
    }

    /**
     * Mirrors interstitialShow: an expired video reports ADCOLONY_SHOW_REWARD_EXPIRE and stays
     * held, a valid one is shown with its events and reward coming through the listeners set at
     * load, and no video reports ADCOLONY_SHOW_REWARD_NO_LOAD only once a rewarded load has set
     * rewardedVideosListener.
     */
    public void rewardedVideoShow() {
        if (adColonyRewardedVideos != null) {
            if (adColonyRewardedVideos.isExpired()) {
                SDKLog.i("Third SDK Adcolony rewardedVideos expire " + rewardedVideosSlotId);
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(rewardedVideosSlotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "Adcolony rewardedVideo show ad expire", AdcolonyErrorCodeEnum.ADCOLONY_SHOW_REWARD_EXPIRE);
            } else {
                SDKLog.i("Third SDK Adcolony rewardedVideos call Show() " + rewardedVideosSlotId);
                adColonyRewardedVideos.show();
            }
        } else {
            if (rewardedVideosListener != null) {
                SDKLog.i("Third SDK Adcolony rewardedVideos not load(No Ready) " + rewardedVideosSlotId);
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(rewardedVideosSlotId)
                        .withChannel(AlriTraChannel.ADCOLONY)
                        .withNetworkName("UNKNOWN")
                        .build();
                rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "AdColony rewardedVideos not load(No Ready)", AdcolonyErrorCodeEnum.ADCOLONY_SHOW_REWARD_NO_LOAD);
            }
        }
    }

    /**
     * Discards the held video; the stored listener and slot stay for later show errors.
     */
    public void rewardedVideoHide() {
        SDKLog.i("Third SDK Adcolony rewardedVideoHide");
        if (adColonyRewardedVideos != null) {
            adColonyRewardedVideos.destroy();
            adColonyRewardedVideos = null;
        }
    }

    /**
     * Splash ads are refused synchronously with NO_SUPPORT_ADTYPE, without ADBoxRandomTest and
     * without calling the SDK.
     */
    public void splashLoad(final Activity activity, final AdConfig config, final String slotId, final InternalSplashListener listener) {
        SDKLog.i("Third SDK Adcolony splash error: not support adtype");
        InternalAd internalAd = new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.ADCOLONY)
                .withNetworkName("UNKNOWN")
                .build();
        listener.onInternalSplashError(internalAd, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * Native feed ads are refused the same way, through onInternalNativeFeedLoadFailure.
     */
    public void nativeFeedLoad(final Activity activity, final AdConfig config, final String slotId, final InternalNativeFeedListener listener) {
        SDKLog.i("Third SDK Adcolony nativeFeed error: not support adtype");
        InternalAd internalAd = new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.ADCOLONY)
                .withNetworkName("UNKNOWN")
                .build();
        listener.onInternalNativeFeedLoadFailure(internalAd, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

}
