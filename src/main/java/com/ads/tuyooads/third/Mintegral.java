/*
 * Adapts the Mintegral ad SDK to the internal listener interfaces for banner, interstitial and
 * rewarded video ads and for header bidding. The SDK starts in onApplicationCreate, while init and
 * the ad loads pass through ADBoxRandomTest, which may turn a call into a reported test failure.
 * Each load keeps its activity, listener, slot id and a fresh SDK handler in fields that the
 * matching show method reads back. Interstitial and rewarded loads take a bidding path when the
 * config holds a non-empty token for the slot, and show repeats that choice from the stored
 * config.
 */
package com.ads.tuyooads.third;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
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
import com.ads.tuyooads.model.BiddingRequest;
import com.ads.tuyooads.model.BiddingResponsed;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.utils.ADBoxRandomTest;
import com.ads.tuyooads.utils.SDKLog;
import com.ads.tuyooads.utils.Utils;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGBidInterstitialVideoHandler;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.mtgbid.out.BidListennning;
import com.mintegral.msdk.mtgbid.out.BidLossCode;
import com.mintegral.msdk.mtgbid.out.BidManager;
import com.mintegral.msdk.mtgbid.out.BidResponsed;
import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGBidRewardVideoHandler;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

import java.util.Map;

/**
 * Holds state for one banner, one interstitial and one rewarded video at a time, plus a bidding
 * handler for each of the last two. A new load of a format replaces the previous handler and
 * listener, so only the latest load of a format can be shown or hidden.
 */
public class Mintegral {
    /**
     * Set by onActivityCreate. The load paths use the activity passed to each call instead and
     * keep it in mActivity.
     */
    private Activity activity;
    /**
     * The banner view built by the latest normal_bannerLoad. It is released before being replaced,
     * and also by bannerHide and onActivityDestory, but the field itself is never set back to
     * null.
     */
    private MTGBannerView mtgBannerView;
    /**
     * One-shot guards that are reset at the start of each banner load. isBannerLoad lets only the
     * first of onLoadSuccessed or onLoadFailed reach the listener. isBannerShow lets only the
     * first onLogImpression through. Repeated SDK callbacks for the same view are only logged.
     */
    private boolean isBannerLoad, isBannerShow;

    /**
     * Read from manifest meta-data in onApplicationCreate. Both values must be non-empty for the
     * SDK to be initialised.
     */
    private String appId;
    private String appSign;

    //插屏广告
    private Activity mActivity;
    /**
     * mActivity, declared just above, is shared by all four interstitial and rewarded load paths,
     * so the last load of any of them decides which activity the show methods post to. The non-bid
     * listeners stored here are used only by the show methods for their not-ready error. Load and
     * display callbacks go to the listener captured by each load.
     */
    private InternalInterstitialListener interstitialListener;
    private InternalRewardedVideosListener rewardedVideosListener;
    /**
     * Saved at the start of each load, before the random test, so interstitialShow and
     * rewardedVideoShow can check whether the last load's config had a bidding token for the
     * stored bid slot id.
     */
    private AdConfig interstitialConfig;
    private AdConfig rewardedVideosConfig;
    /**
     * Slot ids of the most recent non-bid and bid loads, set only on the onNormal branch. They
     * feed the show-path decision, the log lines and the InternalAd built for not-ready errors.
     */
    private String interstitialSlotId;
    private String rewardedVideosSlotId;
    private String bidInterstitialSlotId;
    private String bidRewardedVideosSlotId;

    /**
     * Interstitial handlers for the bid and non-bid paths. Each is created on the UI thread by its
     * loader. Each is set back to null after a load failure or by interstitialHide, which makes
     * the next show report not-ready.
     */
    private MTGBidInterstitialVideoHandler mtgBidInterstitialVideoHandler;
    private MTGInterstitialVideoHandler mtgInterstitialVideoHandler;

    //激励视频广告
    private MTGBidRewardVideoHandler mtgBidRewardVideoHandler;
    /**
     * mtgBidRewardVideoHandler, declared just above, and mtgRewardVideoHandler follow the same
     * create, clear and null cycle as the interstitial handlers. The rewarded loaders and
     * rewardedVideoHide drive that cycle.
     */
    private MTGRewardVideoHandler mtgRewardVideoHandler;

    /**
     * Listeners of the latest bid loads. They are kept only for the not-ready error in
     * biddingInterstitialShow and biddingRewardedVideoShow.
     */
    private InternalInterstitialListener bidInterstitialListener;
    private InternalRewardedVideosListener bidRewardedVideosListener;

    /**
     * Starts the SDK at application start, separately from init(). If either meta-data value is
     * missing or empty, the SDK is not initialised and only a log line is written. Nothing else in
     * this class checks whether this step ran.
     */
    public void onApplicationCreate(Application application) {
        SDKLog.i("Third SDK Mintegral onApplicationCreate: " + application);

        appId = Utils.getValueFromMeta(application, "mintegral.sdk.appId");
        appSign = Utils.getValueFromMeta(application, "mintegral.sdk.appSignature");
        // The signature is masked with asterisks whenever it is non-empty, so only an absent or
        // empty signature appears in the log as is.
        SDKLog.i("Third SDK Mintegral init: AppId: " + appId + " AppSign: " + (TextUtils.isEmpty(appSign) ? appSign : "******"));
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSign)) {
            // SDK初始化
            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
            // The SDK builds its configuration map from the id and the signature. init receives
            // the Application, so this step needs no activity.
            Map<String, String> configurationMap = sdk.getMTGConfigurationMap(appId, appSign);
            SDKLog.i("Third SDK Mintegral init call Init()");
            sdk.init(configurationMap, application);
        } else {
            SDKLog.i("Third SDK Mintegral appId is null or appSign is null");
        }
    }

    public void onActivityCreate(Activity activity) {
        SDKLog.i("Third SDK Mintegral onActivityCreate: " + activity);
        this.activity = activity;
    }

    /**
     * Releases the banner view when the activity goes away. Interstitial and rewarded handlers are
     * left untouched here; they are cleared only by their hide methods or after a failed load.
     */
    public void onActivityDestory(Activity activity) {
        SDKLog.i("Third SDK Mintegral onActivityDestory");
        if (mtgBannerView != null) {
            mtgBannerView.release();
        }
    }

    /**
     * Runs the random test before reporting initialisation. onNormal and onTimeout both continue
     * to normal_init. onError reports TEST_INIT_FAILED to the listener without initialising
     * anything.
     */
    public void init(ProviderConfig config, ThirdSDKManager.HInitListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> init");
                normal_init(config, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> init error");
                // The error path reports a failure without touching the channel versions, and
                // normal_init is not reached.
                listener.onInitializationFailed(ADBoxErrorCodeEnum.TEST_INIT_FAILED, "Random test init failed.", AlriTraChannel.MINTEGRAL);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> init time out");
                normal_init(config, listener);
            }
        });
    }

    /**
     * Makes no SDK call: it records the SDK and adapter version strings on the MINTEGRAL channel
     * and reports success. The SDK itself is initialised in onApplicationCreate, so a success here
     * does not show that that step ran. An exception from the version setters, or one thrown
     * inside onInitializationSuccess, is caught and followed by onInitializationFailed with
     * MINTEGRAL_INIT_FAILED.
     */
    private void normal_init(ProviderConfig config, ThirdSDKManager.HInitListener listener) {
        try {
            SDKLog.i("Third SDK Mintegral init success");
            AlriTraChannel.MINTEGRAL.setSDKVersion("13.0.41");
            AlriTraChannel.MINTEGRAL.setAdapterVersion("1.8.0.0");
            listener.onInitializationSuccess(AlriTraChannel.MINTEGRAL);
        } catch (Exception e) {
            SDKLog.i("Third SDK Mintegral init failed: " + e.getMessage());
            listener.onInitializationFailed(MintegralErrorCodeEnum.MINTEGRAL_INIT_FAILED, e.getMessage(), AlriTraChannel.MINTEGRAL);
            e.printStackTrace();
        }
    }

    /**
     * Uses the same random-test gate as init. onNormal and onTimeout both load the real banner.
     * onError fails the load with TEST_LOAD_BANNER_FAILED and an InternalAd whose network name is
     * "UNKNOWN".
     */
    public void bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener listener) {
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> load banner");
                normal_bannerLoad(activity, config, slotId, listener);
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> load banner error");
                // Each callback builds its own InternalAd; no InternalAd is kept on the instance.
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.MINTEGRAL)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalBannerLoadFailure(internalAd, "Random test load banner failed.", ADBoxErrorCodeEnum.TEST_LOAD_BANNER_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> load banner time out");
                normal_bannerLoad(activity, config, slotId, listener);
            }
        });
    }

    /**
     * Replaces any current banner with a new view. The old view is released, the one-shot flags
     * are reset, and the new view is sized, bound to the slot, wired to the listener, given the
     * refresh interval and loaded. This method does not add the view to any layout; the listener
     * receives the view itself in onInternalBannerLoadSuccess.
     */
    private void normal_bannerLoad(Activity activity, AdConfig config, String slotId, InternalBannerListener listener) {
        SDKLog.i("Third SDK Mintegral banner interval time: " + config.getBannerIntervalTime());

        //初始化横幅广告
        isBannerLoad = false;
        // Both flags go back to false before the new view exists, so this view's first load result
        // and first impression are reported even if the previous view already reported its own.
        isBannerShow = false;
        if (mtgBannerView != null) {
            SDKLog.i("Third SDK Mintegral banner call release()");
            // The previous view is released before the field is overwritten, because afterwards
            // this class holds no reference to it.
            mtgBannerView.release();
        }

        // The new view is bound to the activity passed to this call, not to the one saved by
        // onActivityCreate.
        mtgBannerView = new MTGBannerView(activity);
        mtgBannerView.setAllowShowCloseBtn(false);

        int sizeType;
        // Width and height are truncated to int, so 320.9 becomes 320. The configured size is used
        // only when both values are positive, so 320 by 0 falls back to the 50dp default.
        int width = (int) config.getWidth();
        int height = (int) config.getHight();
        if (width > 0 && height > 0) {
            // 使用配置的宽高
            sizeType = 5;
            // A width of -1 is FrameLayout.LayoutParams.MATCH_PARENT, so the banner fills its
            // parent horizontally. Only the configured height is converted from dp to pixels; for
            // example, 90dp at density 2.0 gives 180px. The configured width goes only into
            // BannerSize.
            mtgBannerView.setLayoutParams(new FrameLayout.LayoutParams(-1, dp2px(activity, height)));
        } else {
            // 未配置宽高时，高度取50dp
            sizeType = 4;
            // Without a usable size the view is 50dp tall, for example 150px at density 3.0.
            // sizeType 4 is then passed with the raw width and height, which may be zero or
            // negative.
            mtgBannerView.setLayoutParams(new FrameLayout.LayoutParams(-1, dp2px(activity, 50)));
        }
        SDKLog.i("Third SDK Mintegral bannerSize: " + sizeType);
        // BannerSize receives the type chosen above together with the configured numbers. The view
        // is bound to the slot id before the listener is attached and load() is called.
        mtgBannerView.init(new BannerSize(sizeType, width, height), slotId);

        // Load success and failure go through isBannerLoad, and impressions go through
        // isBannerShow. Close and click are forwarded on every call. onLeaveApp and the
        // full-screen callbacks are only logged. Every forwarded event carries a fresh InternalAd
        // with the slot id and network name "UNKNOWN".
        mtgBannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadSuccessed() {
                SDKLog.i("Third SDK Mintegral banner onLoadSuccessed");
                if (!isBannerLoad) {
                    isBannerLoad = true;
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.MINTEGRAL)
                            .withNetworkName("UNKNOWN")
                            .build();
                    // The listener gets the same view held in mtgBannerView, which a later load,
                    // bannerHide or onActivityDestory will release.
                    listener.onInternalBannerLoadSuccess(internalAd, mtgBannerView);
                }
            }

            // 广告数据源请求失败回调
            @Override
            public void onLoadFailed(String reason) {
                SDKLog.i("Third SDK Mintegral banner onLoadFailed: " + reason);
                // A failure also sets isBannerLoad, so after the first load result of this view,
                // neither a later success nor a later failure is forwarded.
                if (!isBannerLoad) {
                    isBannerLoad = true;
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.MINTEGRAL)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalBannerLoadFailure(internalAd, reason, MintegralErrorCodeEnum.MINTEGRAL_LOAD_BANNER_FAILED);
                }
            }

            // 广告的展示回调
            @Override
            public void onLogImpression() {
                //在用户看到banner广告时调用
                SDKLog.i("Third SDK Mintegral banner onLogImpression");
                // Only the first impression per load is forwarded; later impressions of the same
                // view are only logged.
                if (!isBannerShow) {
                    isBannerShow = true;
                    InternalAd internalAd = new InternalAd.Builder()
                            .withSoltId(slotId)
                            .withChannel(AlriTraChannel.MINTEGRAL)
                            .withNetworkName("UNKNOWN")
                            .build();
                    listener.onInternalBannerImpression(internalAd);
                }
            }

            // 点击关闭广告回调
            @Override
            public void onCloseBanner() {
                //在用户关闭广告时调用
                SDKLog.i("Third SDK Mintegral banner onCloseBanner");
                // Close and click have no one-shot guard, so every SDK call of either reaches the
                // listener.
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.MINTEGRAL)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalBannerClosed(internalAd);
            }

            @Override
            public void onClick() {
                //广告单击回调
                SDKLog.i("Third SDK Mintegral banner onClick");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.MINTEGRAL)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalBannerClicked(internalAd);
            }

            @Override
            public void onLeaveApp() {
                SDKLog.i("Third SDK Mintegral banner onLeaveApp");
            }

            @Override
            public void showFullScreen() {
                SDKLog.i("Third SDK Mintegral banner showFullScreen");
            }

            @Override
            public void closeFullScreen() {
                SDKLog.i("Third SDK Mintegral banner closeFullScreen");
            }
        });

        //广告刷新时间设置
        mtgBannerView.setRefreshTime(config.getBannerIntervalTime());

        //加载广告
        SDKLog.i("Third SDK Mintegral banner call Load()");
        // load() comes last, after the listener is attached, so this view's load result has a
        // listener to reach.
        mtgBannerView.load();
    }

    /**
     * Releases the current banner but keeps the reference and the flags. This class has no way to
     * show a released view again; bannerLoad builds a new one.
     */
    public void bannerHide() {
        SDKLog.i("Third SDK Mintegral bannerHide");
        if (mtgBannerView != null) {
            mtgBannerView.release();
        }
    }

    /**
     * Converts dp to pixels using the display density, rounding to nearest by adding 0.5 before
     * truncating. For example, 50dp at density 2.625 gives 131.25 + 0.5 = 131.75, which truncates
     * to 131. This rounding holds only for non-negative inputs.
     */
    private static int dp2px(Activity context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reverses dp2px with the same half-up rounding. For example, 300px at density 2.0 gives
     * 150.5, which truncates to 150dp.
     */
    private static int px2dp(Activity context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Chooses between the bid and non-bid interstitial loaders. On onNormal, a non-empty token for
     * this slot in the config's bidding map selects the bid path and records
     * bidInterstitialSlotId; otherwise the plain path records interstitialSlotId. On onTimeout the
     * plain loader runs directly, without the token check and without updating either slot id.
     * onError fails with TEST_LOAD_INTERS_FAILED. The config is stored before the test, so
     * interstitialShow sees it whatever the outcome.
     */
    public void interstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener listener) {
        interstitialConfig = config;
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                // A null map, or a missing, null or empty token, all mean no bidding. For example,
                // with a map of {slotA: "tok"}, a load for slotA goes to bidding and a load for
                // slotB goes to the plain handler.
                if (null != config.getBiddingTokenMap() && !TextUtils.isEmpty(config.getBiddingTokenMap().get(slotId))) {
                    SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> load bidding interstitial");
                    bidInterstitialSlotId = slotId;
                    normal_bidInterstitialLoad(activity, config, slotId, listener);
                } else {
                    SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> load interstitial");
                    interstitialSlotId = slotId;
                    normal_interstitialLoad(activity, slotId, listener);
                }
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> load interstitial error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.MINTEGRAL)
                        .withNetworkName("UNKNOWN")
                        .build();
                listener.onInternalInterstitialLoadFailure(internalAd, "Random test load interstitial failed.", ADBoxErrorCodeEnum.TEST_LOAD_INTERS_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> load interstitial time out");
                normal_interstitialLoad(activity, slotId, listener);
            }
        });
    }

    /**
     * Stores the activity and listener first, then builds the handler, attaches the listener and
     * calls load() inside runOnUiThread. When called off the UI thread, the handler field is set
     * only once the posted task runs, so a show issued before then finds it null and reports
     * not-ready. With a null activity nothing is stored and the failure is reported synchronously.
     */
    private void normal_interstitialLoad(Activity activity, String slotId, InternalInterstitialListener listener) {
        //插屏广告初始化
        if (activity != null) {
            mActivity = activity;
            interstitialListener = listener;

            // Creating the handler and starting the load both happen inside this one task, so they
            // run in order on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 初始化广告类，并设置监听器此处为 MTGInterstitialVideoHandler 插屏广告
                    mtgInterstitialVideoHandler = new MTGInterstitialVideoHandler(activity, slotId);
                    // Load success is signalled by onVideoLoadSuccess; onLoadSuccess is only
                    // logged. Display start, completion, errors, close and click are forwarded.
                    // onAdCloseWithIVReward and onEndcardShow are only logged. Every forwarded
                    // event uses the slot id captured by this load and network name "UNKNOWN".
                    mtgInterstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                        /**
                         * 请求广告中会回调此方法，可以不关注。只用于反馈请求广告是否失败
                         * @param message
                         */
                        @Override
                        public void onLoadSuccess(String message) {
                            SDKLog.i("Third SDK Mintegral interstitial start onLoadSuccess: " + message);
                        }

                        /**
                         * 请求广告成功落地页加载成功的时候调用
                         * @param message
                         */
                        @Override
                        public void onVideoLoadSuccess(String message) {
                            SDKLog.i("Third SDK Mintegral interstitial onVideoLoadSuccess: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // The only place where the plain interstitial load is reported as
                            // successful.
                            listener.onInternalInterstitialLoadSuccess(internalAd);
                        }

                        /**
                         * 请求广告落地页失败
                         * @param message
                         */
                        @Override
                        public void onVideoLoadFail(String message) {
                            SDKLog.i("Third SDK Mintegral interstitial onVideoLoadFail: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalInterstitialLoadFailure(internalAd, message, MintegralErrorCodeEnum.MINTEGRAL_LOAD_INTERS_FAILED);

                            // After the failure is reported, the handler is cleared and dropped. A
                            // later interstitialShow then finds no handler and reports
                            // MINTEGRAL_SHOW_INTERS_NO_LOAD instead of calling into a failed
                            // handler.
                            if (mtgInterstitialVideoHandler != null) {
                                mtgInterstitialVideoHandler.clearVideoCache();
                                mtgInterstitialVideoHandler = null;
                            }
                        }

                        /**
                         * 广告展示的时候回调
                         */
                        @Override
                        public void onAdShow() {
                            SDKLog.i("Third SDK Mintegral interstitial onAdShow");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalInterstitialDisplayStarted(internalAd);
                        }

                        /**
                         * 视频播放完成时回调
                         */
                        @Override
                        public void onVideoComplete(String message) {
                            SDKLog.i("Third SDK Mintegral interstitial onVideoComplete: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalInterstitialDisplayCompleted(internalAd);
                        }

                        /**
                         * 广告播放失败时调用
                         * @param message
                         */
                        @Override
                        public void onShowFail(String message) {
                            SDKLog.i("Third SDK Mintegral interstitial onShowFail: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // A display failure leaves the handler in place; only load failures
                            // and interstitialHide drop it.
                            listener.onInternalInterstitialDisplayError(internalAd, message, MintegralErrorCodeEnum.MINTEGRAL_SHOW_INTERS_FAILED);
                        }

                        /**
                         * 广告被关闭是回调
                         * @param isCompleteView 视频是否完成播放
                         */
                        @Override
                        public void onAdClose(boolean isCompleteView) {
                            // isCompleteView is ignored here; completion is reported separately
                            // through onVideoComplete.
                            SDKLog.i("Third SDK Mintegral interstitial onAdClose");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalInterstitialClosed(internalAd);
                        }

                        /**
                         *  广告点击回调
                         */
                        @Override
                        public void onVideoAdClicked(String message) {
                            SDKLog.i("Third SDK Mintegral interstitial onVideoAdClicked: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalInterstitialClicked(internalAd);
                        }

                        /**
                         * 视频激励类广告关闭时回调，这里只记录日志
                         */
                        @Override
                        public void onAdCloseWithIVReward(boolean isCompleteView, int rewardAlertStatus) {
                            SDKLog.i("Third SDK Mintegral interstitial onAdCloseWithIVReward: isComplete: " + isCompleteView + ", rewardAlertStatus" + rewardAlertStatus);
                        }

                        /**
                         *  落地页展示回调，这里只记录日志
                         *  @param message
                         */
                        @Override
                        public void onEndcardShow(String message) {
                            SDKLog.i("Third SDK Mintegral interstitial onEndcardShow: " + message);
                        }
                    });

                    //请求广告数据
                    SDKLog.i("Third SDK Mintegral interstitial call Load()");
                    mtgInterstitialVideoHandler.load();
                }
            });
        } else {
            SDKLog.i("Third SDK Mintegral interstitial call Load() but activity is null");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.MINTEGRAL)
                    .withNetworkName("UNKNOWN")
                    .build();
            // A null activity fails at once with MINTEGRAL_LOAD_INTERS_FAILED. mActivity and
            // interstitialListener keep their values from any earlier load.
            listener.onInternalInterstitialLoadFailure(internalAd, "Mintegral interstitial failed to load", MintegralErrorCodeEnum.MINTEGRAL_LOAD_INTERS_FAILED);
        }
    }

    /**
     * Takes the bidding show only when the stored config still maps bidInterstitialSlotId to a
     * non-empty token and a bid handler exists. In every other case, including after a bid load
     * failure has nulled the bid handler, the plain show runs. interstitialConfig is overwritten
     * by every load, so after a later plain load whose config lacks that token, show goes to the
     * plain path.
     */
    public void interstitialShow() {
        if (null != interstitialConfig
                && null != interstitialConfig.getBiddingTokenMap()
                && !TextUtils.isEmpty(interstitialConfig.getBiddingTokenMap().get(bidInterstitialSlotId))
                && mtgBidInterstitialVideoHandler != null) {
            SDKLog.i("Third SDK Mintegral bidding interstitial show interstitialSlotId : " + bidInterstitialSlotId);
            biddingInterstitialShow();
        } else {
            SDKLog.i("Third SDK Mintegral interstitial show interstitialSlotId : " + interstitialSlotId);
            normal_interstitialShow();
        }
    }

    /**
     * Clears the video cache of both interstitial handlers and drops them. Until another load
     * completes, a show then reports a not-ready error through the stored listener, if any.
     * Listeners and slot ids are kept for that error.
     */
    public void interstitialHide() {
        SDKLog.i("Third SDK Mintegral interstitialHide");
        if (mtgInterstitialVideoHandler != null) {
            mtgInterstitialVideoHandler.clearVideoCache();
            mtgInterstitialVideoHandler = null;
        }

        if (mtgBidInterstitialVideoHandler != null) {
            mtgBidInterstitialVideoHandler.clearVideoCache();
            mtgBidInterstitialVideoHandler = null;
        }
    }

    /**
     * Shows only when an activity and a handler exist and isReady() holds. isReady() is checked on
     * the calling thread, and only the show() call is posted to the UI thread. Otherwise the
     * stored listener, if a plain load ever set one, receives MINTEGRAL_SHOW_INTERS_NO_LOAD; with
     * no listener the call does nothing.
     */
    public void normal_interstitialShow() {
        if (mActivity != null && null != mtgInterstitialVideoHandler && mtgInterstitialVideoHandler.isReady()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK Mintegral interstitial call Show()");
                    mtgInterstitialVideoHandler.show();
                }
            });
        } else if (null != interstitialListener) {
            SDKLog.i("Third SDK Mintegral interstitial not load(No Ready)");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(interstitialSlotId)
                    .withChannel(AlriTraChannel.MINTEGRAL)
                    .withNetworkName("UNKNOWN")
                    .build();
            interstitialListener.onInternalInterstitialDisplayError(internalAd, "Mintegral interstitial not load(No Ready)", MintegralErrorCodeEnum.MINTEGRAL_SHOW_INTERS_NO_LOAD);
        }
    }

    /**
     * Mirrors interstitialLoad for rewarded video. The config is stored first. onNormal picks the
     * bid loader when the bidding map holds a non-empty token for the slot. onTimeout goes
     * straight to the plain loader without setting any slot id. onError fails with
     * TEST_LOAD_REWARD_FAILED.
     */
    public void rewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener listener) {
        rewardedVideosConfig = config;
        ADBoxRandomTest.randomTest(new ADBoxRandomTest.ADBoxRandomTestListener() {
            @Override
            public void onNormal() {
                if (null != config.getBiddingTokenMap() && !TextUtils.isEmpty(config.getBiddingTokenMap().get(slotId))) {
                    SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> load bidding rewardedVideo " + config.getBiddingTokenMap());
                    bidRewardedVideosSlotId = slotId;
                    normal_bidRewardedVideoLoad(activity, config, slotId, listener);
                } else {
                    SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> load rewardedVideo");
                    rewardedVideosSlotId = slotId;
                    normal_rewardedVideoLoad(activity, slotId, listener);
                }
            }

            @Override
            public void onError() {
                SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> load rewardedVideo error");
                InternalAd internalAd = new InternalAd.Builder()
                        .withSoltId(slotId)
                        .withChannel(AlriTraChannel.MINTEGRAL)
                        .withNetworkName("UNKNOWN")
                        .build();
                // The random-test failure creates no handler and stores no listener, so a later
                // show on this path uses whatever an earlier load left behind.
                listener.onInternalRewardedVideoLoadFailure(internalAd, "Random test load rewardedVideo failed.", ADBoxErrorCodeEnum.TEST_LOAD_REWARD_FAILED);
            }

            @Override
            public void onTimeout() {
                SDKLog.i("Third SDK Mintegral ADBoxRandomTest >> load rewardedVideo time out");
                normal_rewardedVideoLoad(activity, slotId, listener);
            }
        });
    }

    /**
     * Follows the structure of normal_interstitialLoad, using MTGRewardVideoHandler. Fields are
     * stored first, then handler creation, listener and load() are posted to the UI thread. A null
     * activity gives a synchronous MINTEGRAL_LOAD_REWARD_FAILED.
     */
    private void normal_rewardedVideoLoad(Activity activity, String slotId, InternalRewardedVideosListener listener) {
        //激励视频广告初始化
        if (activity != null) {
            mActivity = activity;
            rewardedVideosListener = listener;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 初始化广告类，并设置监听器此处为 激励视频广告 MTGRewardVideoHandler
                    mtgRewardVideoHandler = new MTGRewardVideoHandler(activity, slotId);
                    // As with interstitials, onVideoLoadSuccess is the load signal, and
                    // onLoadSuccess and onEndcardShow are only logged. The reward is tied to
                    // onVideoComplete, not to the completion flag or reward amount passed to
                    // onAdClose, which are ignored.
                    mtgRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                        /**
                         * 请求广告中会回调此方法，可以不关注。只用于反馈请求广告是否失败
                         * @param message
                         */
                        @Override
                        public void onLoadSuccess(String message) {
                            SDKLog.i("Third SDK Mintegral reward start onLoadSuccess: " + message);
                        }

                        /**
                         * 请求广告成功落地页加载成功的时候调用
                         * @param message
                         */
                        @Override
                        public void onVideoLoadSuccess(String message) {
                            SDKLog.i("Third SDK Mintegral reward onVideoLoadSuccess: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalRewardedVideoLoadSuccess(internalAd);
                        }

                        /**
                         * 请求广告落地页失败
                         * @param message
                         */
                        @Override
                        public void onVideoLoadFail(String message) {
                            SDKLog.i("Third SDK Mintegral reward onVideoLoadFail: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalRewardedVideoLoadFailure(internalAd, message, MintegralErrorCodeEnum.MINTEGRAL_LOAD_REWARD_FAILED);

                            // Clearing and dropping the handler after a failed load makes a later
                            // rewardedVideoShow report MINTEGRAL_SHOW_REWARD_NO_LOAD.
                            if (mtgRewardVideoHandler != null) {
                                mtgRewardVideoHandler.clearVideoCache();
                                mtgRewardVideoHandler = null;
                            }
                        }

                        /**
                         * 广告展示的时候回调
                         */
                        @Override
                        public void onAdShow() {
                            SDKLog.i("Third SDK Mintegral reward onAdShow");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalRewardedVideoDisplayStarted(internalAd);
                        }

                        /**
                         * 广告被关闭是回调
                         * @param isCompleteView 视频是否完成播放
                         * @param RewardInfo 奖励信息
                         * @param RewardAmount 奖励数量
                         */
                        @Override
                        public void onAdClose(boolean isCompleteView, String RewardInfo, float RewardAmount) {
                            // Only RewardInfo is logged. isCompleteView and RewardAmount do not
                            // reach the listener, which learns only that the ad closed.
                            SDKLog.i("Third SDK Mintegral reward onAdClose: " + RewardInfo);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalRewardedVideoClosed(internalAd);
                        }

                        /**
                         * 广告播放失败时调用
                         * @param message
                         */
                        @Override
                        public void onShowFail(String message) {
                            SDKLog.i("Third SDK Mintegral reward onShowFail: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalRewardedVideoDisplayError(internalAd, message, MintegralErrorCodeEnum.MINTEGRAL_SHOW_REWARD_FAILED);
                        }

                        /**
                         *  广告点击回调
                         */
                        @Override
                        public void onVideoAdClicked(String message) {
                            SDKLog.i("Third SDK Mintegral reward onVideoAdClicked: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            listener.onInternalRewardedVideoClicked(internalAd);
                        }

                        /**
                         * 视频播放完成时回调，同时发放奖励
                         */
                        @Override
                        public void onVideoComplete(String message) {
                            SDKLog.i("Third SDK Mintegral reward onVideoComplete: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName("UNKNOWN")
                                    .build();
                            // Completion and reward are sent back to back in this order, so the
                            // listener sees DisplayCompleted before Rewarded for the same
                            // InternalAd. A video that closes without this callback grants nothing
                            // here.
                            listener.onInternalRewardedVideoDisplayCompleted(internalAd);
                            listener.onInternalRewardedVideoRewarded(internalAd);
                        }

                        /**
                         *  落地页展示回调，这里只记录日志
                         *  @param message
                         */
                        @Override
                        public void onEndcardShow(String message) {
                            SDKLog.i("Third SDK Mintegral reward onEndcardShow: " + message);
                        }
                    });

                    //请求广告数据
                    SDKLog.i("Third SDK Mintegral reward call Load()");
                    mtgRewardVideoHandler.load();
                }
            });
        } else {
            SDKLog.i("Third SDK Mintegral reward call Load() but activity is null");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.MINTEGRAL)
                    .withNetworkName("UNKNOWN")
                    .build();
            listener.onInternalRewardedVideoLoadFailure(internalAd, "Mintegral rewardedVideo failed to load", MintegralErrorCodeEnum.MINTEGRAL_LOAD_REWARD_FAILED);
        }
    }

    /**
     * Makes the same decision as interstitialShow. The bidding show runs only when the last stored
     * rewarded config maps bidRewardedVideosSlotId to a non-empty token and the bid handler
     * exists; otherwise the plain show runs.
     */
    public void rewardedVideoShow() {
        if (null != rewardedVideosConfig
                && null != rewardedVideosConfig.getBiddingTokenMap()
                && !TextUtils.isEmpty(rewardedVideosConfig.getBiddingTokenMap().get(bidRewardedVideosSlotId))
                && mtgBidRewardVideoHandler != null) {
            SDKLog.i("Third SDK Mintegral show bidding rewardedVideo rewardedSlotId : " + bidRewardedVideosSlotId);
            biddingRewardedVideoShow();
        } else {
            SDKLog.i("Third SDK Mintegral show rewardedVideo rewardedSlotId : " + rewardedVideosSlotId);
            normal_rewardedVideoShow();
        }
    }

    /**
     * Clears and drops both rewarded handlers. A show afterwards reports not-ready through
     * whichever stored listener its path uses, if that listener was ever set.
     */
    public void rewardedVideoHide() {
        SDKLog.i("Third SDK Mintegral rewardedVideoHide");
        if (mtgRewardVideoHandler != null) {
            mtgRewardVideoHandler.clearVideoCache();
            mtgRewardVideoHandler = null;
        }

        if (mtgBidRewardVideoHandler != null) {
            mtgBidRewardVideoHandler.clearVideoCache();
            mtgBidRewardVideoHandler = null;
        }
    }

    /**
     * Readiness needs an activity, a handler and isReady(). The show itself runs on the UI thread
     * with the fixed argument "1". Without readiness, the stored plain listener, if any, receives
     * MINTEGRAL_SHOW_REWARD_NO_LOAD.
     */
    public void normal_rewardedVideoShow() {
        if (mActivity != null && null != mtgRewardVideoHandler && mtgRewardVideoHandler.isReady()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK Mintegral reward call Show()");
                    mtgRewardVideoHandler.show("1");
                }
            });
        } else if (null != rewardedVideosListener) {
            SDKLog.i("Third SDK Mintegral rewardedVideos not load(No Ready)");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(rewardedVideosSlotId)
                    .withChannel(AlriTraChannel.MINTEGRAL)
                    .withNetworkName("UNKNOWN")
                    .build();
            rewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "Mintegral rewardedVideos not load(No Ready)", MintegralErrorCodeEnum.MINTEGRAL_SHOW_REWARD_NO_LOAD);
        }
    }

    /**
     * Routes by exact, case-sensitive ad type: "interstitial" and "rewardedVideo" start a bid. Any
     * other value, such as "banner", fails through the request's header-bidding listener with
     * MINTEGRAL_NOT_MATCH_ADTYPE_FOR_BIDDING. This method does not go through the random test.
     */
    public void biddingRequest(BiddingRequest biddingRequest) {
        if (biddingRequest.getAdType().equals("interstitial")) {
            SDKLog.i("Third SDK Mintegral bidding interstitial");
            interstitialBiddingRequest(biddingRequest);
        } else if (biddingRequest.getAdType().equals("rewardedVideo")) {
            SDKLog.i("Third SDK Mintegral bidding rewardedVideo");
            rewardedVideoBiddingRequest(biddingRequest);
        } else {
            SDKLog.i("Third SDK Mintegral not match adtype for bidding");
            biddingRequest.getHeaderBiddingRequestListener().onFailed("Mintegral not match adtype for bidding", MintegralErrorCodeEnum.MINTEGRAL_NOT_MATCH_ADTYPE_FOR_BIDDING);
        }
    }

    /**
     * Builds a BidManager for the slot with the floor price as a string, so 0.5 becomes "0.5". It
     * attaches the listener before calling bid(). The token returned is not stored by this class;
     * a later interstitialLoad uses it only if the caller puts it into the config's bidding map
     * under the slot id.
     */
    private void interstitialBiddingRequest(BiddingRequest biddingRequest) {
        BidManager mBidManager = new BidManager(biddingRequest.getSlotId(), String.valueOf(biddingRequest.getFloorPrice()));
        mBidManager.setBidListener(new BidListennning() {

            @Override
            public void onFailed(String message) {
                SDKLog.i("Third SDK Mintegral biddingRequest failed: " + message);
                biddingRequest.getHeaderBiddingRequestListener().onFailed(message, MintegralErrorCodeEnum.MINTEGRAL_BIDDING_REQUEST_FAILED);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                SDKLog.i("Third SDK Mintegral biddingRequest successeful");
                String token = bidResponsed.getBidToken();
                // The SDK's price string is parsed to a double, so "1.25" becomes 1.25 and can be
                // compared with the floor price. A string that is not a number makes parseDouble
                // throw inside this callback.
                double price = Double.parseDouble(bidResponsed.getPrice());
                String currencyUnit = bidResponsed.getCur();
                SDKLog.i("Third SDK Mintegral biddingRequest token: " + token);
                SDKLog.i("Third SDK Mintegral biddingRequest price: " + price);
                SDKLog.i("Third SDK Mintegral biddingRequest currencyUnit: " + currencyUnit);

                // With floor 1.0, a price of 1.0 or 1.25 sends a win notice, while 0.8 sends a
                // loss notice with the bidTimeOut loss code. Either way the token, price and
                // currency are passed to onSuccess, so the caller also receives bids below the
                // floor.
                if (price >= biddingRequest.getFloorPrice()) {
                    bidResponsed.sendWinNotice(biddingRequest.getActivity());
                } else {
                    bidResponsed.sendLossNotice(biddingRequest.getActivity(), BidLossCode.bidTimeOut());
                }

                BiddingResponsed biddingResponsed = new BiddingResponsed.Builder()
                        .setBiddingToken(token)
                        .setBiddingPrice(price)
                        .setBiddingCurrencyUnit(currencyUnit)
                        .build();
                // The success result carries the parsed values only, not whether a win or a loss
                // notice was sent.
                biddingRequest.getHeaderBiddingRequestListener().onSuccess(biddingResponsed);
            }
        });

        // 调用bid即请求竞价，结果在BidListennning回调中返回
        SDKLog.i("Third SDK Mintegral bidding call Bid()");
        // The listener is in place before the request starts.
        mBidManager.bid();
    }

    /**
     * Identical to interstitialBiddingRequest apart from the ad type that routes here. It uses the
     * same floor conversion, the same win or loss notice against the floor price, and the same
     * success result with token, price and currency.
     */
    private void rewardedVideoBiddingRequest(BiddingRequest biddingRequest) {
        BidManager mBidManager = new BidManager(biddingRequest.getSlotId(), String.valueOf(biddingRequest.getFloorPrice()));
        mBidManager.setBidListener(new BidListennning() {

            @Override
            public void onFailed(String message) {
                SDKLog.i("Third SDK Mintegral biddingRequest failed: " + message);
                biddingRequest.getHeaderBiddingRequestListener().onFailed(message, MintegralErrorCodeEnum.MINTEGRAL_BIDDING_REQUEST_FAILED);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                SDKLog.i("Third SDK Mintegral biddingRequest successeful");
                String token = bidResponsed.getBidToken();
                double price = Double.parseDouble(bidResponsed.getPrice());
                String currencyUnit = bidResponsed.getCur();
                SDKLog.i("Third SDK Mintegral biddingRequest token: " + token);
                SDKLog.i("Third SDK Mintegral biddingRequest price: " + price);
                SDKLog.i("Third SDK Mintegral biddingRequest currencyUnit: " + currencyUnit);

                if (price >= biddingRequest.getFloorPrice()) {
                    bidResponsed.sendWinNotice(biddingRequest.getActivity());
                } else {
                    bidResponsed.sendLossNotice(biddingRequest.getActivity(), BidLossCode.bidTimeOut());
                }

                BiddingResponsed biddingResponsed = new BiddingResponsed.Builder()
                        .setBiddingToken(token)
                        .setBiddingPrice(price)
                        .setBiddingCurrencyUnit(currencyUnit)
                        .build();
                biddingRequest.getHeaderBiddingRequestListener().onSuccess(biddingResponsed);
            }
        });

        // 调用bid即请求竞价，结果在BidListennning回调中返回
        SDKLog.i("Third SDK Mintegral bidding call Bid()");
        mBidManager.bid();
    }

    /**
     * Bidding counterpart of normal_interstitialLoad. It stores mActivity and
     * bidInterstitialListener, then on the UI thread builds an MTGBidInterstitialVideoHandler and
     * loads it with this slot's token from the config's bidding map. interstitialLoad has already
     * checked that the token is non-empty; it is read again inside the posted task.
     */
    private void normal_bidInterstitialLoad(Activity activity, AdConfig config, String slotId, InternalInterstitialListener listener) {
        //竞价插屏广告初始化
        if (activity != null) {
            mActivity = activity;
            bidInterstitialListener = listener;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 初始化广告类，并设置监听器此处为 竞价插屏广告 MTGBidInterstitialVideoHandler
                    mtgBidInterstitialVideoHandler = new MTGBidInterstitialVideoHandler(activity, slotId);
                    // Events are forwarded as on the plain path, but the InternalAd network name
                    // is the MINTEGRAL channel's getChannel() value instead of "UNKNOWN". Failures
                    // use the bidding error codes.
                    mtgBidInterstitialVideoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
                        /**
                         * 请求广告中会回调此方法，可以不关注。只用于反馈请求广告是否失败
                         * @param message
                         */
                        @Override
                        public void onLoadSuccess(String message) {
                            SDKLog.i("Third SDK Mintegral bidding interstitial start onLoadSuccess: " + message);
                        }

                        /**
                         * 请求广告成功落地页加载成功的时候调用
                         * @param message
                         */
                        @Override
                        public void onVideoLoadSuccess(String message) {
                            SDKLog.i("Third SDK Mintegral bidding interstitial onVideoLoadSuccess: " + message);
                            // Successful bid loads report the channel's getChannel() name as the
                            // network name, where plain loads report "UNKNOWN".
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalInterstitialLoadSuccess(internalAd);
                        }

                        /**
                         * 请求广告落地页失败
                         * @param message
                         */
                        @Override
                        public void onVideoLoadFail(String message) {
                            SDKLog.i("Third SDK Mintegral bidding interstitial onVideoLoadFail: " + message);

                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalInterstitialLoadFailure(internalAd, message, MintegralErrorCodeEnum.MINTEGRAL_LOAD_BIDDING_INTERS_FAILED);

                            // A failed bid load clears and drops the bid handler, so
                            // interstitialShow no longer takes the bidding branch and falls
                            // through to the plain show.
                            if (mtgBidInterstitialVideoHandler != null) {
                                mtgBidInterstitialVideoHandler.clearVideoCache();
                                mtgBidInterstitialVideoHandler = null;
                            }
                        }

                        /**
                         * 广告展示的时候回调
                         */
                        @Override
                        public void onAdShow() {
                            SDKLog.i("Third SDK Mintegral bidding interstitial onAdShow");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalInterstitialDisplayStarted(internalAd);
                        }

                        /**
                         * 视频播放完成时回调
                         */
                        @Override
                        public void onVideoComplete(String message) {
                            SDKLog.i("Third SDK Mintegral bidding interstitial onVideoComplete: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalInterstitialDisplayCompleted(internalAd);
                        }

                        /**
                         * 广告播放失败时调用
                         * @param message
                         */
                        @Override
                        public void onShowFail(String message) {
                            SDKLog.i("Third SDK Mintegral bidding interstitial onShowFail: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalInterstitialDisplayError(internalAd, message, MintegralErrorCodeEnum.MINTEGRAL_SHOW_BIDDING_INTERS_FAILED);
                        }

                        /**
                         * 广告被关闭是回调
                         * @param isCompleteView 视频是否完成播放
                         */
                        @Override
                        public void onAdClose(boolean isCompleteView) {
                            SDKLog.i("Third SDK Mintegral bidding interstitial onAdClose");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalInterstitialClosed(internalAd);
                        }

                        /**
                         *  广告点击回调
                         *  @param message
                         */
                        @Override
                        public void onVideoAdClicked(String message) {
                            SDKLog.i("Third SDK Mintegral bidding interstitial onVideoAdClicked: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalInterstitialClicked(internalAd);
                        }

                        /**
                         * 视频激励类广告关闭时回调，这里只记录日志
                         */
                        @Override
                        public void onAdCloseWithIVReward(boolean isCompleteView, int rewardAlertStatus) {
                            SDKLog.i("Third SDK Mintegral bidding interstitial onAdCloseWithIVReward: isComplete: " + isCompleteView + ", rewardAlertStatus" + rewardAlertStatus);
                        }

                        /**
                         *  落地页展示回调，这里只记录日志
                         *  @param message
                         */
                        @Override
                        public void onEndcardShow(String message) {
                            SDKLog.i("Third SDK Mintegral bidding interstitial onEndcardShow: " + message);
                        }
                    });

                    // 使用竞价返回的token加载广告
                    SDKLog.i("Third SDK Mintegral bidding interstitial call Load()");
                    // loadFromBid is given the token stored under this same slot id, instead of
                    // the load() call used on the plain path.
                    mtgBidInterstitialVideoHandler.loadFromBid(config.getBiddingTokenMap().get(slotId));
                }
            });
        } else {
            SDKLog.i("Third SDK Mintegral bidding interstitial call Load() but activity is null");
            // The null-activity failure uses the channel's network name, matching the other
            // bidding events.
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.MINTEGRAL)
                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                    .build();
            listener.onInternalInterstitialLoadFailure(internalAd, "Mintegral bidding interstitial failed to load", MintegralErrorCodeEnum.MINTEGRAL_LOAD_BIDDING_INTERS_FAILED);
        }
    }

    /**
     * Follows the pattern of normal_interstitialShow but uses isBidReady() and showFromBid(). When
     * not ready, the bid listener, if set, receives MINTEGRAL_SHOW_BIDDING_INTERS_NO_LOAD with
     * bidInterstitialSlotId.
     */
    public void biddingInterstitialShow() {
        if (mActivity != null && null != mtgBidInterstitialVideoHandler && mtgBidInterstitialVideoHandler.isBidReady()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK Mintegral bidding interstitial call Show()");
                    mtgBidInterstitialVideoHandler.showFromBid();
                }
            });
        } else if (null != bidInterstitialListener) {
            SDKLog.i("Third SDK Mintegral bidding interstitial not load(No Ready)");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(bidInterstitialSlotId)
                    .withChannel(AlriTraChannel.MINTEGRAL)
                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                    .build();
            bidInterstitialListener.onInternalInterstitialDisplayError(internalAd, "Mintegral bidding interstitial not load(No Ready)", MintegralErrorCodeEnum.MINTEGRAL_SHOW_BIDDING_INTERS_NO_LOAD);
        }
    }

    /**
     * Bidding counterpart of normal_rewardedVideoLoad. It stores mActivity and
     * bidRewardedVideosListener, then on the UI thread builds an MTGBidRewardVideoHandler and
     * calls loadFromBid with the slot's token from the config.
     */
    private void normal_bidRewardedVideoLoad(Activity activity, AdConfig config, String slotId, InternalRewardedVideosListener listener) {
        //竞价激励视频广告初始化
        if (activity != null) {
            mActivity = activity;
            bidRewardedVideosListener = listener;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 初始化广告类，并设置监听器此处为 竞价激励视频支持的广告 MTGBidRewardVideoHandler
                    mtgBidRewardVideoHandler = new MTGBidRewardVideoHandler(activity, slotId);
                    // Uses the same event mapping as the plain rewarded listener, with the
                    // channel's network name and the bidding error codes. The reward again follows
                    // onVideoComplete, and onAdClose forwards only the close.
                    mtgBidRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                        /**
                         * 请求广告中会回调此方法，可以不关注。只用于反馈请求广告是否失败
                         * @param message
                         */
                        @Override
                        public void onLoadSuccess(String message) {
                            SDKLog.i("Third SDK Mintegral bidding rewardedVideo start onLoadSuccess: " + message);
                        }

                        /**
                         * 请求广告成功落地页加载成功的时候调用
                         * @param message
                         */
                        @Override
                        public void onVideoLoadSuccess(String message) {
                            SDKLog.i("Third SDK Mintegral bidding rewardedVideo onVideoLoadSuccess: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalRewardedVideoLoadSuccess(internalAd);
                        }

                        /**
                         * 请求广告落地页失败
                         * @param message
                         */
                        @Override
                        public void onVideoLoadFail(String message) {
                            SDKLog.i("Third SDK Mintegral bidding rewardedVideo onVideoLoadFail: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalRewardedVideoLoadFailure(internalAd, message, MintegralErrorCodeEnum.MINTEGRAL_LOAD_BIDDING_REWARD_FAILED);

                            // Dropping the bid handler after a failure sends the next
                            // rewardedVideoShow down the plain path.
                            if (mtgBidRewardVideoHandler != null) {
                                mtgBidRewardVideoHandler.clearVideoCache();
                                mtgBidRewardVideoHandler = null;
                            }
                        }

                        /**
                         * 广告展示的时候回调
                         */
                        @Override
                        public void onAdShow() {
                            SDKLog.i("Third SDK Mintegral bidding rewardedVideo onAdShow");
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalRewardedVideoDisplayStarted(internalAd);
                        }

                        /**
                         * 视频播放完成时回调，同时发放奖励
                         */
                        @Override
                        public void onVideoComplete(String message) {
                            SDKLog.i("Third SDK Mintegral bidding rewardedVideo onVideoComplete: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalRewardedVideoDisplayCompleted(internalAd);
                            // Completed, then Rewarded, in that order, as on the plain path.
                            listener.onInternalRewardedVideoRewarded(internalAd);
                        }

                        /**
                         * 广告播放失败时调用
                         * @param message
                         */
                        @Override
                        public void onShowFail(String message) {
                            SDKLog.i("Third SDK Mintegral bidding rewardedVideo onShowFail: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalRewardedVideoDisplayError(internalAd, message, MintegralErrorCodeEnum.MINTEGRAL_SHOW_BIDDING_REWARD_FAILED);
                        }

                        /**
                         * 广告被关闭是回调
                         * @param isCompleteView 视频是否完成播放
                         * @param RewardInfo 奖励信息
                         * @param RewardAmount 奖励数量
                         */
                        @Override
                        public void onAdClose(boolean isCompleteView, String RewardInfo, float RewardAmount) {
                            SDKLog.i("Third SDK Mintegral bidding rewardedVideo onAdClose: " + RewardInfo);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalRewardedVideoClosed(internalAd);
                        }

                        /**
                         *  广告点击回调
                         *  @param message
                         */
                        @Override
                        public void onVideoAdClicked(String message) {
                            SDKLog.i("Third SDK Mintegral bidding rewardedVideo onVideoAdClicked: " + message);
                            InternalAd internalAd = new InternalAd.Builder()
                                    .withSoltId(slotId)
                                    .withChannel(AlriTraChannel.MINTEGRAL)
                                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                                    .build();
                            listener.onInternalRewardedVideoClicked(internalAd);
                        }

                        /**
                         *  落地页展示回调，这里只记录日志
                         *  @param message
                         */
                        @Override
                        public void onEndcardShow(String message) {
                            SDKLog.i("Third SDK Mintegral bidding rewardedVideo onEndcardShow: " + message);
                        }
                    });

                    // 使用竞价返回的token加载广告
                    SDKLog.i("Third SDK Mintegral bidding rewardedVideo call Load()");
                    // As on the interstitial bid path, the token is looked up again by slot id
                    // here and passed to loadFromBid.
                    mtgBidRewardVideoHandler.loadFromBid(config.getBiddingTokenMap().get(slotId));
                }
            });
        } else {
            SDKLog.i("Third SDK Mintegral bidding rewardedVideo call Load() but activity is null");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(slotId)
                    .withChannel(AlriTraChannel.MINTEGRAL)
                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                    .build();
            listener.onInternalRewardedVideoLoadFailure(internalAd, "Mintegral bidding rewardedVideo failed to load", MintegralErrorCodeEnum.MINTEGRAL_LOAD_BIDDING_REWARD_FAILED);
        }
    }

    /**
     * Needs an activity, the bid handler and isBidReady(), and posts showFromBid with the same
     * fixed argument "1" as the plain show. Otherwise the bid listener, if set, gets
     * MINTEGRAL_SHOW_BIDDING_REWARD_NO_LOAD.
     */
    public void biddingRewardedVideoShow() {
        if (mActivity != null && null != mtgBidRewardVideoHandler && mtgBidRewardVideoHandler.isBidReady()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKLog.i("Third SDK Mintegral bidding rewardedVideo call Show()");
                    mtgBidRewardVideoHandler.showFromBid("1");
                }
            });
        } else if (null != bidRewardedVideosListener) {
            SDKLog.i("Third SDK Mintegral bidding rewardedVideos not load(No Ready)");
            InternalAd internalAd = new InternalAd.Builder()
                    .withSoltId(bidRewardedVideosSlotId)
                    .withChannel(AlriTraChannel.MINTEGRAL)
                    .withNetworkName(AlriTraChannel.MINTEGRAL.getChannel())
                    .build();
            bidRewardedVideosListener.onInternalRewardedVideoDisplayError(internalAd, "Mintegral bidding rewardedVideos not load(No Ready)", MintegralErrorCodeEnum.MINTEGRAL_SHOW_BIDDING_REWARD_NO_LOAD);
        }
    }

    /**
     * Splash is not handled here. The listener gets onInternalSplashError with NO_SUPPORT_ADTYPE
     * synchronously, with no random test and no SDK call.
     */
    public void splashLoad(Activity activity, AdConfig config, String slotId, InternalSplashListener listener) {
        SDKLog.i("Third SDK Mintegral splash error: not support adtype");
        InternalAd ad = new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.MINTEGRAL)
                .withNetworkName("UNKNOWN")
                .build();
        listener.onInternalSplashError(ad, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }

    /**
     * Native feed is rejected the same way as splash: synchronously, through
     * onInternalNativeFeedLoadFailure with NO_SUPPORT_ADTYPE.
     */
    public void nativeFeedLoad(Activity activity, AdConfig config, String slotId, InternalNativeFeedListener listener) {
        SDKLog.i("Third SDK Mintegral nativeFeed error: not support adtype");
        InternalAd ad = new InternalAd.Builder()
                .withSoltId(slotId)
                .withChannel(AlriTraChannel.MINTEGRAL)
                .withNetworkName("UNKNOWN")
                .build();
        listener.onInternalNativeFeedLoadFailure(ad, "No support Ad type.", ADBoxErrorCodeEnum.NO_SUPPORT_ADTYPE);
    }
}
