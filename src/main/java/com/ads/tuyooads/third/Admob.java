/*
 * Adapts the Google Mobile Ads SDK to the internal ad listener interfaces for banner, interstitial
 * and rewarded ads. Splash and native feed requests are answered at once with a "not supported"
 * error. Each public init and load call first goes through ADBoxRandomTest.randomTest: its error
 * branch reports a test failure, while the normal and timeout branches both run the matching
 * normal_ method. Load methods save the activity in mActivity, and the interstitial and rewarded
 * loads also save their slot id and listener in fields, which the later show calls read; a show
 * can only succeed after its load has created and filled the ad object. SDK objects are created,
 * loaded, shown and destroyed inside runOnUiThread, and each forwarded event becomes an InternalAd
 * with the slot id, the ADMOB channel and network name "UNKNOWN".
 */
package com.ads.tuyooads.third;

import android.app.Activity;

import androidx.annotation.NonNull;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.List;

/**
 * 第三方SDK AdMob
 * 目前只提供 插屏，激励视频，Banner的广告
 */
public class Admob {
    /**
     * Current banner view. Each banner load destroys and replaces it, and bannerHide and
     * onActivityDestory destroy it. The same instance is handed to the listener on load success.
     */
    private AdView adView;
    /**
     * Interstitial created by the most recent interstitial load. interstitialShow shows it only
     * while isLoaded reports true.
     */
    private InterstitialAd interstitialAd;
    /**
     * Rewarded ad created by the most recent rewarded load. rewardedVideoShow shows it only while
     * isLoaded reports true.
     */
    private RewardedAd rewardedVideoAd;

    /**
     * Activity from onActivityCreate or from the last load that had a non-null activity. The show
     * and hide methods post their work to this activity's UI thread and skip that work while it is
     * null.
     */
    private Activity mActivity;

    /**
     * Makes one banner load report exactly one load result. It is set false before the load is
     * posted and true by whichever of onAdLoaded or onAdFailedToLoad fires first, so later load
     * callbacks from the same AdView are only logged.
     */
    private boolean isBannerLoad;
    /**
     * Makes one banner load report a single impression. It is reset with isBannerLoad and set by
     * the first onAdImpression.
     */
    private boolean isBannerShow;

    /**
     * Slot id kept from the last interstitial load with an activity. interstitialShow has no
     * arguments, so it builds its InternalAd from this field.
     */
    private String interstitialSlotId;
    /**
     * Listener kept from the last interstitial load with an activity. It stays null until such a
     * load runs, and interstitialShow then reports nothing.
     */
    private InternalInterstitialListener interstitialListener;

    /**
     * Slot id and listener from the last rewarded load with an activity. rewardedVideoShow needs
     * both to be non-null before it shows, and its callbacks read them when each event fires.
     */
    private String rewardedVideosSlotId;
    private InternalRewardedVideosListener rewardedVideosListener;

    /**
     * Saves the activity so bannerHide and the show methods have a UI thread to use even before
     * any load has run.
     */
    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK AdMob onActivityCreate: " + activity);
        mActivity = activity;
    }

    /**
     * Only the banner view is destroyed here. The interstitial and rewarded objects and mActivity
     * are left as they are.
     */
    public void onActivityDestory() {
        SDKLog.i("Third SDK AdMob onActivityDestory");
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * The error branch reports TEST_INIT_FAILED without calling the SDK. The normal and timeout
     * branches both run the real initialization, so a timed-out test still initializes the SDK.
     */
    public void init(final ProviderConfig config, final ThirdSDKManager.HInitListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> init");
                normal_init(config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> init error");
                listener.onInitializationFailed(ADBoxErrorCodeEnum.TEST_INIT_FAILED, "Random test init failed.", AlriTraChannel.ADMOB);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> init time out");
                normal_init(config, listener);
            }
        });
    }

    /**
     * Sets the test device list, initializes MobileAds with the config's activity, stores the
     * channel's SDK and adapter versions, and then reports success. Success is reported as soon as
     * initialize returns, because no completion listener is passed. An exception from any step is
     * reported as ADMOB_INIT_FAILED with the exception's message, and the success callback is not
     * called.
     */
    private void normal_init(ProviderConfig config, ThirdSDKManager.HInitListener listener) {
        try {
            // The list stays null unless debug is on and the config supplies one. For example,
            // with debug false it is null even when getGLTestDeviceIds returns a list, and the
            // null is passed to the builder unchanged.
            List<String> testDeviceIds = null;
            if (config.isDebug()) {
               if ( config.getGLTestDeviceIds()!=null){
                   testDeviceIds = config.getGLTestDeviceIds();
               }
            }
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(testDeviceIds).build();
            SDKLog.i("Third SDK AdMob init TestDeviceIds: " + configuration.getTestDeviceIds());
            // The configuration is set globally before initialize, so every AdRequest built later
            // in this class is made under it.
            MobileAds.setRequestConfiguration(configuration);
            SDKLog.i("Third SDK AdMob init call Init()");
            MobileAds.initialize(config.getActivity());

            SDKLog.i("Third SDK AdMob init success");
            // Versions are recorded only on the success path. If an earlier step throws, they are
            // never set.
            AlriTraChannel.ADMOB.setSDKVersion(AdmobConstant.SDK_VERSION);
            AlriTraChannel.ADMOB.setAdapterVersion(AdmobConstant.ADAPTER_VERSION);
            listener.onInitializationSuccess(AlriTraChannel.ADMOB);
        } catch (Exception e) {
            SDKLog.i("Third SDK AdMob init failed: " + e.getMessage());
            listener.onInitializationFailed(AdmobErrorCodeEnum.ADMOB_INIT_FAILED, e.getMessage(), AlriTraChannel.ADMOB);
            e.printStackTrace();
        }
    }

    /**
     * Same randomTest gating as init. The error branch reports TEST_LOAD_BANNER_FAILED with a
     * fresh InternalAd, and the normal and timeout branches do the real load.
     */
    public void bannerLoad(final Activity activity, final AdConfig config, final String slotId, final InternalBannerListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load banner");
                normal_bannerLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load banner error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalBannerLoadFailure(internalAd, "Random test load banner failed.", ADBoxErrorCodeEnum.TEST_LOAD_BANNER_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load banner time out");
                normal_bannerLoad(activity, config, slotId, listener);
            }
        });
    }

    /**
     * With an activity, this resets the report flags, saves the activity, and on the UI thread
     * replaces adView with a new BANNER-size view that is then loaded. Without an activity, the
     * failure is reported at once on the calling thread. config is read only for the interval log
     * line.
     */
    private void normal_bannerLoad(final Activity activity, final AdConfig config, final String slotId, final InternalBannerListener listener) {
        SDKLog.i("Third SDK AdMob banner interval time: " + config.getBannerIntervalTime());

        // Only the first load result and the first impression of this request are reported
        if (activity != null) {
            // The flags are reset before the work is posted, so the new request can report its own
            // first result and impression.
            isBannerLoad = false;
            isBannerShow = false;
            mActivity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The previous banner is destroyed before the field is overwritten, so this
                    // class holds at most one live AdView.
                    if (adView != null) {
                        SDKLog.i("Third SDK AdMob banner call destroy()");
                        adView.destroy();
                    }
                    adView = new AdView(activity);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Size and unit id are set before loadAd further down, which the AdView needs
                    // before it can load.
                    adView.setAdSize(AdSize.BANNER);
                    //banner id
                    adView.setAdUnitId(slotId);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            super.onAdLoaded();
                            SDKLog.i("Third SDK AdMob banner onAdLoaded");
                            // Only the first load result is forwarded, and the AdView itself is
                            // passed along so the listener can place it in its layout.
                            if (!isBannerLoad) {
                                isBannerLoad = true;
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.ADMOB)
                                        .withNetworkName("UNKNOWN")
                                        .build();
                                listener.onInternalBannerLoadSuccess(internalAd, adView);
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Code to be executed when an ad request fails.
                            SDKLog.i("Third SDK AdMob banner onAdFailedToLoad: " + errorCode);
                            // Success and failure share one flag, so whichever arrives first is
                            // the only result reported. For example, once onAdLoaded has run, a
                            // later onAdFailedToLoad is only logged. The SDK's int error code is
                            // passed through unchanged.
                            if (!isBannerLoad) {
                                isBannerLoad = true;
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.ADMOB)
                                        .withNetworkName("UNKNOWN")
                                        .build();
                                listener.onInternalBannerLoadFailure(internalAd, AdmobErrorMessageEnum.ADMOB_LOAD_BANNER_FAILED, errorCode);
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Code to be executed when the user is about to return to the app.
                            SDKLog.i("Third SDK AdMob banner onAdClosed");
                            // Closed and clicked events are not guarded by a flag. Each one is
                            // forwarded every time it fires.
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalBannerClosed(internalAd);


                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // Code to be executed when the user clicks on an ad.
                            SDKLog.i("Third SDK AdMob banner onAdClicked");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalBannerClicked(internalAd);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            // Code to be executed when an impression is recorded for an ad.
                            SDKLog.i("Third SDK AdMob banner onAdImpression");
                            // Later impressions from the same view are logged but not forwarded
                            // until the next bannerLoad resets isBannerShow.
                            if (!isBannerShow) {
                                isBannerShow = true;
                                InternalAd internalAd = new InternalAd.Builder()
                                        .withSoltId(slotId)
                                        .withChannel(AlriTraChannel.ADMOB)
                                        .withNetworkName("UNKNOWN")
                                        .build();
                                listener.onInternalBannerImpression(internalAd);
                            }
                        }

                        // Leaving the app and opening an overlay are only logged. No listener
                        // method is called for them.
                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            SDKLog.i("Third SDK AdMob banner onAdLeftApplication");
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                            SDKLog.i("Third SDK AdMob banner onAdOpened");
                            super.onAdOpened();
                        }
                    });

                    SDKLog.i("Third SDK AdMob banner call Load()");
                    // The load starts only after the listener is attached, so its callbacks reach
                    // the handlers above.
                    adView.loadAd(adRequest);
                }
            });
        } else {
            SDKLog.i("Third SDK AdMob banner call Load() but activity is null");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.ADMOB)
                    .withNetworkName("UNKNOWN")
                    .build();
            // The null-activity failure uses the adapter's own error code instead of an SDK int,
            // and it is delivered synchronously.
            listener.onInternalBannerLoadFailure(internalAd, AdmobErrorMessageEnum.ADMOB_LOAD_BANNER_FAILED, AdmobErrorCodeEnum.ADMOB_LOAD_BANNER_FAILED);
        }

    }

    /**
     * Destroys the banner instead of hiding it, so a new bannerLoad is needed before a banner can
     * appear again. This does nothing when there is no activity or no banner yet.
     */
    public void bannerHide() {
        SDKLog.i("Third SDK AdMob bannerHide");
        if (mActivity != null && adView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.destroy();
                }
            });

        }
    }

    /**
     * config is accepted but not passed on. The error branch reports TEST_LOAD_INTERS_FAILED, and
     * the other branches do the real load.
     */
    public void interstitialLoad(final Activity activity, AdConfig config, final String slotId, final InternalInterstitialListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load interstitial");
                normal_interstitialLoad(activity, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalInterstitialLoadFailure(internalAd, "Random test load interstitial failed.", ADBoxErrorCodeEnum.TEST_LOAD_INTERS_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(activity, slotId, listener);
            }
        });
    }

    /**
     * The listener and slot id are saved before the work is posted, so interstitialShow can report
     * against them even while this load is still in progress. Each call builds a new
     * InterstitialAd and drops the previous one.
     */
    private void normal_interstitialLoad(final Activity activity, final String slotId, final InternalInterstitialListener listener) {
        if (activity != null) {
            interstitialListener = listener;
            interstitialSlotId = slotId;
            mActivity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd = new InterstitialAd(activity);
                    interstitialAd.setAdUnitId(slotId);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            super.onAdLoaded();
                            SDKLog.i("Third SDK AdMob interstitial onAdLoaded");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Each onAdLoaded is forwarded, because the interstitial has no
                            // first-result flag like the banner.
                            listener.onInternalInterstitialLoadSuccess(internalAd);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            super.onAdFailedToLoad(errorCode);
                            SDKLog.i("Third SDK AdMob interstitial onAdFailedToLoad: " + errorCode);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Load failure passes the SDK's int error code through unchanged.
                            listener.onInternalInterstitialLoadFailure(internalAd, AdmobErrorMessageEnum.ADMOB_LOAD_INTERS_FAILED, errorCode);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            // Code to be executed when the ad is displayed.
                            SDKLog.i("Third SDK AdMob interstitial onAdOpened");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Opening the overlay is reported as the start of display. The
                            // impression callback further down is only logged.
                            listener.onInternalInterstitialDisplayStarted(internalAd);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Code to be executed when when the interstitial ad is closed.
                            SDKLog.i("Third SDK AdMob interstitial onAdClosed");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalInterstitialClosed(internalAd);
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // Code to be executed when the user clicks on an ad.
                            SDKLog.i("Third SDK AdMob interstitial onAdClicked");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalInterstitialClicked(internalAd);
                        }

                        // Leaving the app and impressions are only logged and not forwarded.
                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            // Code to be executed when the user has left the app.
                            SDKLog.i("Third SDK AdMob interstitial onAdLeftApplication");
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            // Code to be executed when an impression is recorded
                            // for an ad.
                            SDKLog.i("Third SDK AdMob interstitial onAdImpression");

                        }
                    });

                    // Create ad request.
                    AdRequest adRequest = new AdRequest.Builder().build();

                    // Load ad request.
                    SDKLog.i("Third SDK AdMob interstitial call Load()");
                    // Loading starts after the listener is attached, on the UI thread.
                    interstitialAd.loadAd(adRequest);


                }
            });
        } else {
            SDKLog.i("Third SDK AdMob interstitial call Load() but activity is null");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.ADMOB)
                    .withNetworkName("UNKNOWN")
                    .build();
            // Without an activity, nothing is saved in the fields and the failure is reported at
            // once with the adapter's own code.
            listener.onInternalInterstitialLoadFailure(internalAd, AdmobErrorMessageEnum.ADMOB_LOAD_INTERS_FAILED, AdmobErrorCodeEnum.ADMOB_LOAD_INTERS_FAILED);
        }
    }

    /**
     * Shows only when an activity is known, an interstitial exists and isLoaded is true, and that
     * check runs on the calling thread before show is posted. Otherwise it reports
     * ADMOB_SHOW_INTERS_NO_LOAD to the saved listener. If no load with an activity has run yet,
     * that listener is null and the call does nothing.
     */
    public void interstitialShow() {
        if (mActivity != null && interstitialAd != null && interstitialAd.isLoaded()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK AdMob interstitial call Show()");
                    interstitialAd.show();
                }
            });
        } else {
            if (interstitialListener != null) {
                SDKLog.i("Third SDK AdMob interstitial not load(No Ready)");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(interstitialSlotId)
                        .withChannel(AlriTraChannel.ADMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                interstitialListener.onInternalInterstitialDisplayError(internalAd, AdmobErrorMessageEnum.ADMOB_SHOW_INTERS_NO_LOAD, AdmobErrorCodeEnum.ADMOB_SHOW_INTERS_NO_LOAD);
            }
        }
    }

    /**
     * config is accepted but not passed on. The error branch reports TEST_LOAD_REWARD_FAILED, and
     * the other branches do the real load.
     */
    public void rewardedVideoLoad(final Activity activity, final AdConfig config, final String slotId, final InternalRewardedVideosListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load rewardedVideo");
                normal_rewardedVideoLoad(activity, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load rewardedVideo error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.ADMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalRewardedVideoLoadFailure(internalAd, "Random test load rewardedVideo failed.", ADBoxErrorCodeEnum.TEST_LOAD_REWARD_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK AdMob ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedVideoLoad(activity, slotId, listener);
            }
        });
    }

    /**
     * Saves the listener, slot id and activity, then builds a new RewardedAd for the slot on the
     * UI thread. The load callback here covers only loading; display events are wired in
     * rewardedVideoShow.
     */
    private void normal_rewardedVideoLoad(final Activity activity, final String slotId, final InternalRewardedVideosListener listener) {
        if (activity != null) {
            rewardedVideosListener = listener;
            rewardedVideosSlotId = slotId;
            mActivity = activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAd = new RewardedAd(activity,
                            slotId);
                    RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                        @Override
                        public void onRewardedAdLoaded() {
                            // Ad successfully loaded.
                            SDKLog.i("Third SDK AdMob rewarded onRewardedAdLoaded");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Load success carries no reward data. The reward is reported later
                            // through onUserEarnedReward.
                            listener.onInternalRewardedVideoLoadSuccess(internalAd);
                        }

                        @Override
                        public void onRewardedAdFailedToLoad(int errorCode) {
                            // Ad failed to load.
                            SDKLog.i("Third SDK AdMob rewarded onRewardedAdFailedToLoad: " + errorCode);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Load failure passes the SDK's int error code through unchanged.
                            listener.onInternalRewardedVideoLoadFailure(internalAd, AdmobErrorMessageEnum.ADMOB_LOAD_REWARD_FAILED, errorCode);
                        }
                    };
                    //Load a RewardedAd.
                    SDKLog.i("Third SDK AdMob rewarded call Load()");
                    rewardedVideoAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

                }
            });
        } else {
            SDKLog.i("Third SDK AdMob rewarded call Load() but activity is null");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.ADMOB)
                    .withNetworkName("UNKNOWN")
                    .build();
            // Without an activity, the fields stay unchanged and the failure is reported
            // synchronously.
            listener.onInternalRewardedVideoLoadFailure(internalAd, AdmobErrorMessageEnum.ADMOB_LOAD_REWARD_FAILED, AdmobErrorCodeEnum.ADMOB_LOAD_REWARD_FAILED);
        }

    }

    /**
     * All five conditions must hold before show is posted. For example, after a failed load,
     * isLoaded is false and the saved listener receives ADMOB_SHOW_REWARD_NO_LOAD. Before any load
     * with an activity, the listener is null and nothing is reported.
     */
    public void rewardedVideoShow() {
        if (mActivity != null && rewardedVideosListener != null && rewardedVideosSlotId != null
                && rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK AdMob rewarded call Show()");
                    // A new callback is built for each show. Its handlers read
                    // rewardedVideosSlotId and rewardedVideosListener when each event fires, not
                    // when show was called.
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                            SDKLog.i("Third SDK AdMob rewarded onRewardedAdOpened");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(rewardedVideosSlotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            rewardedVideosListener.onInternalRewardedVideoDisplayStarted(internalAd);
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            SDKLog.i("Third SDK AdMob rewarded onRewardedAdClosed");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(rewardedVideosSlotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            rewardedVideosListener.onInternalRewardedVideoClosed(internalAd);
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            // User earned reward.
                            SDKLog.i("Third SDK AdMob rewarded onUserEarnedReward");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(rewardedVideosSlotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Earning the reward is reported as two events, display completed and
                            // then rewarded, in that order and with the same InternalAd.
                            rewardedVideosListener.onInternalRewardedVideoDisplayCompleted(internalAd);
                            rewardedVideosListener.onInternalRewardedVideoRewarded(internalAd);
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // Ad failed to display
                            SDKLog.i("Third SDK AdMob rewarded onRewardedAdFailedToShow errorCode: " + errorCode);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(rewardedVideosSlotId)
                                    .withChannel(AlriTraChannel.ADMOB)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // An SDK show failure passes the raw int code, while the not-loaded
                            // branch below uses the adapter's own code.
                            rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, AdmobErrorMessageEnum.ADMOB_SHOW_REWARD_FAILED, errorCode);
                        }
                    };
                    // The ad is shown on mActivity, which can be a different activity from the one
                    // that loaded it if a later call replaced the field.
                    rewardedVideoAd.show(mActivity, adCallback);

                }
            });
        } else {
            if (rewardedVideosListener != null) {
                SDKLog.i("Third SDK AdMob rewardedVideos not load(No Ready)");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(rewardedVideosSlotId)
                        .withChannel(AlriTraChannel.ADMOB)
                        .withNetworkName("UNKNOWN")
                        .build();
                rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, AdmobErrorMessageEnum.ADMOB_SHOW_REWARD_NO_LOAD, AdmobErrorCodeEnum.ADMOB_SHOW_REWARD_NO_LOAD);
            }
        }
    }

    /**
     * Splash is not supported. The error is reported synchronously, without randomTest, and
     * activity and config are ignored.
     */
    public void splashLoad(final Activity activity, final AdConfig config, String slotId, InternalSplashListener listener) {
        SDKLog.i("Third SDK AdMob splash error: not support adtype");
        InternalAd internalAd = new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.ADMOB)
                .withNetworkName("UNKNOWN")
                .build();
        listener.onInternalSplashError(internalAd, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * Native feed is not supported either. The same synchronous NO_SUPPORT_ADTYPE failure is sent
     * to the native feed listener.
     */
    public void nativeFeedLoad(final Activity activity, final AdConfig config, String slotId, InternalNativeFeedListener listener) {
        SDKLog.i("Third SDK AdMob nativeFeed error: not support adtype");
        InternalAd internalAd = new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.ADMOB)
                .withNetworkName("UNKNOWN")
                .build();
        listener.onInternalNativeFeedLoadFailure(internalAd, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

}
