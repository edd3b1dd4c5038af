/*
 * Bridges script actions to a mobile ad SDK for five ad formats: rewarded video, interstitial,
 * banner, native feed and splash. init builds the SDK config and starts SDK initialization,
 * retrying on a timer after failure; on success each ad object is created and given a listener,
 * and rewarded, interstitial and native ads also begin loading. exec routes each script action to
 * a load, play, show or delete helper. Each helper stores the caller's CallbackContext in a static
 * field, and the SDK listeners later answer through that field with a small JSON string. Loaded
 * banner and native views are kept statically and attached to, or removed from, the activity's
 * content inside per-type FrameLayout holders on the UI thread.
 */
package com.elnonor.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.tuyooads.TYAdSdk;
import com.ads.tuyooads.channel.banner.BannerView;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.channel.interstitial.InterstitialAd;
import com.ads.tuyooads.channel.nativeFeed.NativeFeed;
import com.ads.tuyooads.channel.reward.RewardedVideo;
import com.ads.tuyooads.channel.splash.SplashView;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.NativeFeedListener;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.listener.SplashListener;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.utils.SDKLog;
import com.calrivik.log.builder.ParamsBuilder;
import com.elnonor.jsb.CallbackContext;
import com.elnonor.jsb.Plugin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NetworkUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ADBOX extends Plugin {


    /**
     * Every banner view delivered by onBannerLoaded is stored here under the value of bannerTag at
     * load time, so the map gains one entry per successful load and is never trimmed in this
     * class.
     */
    private static Map<Integer, View> bannerViewMap = new HashMap<>();
    /**
     * Key for the next bannerViewMap entry; it starts at 0 and grows by one after each banner
     * load, so keys run 0, 1, 2 in load order.
     */
    private static int bannerTag = 0;
    private static Map<Integer, View> nativeViewMap = new HashMap<>();
    private static int nativeTag = 0;

    private static final String TAG = "ADBOX";
    // ===============================================SDK基础调用=============================================
    private static AppActivity act;
    /**
     * These unit ids go into AdConfig.withUnitId on every loadAd call for their format, both the
     * first load and each reload requested from script.
     */
    private static final String SPLASH_POLICY_ID = "splash:001";
    private static final String REWARD_POLICY_ID = "rewardedVideo:190";
    private static final String INTER_POLICY_ID = "interstitial:105";
    private static final String BANNERVIEW_POLICY_ID = "banner:060";
    private static final String NATIVEFEED_POLICY_ID = "nativeFeed:013";

    // Adbox参数
    // 聚合网关地址
    private static final String Server = System.getProperty("adbox.server", "https://ads-gateway.example");
    // Adbox平台分配的广告媒体id
    private static final String YOUR_ADID = "YOUR_ADID";
    // Adbox平台分配的客户端请求id
    private static final String YOUR_CLIENT_ID = "YOUR_CLIENT_ID";
    // Adbox平台提供的游戏id
    private static final String YOUR_GAME_ID = "YOUR_GAME_ID";
    // Adbox平台提供的项目id
    private static final String YOUR_PROJECT_ID = "YOUR_PROJECT_ID";
    // Adbox平台方分配的云id
    private static final String YOUR_CLOUD_ID = "YOUR_CLOUD_ID";
    // is debug mode; open or close; false in release version
    private static final boolean YOUR_DEBUG_MODE = false;
    // 统计服务器地址
    private static final String YOUR_BI_SERVER = System.getProperty("adbox.bi.server", "https://stats.example/api/bilog5/report");

    /**
     * Must run before any other member, because every ad constructor and view operation here uses
     * act, and the re-init paths in the is…Exits checks reuse config.
     */
    public static void init(AppActivity app) {
        act = app;
        // Both holder layouts are created up front; deleteLayout also recreates one if it is null,
        // so addRootView always has a holder to add into.
        bannerFrameLayout= new FrameLayout(act);
        nativeFrameLayout= new FrameLayout(act);
        config = new SdkConfig.Builder()
                .withAdid(YOUR_ADID)
                .withAdboxServerUrl(Server)
                .withClientId(YOUR_CLIENT_ID)
                .withGameId(YOUR_GAME_ID)
                .withProjectId(YOUR_PROJECT_ID)
                .withCloudId(YOUR_CLOUD_ID)
                .withBiServerUrl(YOUR_BI_SERVER)
                .withGAServerUrl((SdkConfig.GAUrl.INTERNATIONAL))
                .withDebug(YOUR_DEBUG_MODE)
                .build();
        // Initialization completes asynchronously; the ad objects stay null until
        // onInitializationSuccess runs, and the create and play helpers answer failure while they
        // are null.
        initTYAdSdk(app, config);
    }

    /**
     * Upper bound checked against retryTimes; the check uses <=, so counts 0 through 10 all pass
     * and at most eleven retries are scheduled across the life of the process, because retryTimes
     * is never reset.
     */
    private static final int MaxTimes = 10;
    private static int retryTimes = 0;
    /**
     * Starts SDK initialization and reacts through InitListener; it is reached from init, from its
     * own retry timer, and from the is…Exits checks whenever initSdkSuccess is still false.
     */
    private static void initTYAdSdk(final AppActivity activity, final SdkConfig initConfig) {
        TYAdSdk.getInstance().init(activity, initConfig, new InitListener() {

            @Override
            public void onInitializationSuccess() {
                SDKLog.i(TAG,"========>>>> onInitializationSuccess");
                //初始化成功,开始广告相关初始化
                initReward();
                initInterstitialAd();
                initNativeFeed();
                initBannerView();
                initSplashView();
            }
            @Override
            public void onInitializationFailed() {
                SDKLog.i(TAG,"========>>>> onInitializationFailed");
                //初始化失败后每5秒重试一次
                if (retryTimes <= MaxTimes) {
                    retryTimes += 1;
                    Timer initAgainTimer = new Timer();
                    TimerTask initAgainTask = new TimerTask() {
                        public void run() {
                            SDKLog.i(TAG,"========>>>> initAgain" + retryTimes);
                            initTYAdSdk(activity, initConfig);
                        };
                    };
                    // The delay is 5 × 1000 ms, so each retry starts five seconds after the
                    // failure that scheduled it, on the Timer's own background thread.
                    initAgainTimer.schedule(initAgainTask, 5 * 1000);
                }
            }
            @Override
            public void onSplashChannelInitializationSuccess() {
                SDKLog.i("========>>>> onSplashChannelInitializationSuccess");
            }
            @Override
            public void onSplashChannelInitializationFailed() {
                SDKLog.i("========>>>> onSplashChannelInitializationFailed");

            }
        });
    }

    //==============================================广告代码集成=============================================
    public static RewardedVideo videoReward;//激励视频
    public static InterstitialAd videoInterstitial;//插屏广告
    public static BannerView banner;//横幅广告
    public static NativeFeed nativeF;//原生广告
    public static SplashView splash;//开屏广告
    /**
     * Set true only inside initReward, which runs only from onInitializationSuccess; the is…Exits
     * checks use it to decide whether to start initialization again.
     */
    private static boolean initSdkSuccess;
    /**
     * Kept so that initTYAdSdk can be called again later with the same settings without rebuilding
     * the config.
     */
    private static SdkConfig config;

    /**
     * 激励视频
     */
    private static void initReward() {

        // Marks the SDK as initialized, so isRewardExits and the other readiness checks stop
        // calling initTYAdSdk.
        initSdkSuccess = true;

        videoReward = new RewardedVideo(act);
        videoReward.setADListener(new RewardedVideosListener() {
            @Override
            public void onRewardedVideoLoadSuccess() {
                SDKLog.i("MainActivity RewardedVideosListener onRewardedVideoLoadSuccess");
            }

            // Sends msg and the SDK code to the pending load callback as a failure, then clears
            // the field so a later event cannot answer the same request again.
            @Override
            public void onRewardedVideoLoadFailure(String error, int adBoxCode) {
                if (loadCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("msg", error);
                    param.put("code", Integer.toString(adBoxCode));
                    JSONObject jsonObj = new JSONObject(param);
                    loadCallBack.failure(jsonObj.toString());
                }
                loadCallBack=null;
                SDKLog.i("MainActivity RewardedVideosListener onRewardedVideoLoadFailure:"+ error+"::"+adBoxCode );
            }

            @Override
            public void onRewardedVideoStarted() {
                super.onRewardedVideoStarted();
                SDKLog.i("MainActivity RewardedVideosListener onRewardedVideoStarted");
            }

            // Reports type playFail to the pending play callback and clears it, so no later
            // completion or close event reaches that caller.
            @Override
            public void onRewardedVideoPlaybackError() {
                super.onRewardedVideoPlaybackError();
                if (playCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("type", "playFail");
                    JSONObject jsonObj = new JSONObject(param);
                    playCallBack.failure(jsonObj.toString());
                }
                playCallBack=null;
                SDKLog.i("MainActivity RewardedVideosListener onRewardedVideoPlaybackError");
            }

            @Override
            public void onRewardedVideoClicked() {
                super.onRewardedVideoClicked();
                SDKLog.i("MainActivity RewardedVideosListener onRewardedVideoClicked");
            }

            // Closing reports type close through failure, not success, so a script that needs the
            // reward must rely on the complete event sent by onRewardedVideoCompleted.
            @Override
            public void onRewardedVideoClosed() {
                super.onRewardedVideoClosed();
                if (playCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("type", "close");
                    JSONObject jsonObj = new JSONObject(param);
                    playCallBack.failure(jsonObj.toString());
                }
                playCallBack=null;
                SDKLog.i("MainActivity RewardedVideosListener onRewardedVideoClosed");
                // Starts the next rewarded load right after the close; playCallBack was cleared on
                // the line above, so loadCallBack becomes null and the outcome of this reload
                // reaches no script callback.
                creatRewardAd(playCallBack);

            }

            // The payload reuses the provider and floor price saved by the last load success;
            // before any load they are the single-space defaults. playCallBack is not cleared
            // here, so the later close or error event still reaches the same caller.
            @Override
            public void onRewardedVideoCompleted(String s) {
                super.onRewardedVideoCompleted(s);
                SDKLog.i("MainActivity RewardedVideosListener onRewardedVideoCompleted"+s);

                Map<String, String> param = new HashMap<>();
                param.put("type", "complete");
                param.put("adsChannel", rewardAdChanel);
                param.put("adsValue", rewardAdsValue);
                JSONObject jsonObj = new JSONObject(param);

                if (playCallBack!=null){
                    playCallBack.success(jsonObj.toString());
                }
            }

            // Saves provider and floor price for the later complete event, answers the pending
            // load callback with type loadSuccess and clears it; adBoxAd is dereferenced before
            // any null check, so the SDK must pass a non-null ad.
            @Override
            public void onRewardedVideoLoadSuccess(AdBoxAd adBoxAd) {
                super.onRewardedVideoLoadSuccess(adBoxAd);
                SDKLog.i("MainActivity RewardedVideosListener onRewardedVideoLoadSuccess: "+adBoxAd);
                Map<String, String> param = new HashMap<>();
                param.put("type", "loadSuccess");
                param.put("adsChannel", adBoxAd.getProvider());
                param.put("adsValue", adBoxAd.getFloorPrice());
                JSONObject jsonObj = new JSONObject(param);
                rewardAdChanel = adBoxAd.getProvider();
                rewardAdsValue = adBoxAd.getFloorPrice();
                if (loadCallBack!=null){
                    loadCallBack.success(jsonObj.toString());
                }
                loadCallBack=null;
            }

        });
        // Preloads one rewarded video as soon as the SDK is ready; no load callback is registered
        // yet, so only the saved channel and value result from it.
        videoReward.loadAd(new AdConfig.Builder().withUnitId(REWARD_POLICY_ID).build());
    }

    /**
     * 插屏广告
     */
    private static void initInterstitialAd() {
        // Same load and play callback split as the rewarded ad: interstitialLoadCallBack answers
        // loads, interstitialPlayCallBack answers show, click, close and playback events.
        videoInterstitial = new InterstitialAd(act);
        videoInterstitial.setADListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoaded() {
                SDKLog.i("MainActivity InterstitialListener onInterstitialLoaded");
            }

            @Override
            public void onInterstitialFailed(String msg, int code) {
                SDKLog.i("MainActivity InterstitialListener onInterstitialFailed:"+msg+"::"+code);
                if (interstitialLoadCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("msg", msg);
                    param.put("code", Integer.toString(code));
                    JSONObject jsonObj = new JSONObject(param);
                    interstitialLoadCallBack.failure(jsonObj.toString());
                }
                interstitialLoadCallBack=null;
            }

            // show, clicked and close all arrive through success with the provider and price saved
            // at load time; only close clears the play callback.
            @Override
            public void onInterstitialShown() {
                super.onInterstitialShown();
                SDKLog.i("MainActivity InterstitialListener onInterstitialShown");
                if (interstitialPlayCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("type", "show");
                    param.put("adsChannel", interstitialChanel);
                    param.put("adsValue", interstitialValue);
                    JSONObject jsonObj = new JSONObject(param);
                    interstitialPlayCallBack.success(jsonObj.toString());
                }
            }

            @Override
            public void onInterstitialClicked() {
                super.onInterstitialClicked();
                SDKLog.i("MainActivity InterstitialListener onInterstitialClicked");

                if (interstitialPlayCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("type", "clicked");
                    param.put("adsChannel", interstitialChanel);
                    param.put("adsValue", interstitialValue);
                    JSONObject jsonObj = new JSONObject(param);
                    interstitialPlayCallBack.success(jsonObj.toString());
                }
            }

            // Reports close, clears the play callback and immediately starts the next interstitial
            // load; the cleared callback is passed on, so the reload registers no load callback.
            @Override
            public void onInterstitialClosed() {
                super.onInterstitialClosed();
                if (interstitialPlayCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("type", "close");
                    param.put("adsChannel",interstitialChanel);
                    param.put("adsValue", interstitialValue);
                    JSONObject jsonObj = new JSONObject(param);
                    interstitialPlayCallBack.success(jsonObj.toString());
                }
                interstitialPlayCallBack=null;
                creatInterstitialAd(interstitialPlayCallBack);
                SDKLog.i("MainActivity InterstitialListener onInterstitialClosed");
            }

            // Unlike the other play events this one uses failure and carries both msg and code
            // along with type playFail.
            @Override
            public void onInterstitialPlaybackError(String msg, int code) {
                super.onInterstitialPlaybackError(msg, code);
                SDKLog.i("MainActivity InterstitialListener onInterstitialPlaybackError:"+msg+"::"+code);
                if (interstitialPlayCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("msg", msg);
                    param.put("code", Integer.toString(code));
                    param.put("type", "playFail");
                    JSONObject jsonObj = new JSONObject(param);
                    interstitialPlayCallBack.failure(jsonObj.toString());
                }
                interstitialPlayCallBack=null;
            }

            // Stores provider and floor price for the show, click and close payloads, then answers
            // and clears the pending load callback.
            @Override
            public void onInterstitialLoaded(AdBoxAd adBoxAd) {
                super.onInterstitialLoaded(adBoxAd);
                SDKLog.i("MainActivity InterstitialListener onInterstitialLoaded: "+adBoxAd);
                Map<String, String> param = new HashMap<>();
                param.put("type", "loadSuccess");
                param.put("adsChannel", adBoxAd.getProvider());
                param.put("adsValue", adBoxAd.getFloorPrice());
                JSONObject jsonObj = new JSONObject(param);

                interstitialChanel = adBoxAd.getProvider();
                interstitialValue = adBoxAd.getFloorPrice();

                if (interstitialLoadCallBack!=null){
                    interstitialLoadCallBack.success(jsonObj.toString());
                }
                interstitialLoadCallBack=null;
            }
        });
        // Preloads one interstitial during SDK initialization; later loads happen only through
        // createBinner-style requests from exec or the reload after close.
        videoInterstitial.loadAd(new AdConfig.Builder().withUnitId(INTER_POLICY_ID).build());
    }

    /**
     * Creates the banner object and its listener but does not load it; a banner is loaded only
     * when script sends the banner action.
     */
    private static void initBannerView() {
        banner = new BannerView(act);
        banner.setADListener(new BannerListener() {
            @Override
            public void onBannerLoaded(View view) {
                SDKLog.i("MainActivity BannerListener onBannerLoaded");
            }

            @Override
            public void onBannerFailed(String msg, int code) {
                SDKLog.i("MainActivity BannerListener onBannerFailed"+msg+";"+code);
                if (binnerLoadCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("msg", msg);
                    param.put("code", Integer.toString(code));
                    JSONObject jsonObj = new JSONObject(param);
                    binnerLoadCallBack.failure(jsonObj.toString());
                }
                binnerLoadCallBack=null;
            }

            // Clicks answer binnerLoadCallBack, the same callback that received the load result,
            // because the load success path does not clear it.
            @Override
            public void onBannerClicked() {
                super.onBannerClicked();
                SDKLog.i("MainActivity BannerListener onBannerClicked");

                if (binnerLoadCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("type", "click");
                    JSONObject jsonObj = new JSONObject(param);
                    binnerLoadCallBack.success(jsonObj.toString());
                }
            }

            // Reports loadSuccess with provider and price, then keeps the delivered view: it is
            // recorded in bannerViewMap and becomes bannerAdView, which showBanner, deleteBanner
            // and isBinnerExits read.
            @Override
            public void onBannerLoaded(View view, AdBoxAd adBoxAd) {
                super.onBannerLoaded(view, adBoxAd);
                SDKLog.i("MainActivity BannerListener onBannerLoaded: "+adBoxAd.toString());
                Map<String, String> param = new HashMap<>();
                param.put("type", "loadSuccess");
                param.put("adsChannel", adBoxAd.getProvider());
                param.put("adsValue", adBoxAd.getFloorPrice());
                JSONObject jsonObj = new JSONObject(param);

                binnerChanel = adBoxAd.getProvider();
                binnerValue = adBoxAd.getFloorPrice();

                if (binnerLoadCallBack!=null){
                    binnerLoadCallBack.success(jsonObj.toString());
                }


                SDKLog.i("ADBOX", "========>>>> banner=="+view);
                bannerViewMap.put(bannerTag, view);
                bannerTag += 1;
               // Whatever view was stored before is dropped from this field, so only the most
               // recent banner load can be shown or deleted.
               if(bannerAdView!= null){
                   bannerAdView = null;
               }

                bannerAdView = view;
            }
        });
    }

    /**
     * Holder layouts that addRootView attaches to the activity content; each holds at most one ad
     * view because deleteLayout empties it before every add.
     */
    private static FrameLayout bannerFrameLayout;
    private static FrameLayout nativeFrameLayout;

    /**
     * Creates the native ad with its listener and starts a first load sized to the screen with the
     * same formula createNativeFeed uses.
     */
    private static void initNativeFeed() {


        nativeF = new NativeFeed(act);
        nativeF.setADListener(new NativeFeedListener() {
            @Override
            public void onNativeFeedLoadSuccess(View view) {
                SDKLog.i("MainActivity NativeFeedListener onNativeFeedLoadSuccess");
            }

            @Override
            public void onNativeFeedLoadFailed(String msg, int code) {
                SDKLog.i("MainActivity NativeFeedListener onNativeFeedLoadFailed: "+msg+"::"+code);

                if (nativeFeedLoadCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("msg", msg);
                    param.put("code", Integer.toString(code));
                    JSONObject jsonObj = new JSONObject(param);
                    nativeFeedLoadCallBack.failure(jsonObj.toString());
                }
                nativeFeedLoadCallBack=null;
            }

            // Both clicks and closes go through success on the load callback, which is not cleared
            // here or on load success, so one callback can receive several events.
            @Override
            public void onNativeFeedClicked() {
                SDKLog.i("MainActivity NativeFeedListener onNativeFeedClicked");

                if (nativeFeedLoadCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("type", "click");
                    JSONObject jsonObj = new JSONObject(param);
                    nativeFeedLoadCallBack.success(jsonObj.toString());
                }
            }

            @Override
            public void onNativeFeedClosed() {
                SDKLog.i("MainActivity NativeFeedListener onNativeFeedClosed");
                if (nativeFeedLoadCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("type", "close");
                    JSONObject jsonObj = new JSONObject(param);
                    nativeFeedLoadCallBack.success(jsonObj.toString());
                }
            }

            // Reports loadSuccess, then records the view in nativeViewMap under nativeTag and
            // makes it the current nativeAdView that showNative and deleteNative act on.
            @Override
            public void onNativeFeedLoadSuccess(View view, AdBoxAd adBoxAd) {
                super.onNativeFeedLoadSuccess(view, adBoxAd);
                SDKLog.i("MainActivity NativeFeedListener onNativeFeedLoadSuccess: "+adBoxAd.toString());
                Map<String, String> param = new HashMap<>();
                param.put("type", "loadSuccess");
                param.put("adsChannel", adBoxAd.getProvider());
                param.put("adsValue", adBoxAd.getFloorPrice());
                JSONObject jsonObj = new JSONObject(param);

                nativeChanel = adBoxAd.getProvider();
                nativeValue = adBoxAd.getFloorPrice();

                if (nativeFeedLoadCallBack!=null){
                    nativeFeedLoadCallBack.success(jsonObj.toString());
                }

                nativeViewMap.put(nativeTag, view);
                nativeTag += 1;

                if(nativeAdView!= null){
                    nativeAdView = null;
                }

                nativeAdView = view;
            }
        });

        // Sizes come from the resources' DisplayMetrics here, while createNativeFeed reads the
        // default display; the two can report different pixel counts on the same device.
        float PWIDTH = act.getResources().getDisplayMetrics().widthPixels;  // 真实宽度
        float pHeight = act.getResources().getDisplayMetrics().heightPixels; // 真实高度
        float scala = PWIDTH/pHeight;

        // 按1136x640设计分辨率换算436x227的原生广告尺寸
        float designWidth = 1136f;
        float designHeight;
        // Example wide case, 2340×1080: scala is about 2.1667, above 1.775, so designWidth is
        // 2.1667 × 1136 / 1.775 ≈ 1386.7 and designHeight is 640.
        if( scala > 1.775f){
            //宽屏
            designWidth = scala * 1136f / 1.775f;
            designHeight = 640f;
        }else{
            //窄屏
            designHeight = 1136f / scala;
        }
        // Continuing 2340×1080: adWidth = 2340 × 436 / 1386.7 ≈ 735.8 and adHeight = 1080 × 227 /
        // 640 ≈ 383.1, which round to 736 and 383. In the wide branch both sizes therefore scale
        // with screen height, and in the narrow branch both scale with screen width.
        float adWidth = PWIDTH * 436f / designWidth;
        float adHeight = pHeight * 227f / designHeight;

        // Math.round converts the float sizes to whole pixels, so 735.8 becomes 736 before the
        // request is built.
        nativeF.loadAd(new AdConfig.Builder().withUnitId(NATIVEFEED_POLICY_ID)
                .withWidth(Math.round(adWidth))
                .withHight(Math.round(adHeight)).build());
    }

    /**
     * Only builds the splash object and listener; loading waits for createSplash, which is the
     * only caller of splash.loadAd.
     */
    private static void initSplashView() {
        SplashView splashView = new SplashView(act);
        splashView.setADListener(new SplashListener() {
            @Override
            public void onError(String msg, int code) {
                SDKLog.i("MainActivity SplashListener onError:"+msg+"::"+code);

                if (splashLoadCallBack!=null){
                    Map<String, String> param = new HashMap<>();
                    param.put("msg", msg);
                    param.put("code", Integer.toString(code));
                    JSONObject jsonObj = new JSONObject(param);
                    splashLoadCallBack.failure(jsonObj.toString());
                }
                splashLoadCallBack=null;
            }

            // Splash show and click answer success without clearing the callback, so the same
            // caller can later also receive skip or dismiss.
            @Override
            public void onAdShow() {
                SDKLog.i("MainActivity SplashListener onAdShow");
                if (splashLoadCallBack!=null){
                    splashLoadCallBack.success(ParamsBuilder.newInstance()
                            .append("type", "show")
                            .toJsonString());
                }
            }

            // Time-over is only logged; the callback stays set, so the script hears about the
            // splash's end only through a skip or dismiss event.
            @Override
            public void onAdTimeOver() {
                SDKLog.i("MainActivity SplashListener onAdTimeOver");
            }

            // Skip goes through failure with type skip and clears the callback, so a skipped
            // splash and a dismissed one reach different callback methods.
            @Override
            public void onAdSkip() {
                SDKLog.i("MainActivity SplashListener onAdSkip");
                if (splashLoadCallBack!=null){
                    splashLoadCallBack.failure(ParamsBuilder.newInstance()
                            .append("type", "skip")
                            .toJsonString());
                }
                splashLoadCallBack=null;
            }

            // Dismiss reports success with type dismiss and clears the callback; this is the
            // normal end of a splash request.
            @Override
            public void onAdDismiss() {
                SDKLog.i("MainActivity SplashListener onAdDismiss");

                if (splashLoadCallBack!=null){
                    splashLoadCallBack.success(ParamsBuilder.newInstance()
                            .append("type", "dismiss")
                            .toJsonString());
                }
                splashLoadCallBack=null;
            }

            @Override
            public void onAdClick() {
                SDKLog.i("MainActivity SplashListener onAdClick");
                if (splashLoadCallBack!=null){
                    splashLoadCallBack.success(ParamsBuilder.newInstance()
                            .append("type", "click")
                            .toJsonString());
                }
            }
        });
        // Publishing the object only after its listener is set means createSplash never loads a
        // splash that has no listener.
        splash = splashView;
    }

    // ==============================================================================================

    @Override
    public boolean exec(String action, final JSONObject json, final CallbackContext callBack) throws JSONException {

        // Logs each incoming action name before dispatch.
        SDKLog.i("jdoe" + action);

        // reward and interstitial start loads; banner, splash and nativeFeed also load; the play,
        // show and delete actions use objects or views that are already loaded.
        if(action.equals("reward")){
            creatRewardAd(callBack);
            return true;
        }else if(action.equals("interstitial")){
            creatInterstitialAd(callBack);
            return true;
        }else if(action.equals("banner")){
            createBinner(callBack, json);
        }else if(action.equals("splash")){
            createSplash(callBack);
        }else if(action.equals("nativeFeed")){
            createNativeFeed(callBack, json);
        }else if(action.equals("playRewardAd")){
            playRewardAd(callBack, json);
        }else if(action.equals("playInterstitialAd")){
            playInterstitialAd(callBack);
        }else if(action.equals("showBanner")){
            showBanner(callBack, json);
        }else if(action.equals("showNative")){
            showNative(callBack, json);
        }else if(action.equals("deleteBanner")){
            deleteBanner(callBack, json);
        }else if(action.equals("deleteNative")){
            deleteNative(callBack, json);
        }else{
            // Unknown actions fall through to the Plugin base class, whose return value is passed
            // back unchanged; every matched action returns true.
            return super.exec(action, json, callBack);
        }
        return true;
    }


    /**
     * Holds the caller of the latest rewarded load until a load success or failure answers and
     * clears it; a new request before that replaces it, and the older caller gets no answer.
     */
    private static CallbackContext loadCallBack;
    /**
     * Answers failure with type failure while the SDK has not finished initializing and
     * videoReward is still null; otherwise it registers the callback before calling loadAd, so
     * even a synchronous listener event finds it set.
     */
    private static void creatRewardAd(CallbackContext callBack){
        if (videoReward == null) {
            callBack.failure(ParamsBuilder.newInstance()
                    .append("type", "failure")
                    .toJsonString());
            return;
        }
        // Must be assigned before loadAd, because the listener reads loadCallBack when the load
        // result arrives.
        loadCallBack = callBack;
        videoReward.loadAd(new AdConfig.Builder().withUnitId(REWARD_POLICY_ID).build());
    }

    private static CallbackContext interstitialLoadCallBack;
    /**
     * Same guard-then-register order as creatRewardAd; also called by onInterstitialClosed to
     * reload after each close.
     */
    private static void creatInterstitialAd(CallbackContext callBack){
        if (videoInterstitial == null) {
            callBack.failure(ParamsBuilder.newInstance()
                    .append("type", "failure")
                    .toJsonString());
            return;
        }
        interstitialLoadCallBack = callBack;
        videoInterstitial.loadAd(new AdConfig.Builder().withUnitId(INTER_POLICY_ID).build());
    }

    private static CallbackContext binnerLoadCallBack;
    /**
     * The json argument is not read; banner size and position are decided later by showBanner and
     * addRootView.
     */
    private static void createBinner(CallbackContext callBack, JSONObject json){
        if (banner == null) {
            callBack.failure(ParamsBuilder.newInstance()
                    .append("type", "failure")
                    .toJsonString());
            return;
        }
        binnerLoadCallBack = callBack;
        banner.loadAd(new AdConfig.Builder().withUnitId(BANNERVIEW_POLICY_ID).build());
    }

    private static CallbackContext nativeFeedLoadCallBack;
    /**
     * Recomputes the native ad size from the current display before each load, so a reload after
     * rotation or resize requests a size that fits the new aspect ratio.
     */
    private static void createNativeFeed(CallbackContext callBack, JSONObject json){
        if (nativeF == null) {
            callBack.failure(ParamsBuilder.newInstance()
                    .append("type", "failure")
                    .toJsonString());
            return;
        }
        // Reads the size of the default display through the window manager; the resource metrics
        // are only logged for comparison.
        DisplayMetrics outMetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        float PWIDTH = outMetrics.widthPixels;  // 真实宽度
        float pHeight = outMetrics.heightPixels; // 真实高度

        SDKLog.i("ADBOX", "========>>>> PWIDTH11 " + act.getResources().getDisplayMetrics().widthPixels);
        SDKLog.i("ADBOX", "========>>>> pHeight11 " + act.getResources().getDisplayMetrics().heightPixels);
        SDKLog.i("ADBOX", "========>>>> PWIDTH " + PWIDTH);
        SDKLog.i("ADBOX", "========>>>> pHeight " + pHeight);

        float scala = PWIDTH/pHeight;

        // 按1136x640设计分辨率换算436x227的原生广告尺寸
        float designWidth = 1136f;
        float designHeight;
        // Example narrow case, 1280×1024: scala is 1.25, so designWidth stays 1136, designHeight =
        // 1136 / 1.25 = 908.8, adWidth = 1280 × 436 / 1136 ≈ 491.3 → 491 and adHeight = 1024 × 227
        // / 908.8 ≈ 255.8 → 256.
        if( scala > 1.775f){
            //宽屏
            designWidth = scala * 1136f / 1.775f;
            designHeight = 640f;
        }else{
            //窄屏
            designHeight = 1136f / scala;
        }
        float adWidth = PWIDTH * 436f / designWidth;
        float adHeight = pHeight * 227f / designHeight;

        // Registered after the size calculation and just before loadAd, so an early failure in
        // this method never leaves a stale callback behind.
        nativeFeedLoadCallBack = callBack;
        nativeF.loadAd(new AdConfig.Builder().withUnitId(NATIVEFEED_POLICY_ID)
                .withWidth(Math.round(adWidth))
                .withHight(Math.round(adHeight)).build());
    }

    private static CallbackContext splashLoadCallBack;
    /**
     * Loads the splash on demand; show, click, skip and dismiss events for this load all go to the
     * callback registered here.
     */
    private static void createSplash(CallbackContext callBack){
        if (splash == null) {
            callBack.failure(ParamsBuilder.newInstance()
                    .append("type", "failure")
                    .toJsonString());
            return;
        }
        splashLoadCallBack = callBack;
        splash.loadAd(new AdConfig.Builder().withUnitId(SPLASH_POLICY_ID).build());
    }

    /**
     * Returns true only when the rewarded object exists and canShow reports ready. Otherwise, if
     * the network is up and the SDK never initialized, it starts initialization again as a side
     * effect before returning false.
     */
    public static boolean isRewardExits(){
        boolean isExits = videoReward != null && videoReward.canShow();
        if(isExits==true){
            return true;
        }else{
            if (NetworkUtils.isNetworkConnected()) {
                if(!initSdkSuccess){
                    SDKLog.i(TAG,"========>>>> isRewardExits111111");
                    // Re-init is tried only while initSdkSuccess is false; once the SDK has
                    // succeeded, a missing ad is just reported as false and a new load must come
                    // from script.
                    initTYAdSdk(act, config);
                }else{
                    SDKLog.i(TAG,"========>>>> isRewardExits222222");
                }
            } else {
                SDKLog.i(TAG,"========>>>> no net");
            }
            return false;
        }
    }

    /**
     * Same rule as isRewardExits: ready means a non-null interstitial whose canShow is true, and a
     * false result may trigger SDK re-init when the network is connected.
     */
    public static boolean isInterstitialExits(){
        boolean isExits = videoInterstitial != null && videoInterstitial.canShow();
        if(isExits == true){
            return true;
        }else{
            if (NetworkUtils.isNetworkConnected()) {
                if(!initSdkSuccess){
                    SDKLog.i(TAG,"========>>>> isInterstitialExits111111");
                    initTYAdSdk(act, config);
                }else{
                    SDKLog.i(TAG,"========>>>> isInterstitialExit222222");
                }
            } else {
                SDKLog.i(TAG,"========>>>> no net");
            }
            return false;
        }

    }

    /**
     * Most recent banner view from onBannerLoaded; it stays set after deleteBanner, so a deleted
     * banner can be shown again without reloading.
     */
    private static View bannerAdView = null;
    /**
     * Readiness here means a banner view has been delivered at least once; it does not ask the
     * SDK, and the width argument does not affect the result.
     */
    public static boolean isBinnerExits(int width){

        if(bannerAdView!=null){
            SDKLog.i(TAG,"========>>>>isBinnerExits11111" +bannerAdView);
            return true;
        }
        SDKLog.i(TAG,"========>>>>isBinnerExits222222" +bannerAdView);
        if (NetworkUtils.isNetworkConnected()) {
            if(!initSdkSuccess){
                initTYAdSdk(act, config);
            }
        } else {
            SDKLog.i(TAG,"========>>>> no net");
        }
        return false;
    }

    private static View nativeAdView = null;
    /**
     * True once any native view has been loaded; otherwise it behaves like isBinnerExits,
     * including the conditional re-init, and the height argument is ignored.
     */
    public static boolean isNativeExits(int height){

        if(nativeAdView!=null){
            return true;
        }

        if (NetworkUtils.isNetworkConnected()) {
            if(!initSdkSuccess){
                SDKLog.i(TAG,"========>>>>isBinnerExits111111");
                initTYAdSdk(act, config);
            }else{
                SDKLog.i(TAG,"========>>>> isBinnerExits222222");
            }
        } else {
            SDKLog.i(TAG,"========>>>> no net");
        }
        return false;
    }

    /**
     * Single-space defaults keep the reward payload keys non-empty until the first load success
     * overwrites them with provider and floor price.
     */
    private static String rewardAdChanel = " ";
    private static String rewardAdsValue = " ";

    /**
     * Caller of the current rewarded show; cleared on playback error and close, but left set after
     * completion so the following close still reaches it.
     */
    private static CallbackContext playCallBack;
    /**
     * Shows only when canShow confirms a loaded ad; otherwise it answers failure with type
     * playFail at once and registers no callback.
     */
    private static void playRewardAd(CallbackContext callBack, JSONObject json){
        if(videoReward != null && videoReward.canShow()==true){
            // Gson turns the request's json into a string-keyed map that the SDK receives as extra
            // reward info before the ad is shown.
            videoReward.setExtraRewardInfo(new Gson().<Map<String, String>>fromJson(json.toString(), new TypeToken<Map<String, String>>(){}.getType()));
            playCallBack = callBack;
            videoReward.showAd();
        }else{
            callBack.failure(ParamsBuilder.newInstance()
                    .append("type", "playFail")
                    .toJsonString());
        }
    }

    private static String interstitialValue = " ";
    private static String interstitialChanel = " ";
    private static CallbackContext interstitialPlayCallBack;
    /**
     * Only a null interstitial is rejected here; readiness is expected to be checked beforehand
     * with isInterstitialExits.
     */
    private static void playInterstitialAd(CallbackContext callBack){
        if (videoInterstitial == null) {
            callBack.failure(ParamsBuilder.newInstance()
                    .append("type", "playFail")
                    .toJsonString());
            return;
        }
        interstitialPlayCallBack =callBack;
        videoInterstitial.showAd();
    }

    private static String binnerChanel = " ";
    private static String binnerValue = " ";
    private static String nativeChanel = " ";
    private static String nativeValue = " ";
    /**
     * Attaches the last loaded banner at the bottom centre of the screen and answers success right
     * after posting the UI work, before the view is actually added.
     */
    private static void showBanner(CallbackContext callBack, final JSONObject json){

        String rightMargin = json.optString("rightMargin");
        String bottomMargin = json.optString("bottomMargin");

        // Both keys must hold integer text; otherwise parseInt throws NumberFormatException before
        // any callback is answered.
        final int intRight = Integer.parseInt(rightMargin);
        final int intBottom = Integer.parseInt(bottomMargin);

        // The right margin is passed to addRootView as marginLeft, which that method only logs, so
        // only the bottom margin changes the banner's placement.
        if(bannerAdView!=null){
            SDKLog.i("ADBOX", "========>>>> showBanner00000=="+bannerAdView);
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addRootView(act,bannerAdView, AdType.Banner, intRight, intBottom);
                }
            });
            SDKLog.i("ADBOX", "========>>>> showBanner11111");
            callBack.success(ParamsBuilder.newInstance()
                    .append("type", "success")
                    .toJsonString());
        }else{
            SDKLog.i("ADBOX", "========>>>> showBanner22222");
            callBack.failure(ParamsBuilder.newInstance()
                    .append("type", "failure")
                    .toJsonString());
        }

    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation; at density 3, 50 dp gives 150.5
     * and becomes 150.
     */
    private static int dp2px(Activity activity, float dpValue) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //根据手机的分辨率从 px(像素) 的单位 转成为 dp
    private static int px2dp(Activity activity, float pxValue) {
        float scale = activity.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 100 px at density 2.75 gives 36.36 + 0.5 = 36.86,
        // which truncates to 36 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Positions the last loaded native view so its centre sits at the height matching a fixed
     * point of the 1136×640 layout, then answers success or failure depending on whether a view
     * exists.
     */
    private static void showNative(CallbackContext callBack, JSONObject jsonObject){

        DisplayMetrics outMetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        float PWIDTH = outMetrics.widthPixels;  // 真实宽度
        float pHeight = outMetrics.heightPixels; // 真实高度

        SDKLog.i("ADBOX", "========>>>> PWIDTH11 " + act.getResources().getDisplayMetrics().widthPixels);

        // adHeight: 广告高度; top: 广告在1136x640设计稿中对应的纵向位置
        float top;
        float adHeight;

        // The 1.775 threshold matches the ratio checks in initNativeFeed and createNativeFeed, so
        // height and position follow the same wide/narrow split as the requested ad size.
        float scala = PWIDTH/pHeight;

        // Wide example, 2340×1080: adHeight = 227 × 1080 / 640 ≈ 383.1 and top = 1080 × 364.17 /
        // 640 ≈ 614.5.
        if( scala > 1.775f ){
            //宽屏
            adHeight = 227.0f * pHeight / 640.0f;
            top = pHeight * 364.17f / 640.0f;
        }else{
            //窄屏
            adHeight = PWIDTH * 227.0f / 1136.0f;
            float gameHeight = scala * pHeight / 1.775f;
            // 0.5690156 equals 364.17 / 640, so this is the same relative point applied to a game
            // area of height gameHeight centred vertically. Example 1280×1024: gameHeight = 1.25 ×
            // 1024 / 1.775 ≈ 721.1 and top ≈ 151.4 + 410.3 = 561.8.
            top = (pHeight - gameHeight) / 2.0f + 0.5690156f * gameHeight;
        }
        if(nativeAdView!=null){
            // Subtracting half the ad height turns the target centre into a bottom margin: 614.5 −
            // 191.5 ≈ 423 in the wide example, and 561.8 − 127.9 ≈ 434 in the narrow one.
            float bottomM = top - adHeight / 2.0f;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addRootView(act,nativeAdView, AdType.Native, 0, Math.round(bottomM));
                }
            });

            SDKLog.i("ADBOX", "showNative: "+ ParamsBuilder.newInstance()
                    .append("type", "success")
                    .toJsonString());
            callBack.success(ParamsBuilder.newInstance()
                    .append("type", "success")
                    .toJsonString());
        }else{
            SDKLog.i("ADBOX", "showNative: "+ParamsBuilder.newInstance()
                    .append("type", "failure")
                    .toJsonString());
            callBack.failure(ParamsBuilder.newInstance()
                    .append("type", "failure")
                    .toJsonString());
        }
    }

    /**
     * Removes the banner from the screen but keeps bannerAdView, so isBinnerExits still returns
     * true and showBanner can attach the same view again.
     */
    private static void deleteBanner(CallbackContext callBack, JSONObject json){
        if(bannerAdView!=null){
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deleteLayout(act,bannerAdView, AdType.Banner);
                }
            });
            callBack.success(ParamsBuilder.newInstance()
                    .append("type", "success")
                    .toJsonString());
        }else{
            callBack.failure(ParamsBuilder.newInstance()
                    .append("type", "failure")
                    .toJsonString());
        }
    }
    /**
     * Same as deleteBanner for the native view: detached on the UI thread, but still stored for
     * later showNative calls.
     */
    private static void deleteNative(CallbackContext callBack, JSONObject json){
        if(nativeAdView!=null){
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deleteLayout(act,nativeAdView, AdType.Native);
                }
            });
            SDKLog.i("ADBOX", "deleteNative: "+ ParamsBuilder.newInstance()
                    .append("type", "success")
                    .toJsonString());
            callBack.success(ParamsBuilder.newInstance()
                    .append("type", "success")
                    .toJsonString());
        }else{
            SDKLog.i("ADBOX", "deleteNative: "+ ParamsBuilder.newInstance()
                    .append("type", "failure")
                    .toJsonString());
            callBack.failure(ParamsBuilder.newInstance()
                    .append("type", "failure")
                    .toJsonString());
        }
    }

    // ==============================================================================================

    public enum AdType {
        /**
         * Selects which holder layout addRootView and deleteLayout use; no other value is handled.
         */
        Banner,Native
    }

    /**
     * Runs on the UI thread; it first clears any previous placement, because Android's addView
     * throws if the view or holder still has a parent.
     */
    private static void addRootView(Activity activity, View view, AdType adType, Integer marginLeft, Integer marginBottom) {
        deleteLayout(activity, view, adType);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Places the holder at the horizontal centre of the bottom edge, so bottomMargin lifts it
        // upward from the bottom of the screen.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        SDKLog.i("ADBOX", "========>>>> addRootView"+marginLeft);
        SDKLog.i("ADBOX", "========>>>> addRootView"+marginBottom);
        SDKLog.i("ADBOX", "========>>>> addRootView"+view);

        // marginLeft is not applied to params; only the bottom margin positions the view.
        params.bottomMargin = marginBottom;

        if (adType == AdType.Banner) {
            // The ad view goes inside the per-type holder, and the holder is added as extra
            // content over the activity's existing layout.
            bannerFrameLayout.addView(view);
            activity.addContentView(bannerFrameLayout, params);
        } else if (adType == AdType.Native) {
            nativeFrameLayout.addView(view);
            activity.addContentView(nativeFrameLayout, params);
        }
    }

    /**
     * Undoes addRootView in three steps: detach the ad view from its parent, empty the holder,
     * then detach the holder from the activity content. Each step is skipped when there is nothing
     * to remove, so calling it twice is harmless.
     */
    private static void deleteLayout(Activity activity, View view, AdType adType) {
        if (adType == AdType.Banner) {
            if (bannerFrameLayout == null) {
                bannerFrameLayout = new FrameLayout(activity);
            }

            // A null view is allowed, which skips the first step; the holder is still emptied and
            // detached.
            if(view != null){
                if (view.getParent() != null) {
                    SDKLog.i("remove view from the parent");
                    ((FrameLayout) view.getParent()).removeView(view);
                }
            }
            // Clears any children left in the holder, including one that differs from the view
            // passed in.
            if(bannerFrameLayout.getChildCount()>0){
                SDKLog.i("remove allViews from the parent");
                bannerFrameLayout.removeAllViews();
            }

            // Detaching the holder lets addContentView attach it again on the next show without
            // the holder already having a parent.
            if(bannerFrameLayout.getParent() != null ) {
                SDKLog.i("remove frameLayout from the parent");
                ((FrameLayout) bannerFrameLayout.getParent()).removeView(bannerFrameLayout);
            }
        } else if (adType == AdType.Native) {
            if (nativeFrameLayout == null) {
                nativeFrameLayout = new FrameLayout(activity);
            }

            if(view != null){
                if (view.getParent() != null) {
                    SDKLog.i("remove view from the parent");
                    ((FrameLayout) view.getParent()).removeView(view);
                }
            }

            if(nativeFrameLayout.getChildCount()>0){
                SDKLog.i("remove allViews from the parent");
                nativeFrameLayout.removeAllViews();
            }

            if(nativeFrameLayout.getParent() != null) {
                SDKLog.i("remove frameLayout from the parent");
                ((FrameLayout) nativeFrameLayout.getParent()).removeView(nativeFrameLayout);
            }
        }
    }

}
