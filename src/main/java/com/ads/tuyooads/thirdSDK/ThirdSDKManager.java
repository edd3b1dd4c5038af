/*
 * Coordinates the third-party ad SDKs. At attach time it creates SDK instances by reflection from
 * a type-to-class-name map, and it forwards application and activity lifecycle calls to them or to
 * the ActivityLifes registrants. init() runs on its own Looper thread: it fetches the provider
 * config from the server (or a cached copy), waits on initDataCountDownLatch, then starts each
 * provider's AdSdk under a timeout timer and waits on initSdkCountDownLatch until every provider
 * has settled. The fields hasSuccess, isIniting, providers, length and splashProvider are shared
 * between that thread, the network callbacks and the SDK callbacks, and they decide the final
 * success or failure reported to the InitListener.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.ProviderConfig;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.error.ADBoxErrorCodeEnum;
import com.ads.tuyooads.listener.ADBoxTimerListener;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.ActivityLife;
import com.ads.tuyooads.sdk.ActivityLifes;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.sdk.SDK;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.ADBoxConstant;
import com.ads.tuyooads.utils.SDKLog;
import com.ads.tuyooads.utils.Utils;
import com.calrivik.log.builder.ParamsBuilder;
import com.hulk.http.callback.CallBack;
import com.hulk.http.exception.HulkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdSDKManager {

    /**
     * Eager singleton: the constructor fills the SDK map and both currency-unit maps before any
     * caller can reach the instance.
     */
    private static ThirdSDKManager mInstance = new ThirdSDKManager();
    private Context mContext;
    private SdkConfig config;
    private long initTimeout = ADBoxConstant.ADBOX_TIMEOUT_INIT;
    private long loadTimeout = ADBoxConstant.ADBOX_TIMEOUT_LOAD;
    private int bannerIntervalTime = ADBoxConstant.ADBOX_DEFAULT_BANNER_INTERVAL_TIME;
    private String country;
    private JSONObject exchangeRate;
    /**
     * Number of providers from the current config that have not yet settled; init sets it from
     * providers.length() and checkInitSdkCountDown decrements it once per settled provider.
     */
    private int length = 0;
    private long hbLoadTimeout = ADBoxConstant.ADBOX_TIMEOUT_HBLOAD;
    /**
     * Instances built by createSdk, appended on every successful attach; onApplicationCreate and
     * onActivityCreate iterate this list.
     */
    private List<SDK> sdks = new ArrayList<>();
    /**
     * Maps an SDK type key to the simple class name that createSdk loads from this package.
     */
    private HashMap<String, String> mapSdks = new HashMap<>();
    private HashMap<String, String> headerBiddingRequestCurrencyUnitMap = new HashMap<>();
    private HashMap<String, String> headerBiddingRespondedCurrencyUnitMap = new HashMap<>();
    /**
     * Provider entries from the config; every config failure path replaces them with an empty
     * array so the init thread can read a length.
     */
    private JSONArray providers;
    /**
     * Name of the first provider in the first splash layer; initSuccessCallback and
     * initFailedCallback compare it against each provider to fire the splash callbacks.
     */
    private String splashProvider;

    /**
     * Released once the config has been parsed or given up on; the init thread blocks on it before
     * touching providers.
     */
    private CountDownLatch initDataCountDownLatch = new CountDownLatch(1);
    /**
     * Released when length reaches zero, that is after every provider has succeeded, failed or
     * been skipped.
     */
    private CountDownLatch initSdkCountDownLatch = new CountDownLatch(1);
    /**
     * True from the start of init() until the background thread reaches one of its final branches;
     * a second init() call during this window is rejected.
     */
    private boolean isIniting;
    /**
     * These two strings select the branch in initCallback and initCallbackTimeout and are also
     * written into the log lines.
     */
    public static final String KEY_INIT_SUCCESS = "Success";
    public static final String KEY_INIT_FAILED = "Failed";


    /**
     * Order does not matter here, since the three maps are independent.
     */
    private ThirdSDKManager() {
        initMap();
        initHeaderBiddingRequestCurrencyUnitMap();
        initHeaderBiddingRespondedCurrencyUnitMap();
    }

    public static ThirdSDKManager getInstance() {
        return mInstance;
    }

    /**
     * Stores the base context and installs MultiDex before any SDK class is loaded by reflection.
     * Then it creates one instance per key of mapSdks. Each call creates fresh instances and
     * appends them to sdks.
     */
    public void onAttachBaseContext(Context context, Application application) {
        this.mContext = context;
        MultiDex.install(mContext);
        // 初始化SDK中sdk ; 每个sdk只初始化一次
        for (String type : mapSdks.keySet()) {
            attach(context, type, application);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public SdkConfig getSdkConfig() {
        return config;
    }

    /**
     * Set only to true, either by a channel success or by finding a channel already in InitQueue's
     * success set. Once true, every later init() returns success at once.
     */
    private boolean hasSuccess = false;

    public boolean isInitSuccess() {
        return hasSuccess;
    }

    public boolean isIniting() {
        return isIniting;
    }

    public long getInitTimeout() {
        return initTimeout;
    }

    public long getLoadTimeout() {
        return loadTimeout;
    }

    public long gethbLoadTimeout() {
        return hbLoadTimeout;
    }

    /**
     * Each value is read in seconds and stored in milliseconds; the getters above expose the
     * converted values to load and init code.
     */
    private void setTimeout(JSONObject root) {
        initTimeout = getTimeoutFromJson(root, "initTimeout", ADBoxConstant.ADBOX_TIMEOUT_INIT);
        SDKLog.i("Initialize initTimeout: " + initTimeout);

        loadTimeout = getTimeoutFromJson(root, "loadTimeout", ADBoxConstant.ADBOX_TIMEOUT_LOAD);
        SDKLog.i("Initialize loadTimeout: " + loadTimeout);

        hbLoadTimeout = getTimeoutFromJson(root, "hbLoadTimeout", ADBoxConstant.ADBOX_TIMEOUT_HBLOAD);
        SDKLog.i("Initialize hbLoadTimeout: " + hbLoadTimeout);

    }

    /**
     * optLong yields 0 for a missing or non-numeric key, so the default is used. For example,
     * "initTimeout": 5 gives 5000 ms, while 0 or -3 falls back to the constant.
     */
    private long getTimeoutFromJson(JSONObject root, String key, long defaultValue) {
        long time = TimeUnit.SECONDS.toMillis(root.optLong(key));
        return time <= 0 ? defaultValue : time;
    }

    public int getBannerIntervalTime() {
        return bannerIntervalTime;
    }

    /**
     * Read as-is with no unit conversion; a missing key gives the default constant.
     */
    public void setBannerInterValTime(JSONObject root) {
        this.bannerIntervalTime = root.optInt("bannerIntervalTime", ADBoxConstant.ADBOX_DEFAULT_BANNER_INTERVAL_TIME);
        SDKLog.i("Initialize bannerIntervalTime: " + bannerIntervalTime);
    }


    public String getCountry() {
        return country;
    }

    /**
     * Null or empty input is stored as "UNKNOWN", so reportBiLog always sends a non-empty country
     * after the config has been parsed.
     */
    public void setCountry(String country) {
        if (TextUtils.isEmpty(country)) {
            country = "UNKNOWN";
        }
        this.country = country;
    }

    public JSONObject getExchangeRate() {
        return exchangeRate;
    }

    /**
     * A null argument is replaced by an empty object; before any config is parsed, getExchangeRate
     * still returns null.
     */
    public void setExchangeRate(JSONObject exchangeRate) {
        if (exchangeRate == null) {
            exchangeRate = new JSONObject();
        }
        this.exchangeRate = exchangeRate;
    }

    /**
     * Returns the same flag as isInitSuccess; init uses this spelling.
     */
    public boolean isinitSuccess() {
        return hasSuccess;
    }

    private void initMap() {
        mapSdks = Utils.initSdkMap();
    }

    private void initHeaderBiddingRequestCurrencyUnitMap() {
        headerBiddingRequestCurrencyUnitMap = Utils.initHeaderBiddingRequestCurrencyUnitMap();
    }

    /**
     * Returns null for a channel key absent from the map built by Utils.
     */
    public String getBiddingRequestCurrencyUnit(String channel) {
        return headerBiddingRequestCurrencyUnitMap.get(channel);
    }

    private void initHeaderBiddingRespondedCurrencyUnitMap() {
        headerBiddingRespondedCurrencyUnitMap = Utils.initHeaderBiddingRespondedCurrencyUnitMap();
    }

    public String getBiddingRespondedCurrencyUnit(String channel) {
        return headerBiddingRespondedCurrencyUnitMap.get(channel);
    }

    /**
     * A type whose class cannot be loaded yields null and is skipped silently here; createSdk has
     * already logged it.
     */
    private void attach(Context context, String type, Application application) {
        SDK sdk = createSdk(type);
        if (sdk != null) {
            sdk.onAttachBaseContext(application, context);
        }
    }

    /**
     * Only instances created during onAttachBaseContext receive this call, so attach must run
     * first.
     */
    public void onApplicationCreate(Application application) {
        for (SDK sdk : sdks) {
            sdk.onApplicationCreate(application);
        }
    }


    /**
     * Loads "com.ads.tuyooads.thirdSDK." plus the mapped class name and instantiates it through
     * its no-argument constructor. A missing class, an inaccessible constructor or a class that is
     * not an SDK is caught and logged, and the method returns null.
     */
    private SDK createSdk(String type) {
        SDK sdk = null;
        String sdkName = mapSdks.get(type);
        try {
            sdk = (SDK) Class.forName("com.ads.tuyooads.thirdSDK." + sdkName)
                    .newInstance();
        } catch (Exception e) {
            SDKLog.i("attachBaseContext====>" + e);
        }
        // Only instances that were actually built are kept for the later lifecycle forwarding.
        if (sdk != null) {
            sdks.add(sdk);
            SDKLog.i("create sdk ==>type:[" + type + "]"
                    + "\tname:[" + sdkName + "]");
        } else {
            SDKLog.i("don't find sdk  ==>type:[" + type + "]"
                    + "\tname:[" + sdkName + "]");
        }
        return sdk;
    }

    /**
     * Creation goes to the reflected sdks list, while start through destroy go to the
     * ActivityLifes registrants, so the two sets of receivers can differ.
     */
    public void onActivityCreate(Activity activity) {
        for (SDK sdk : sdks) {
            sdk.onActivityCreate(activity);
        }
    }

    public void onActivityStart(Activity activity) {
        for (ActivityLife.onStart sdk : ActivityLifes.get().getStart()) {
            sdk.onActivityStart(activity);
        }
    }

    public void onActivityResume(Activity activity) {
        for (ActivityLife.onResume sdk : ActivityLifes.get().getResume()) {
            sdk.onActivityResume(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        for (ActivityLife.onPause sdk : ActivityLifes.get().getPause()) {
            sdk.onActivityPause(activity);
        }
    }

    public void onActivityStop(Activity activity) {
        for (ActivityLife.onStop sdk : ActivityLifes.get().getStop()) {
            sdk.onActivityStop(activity);
        }
    }

    public void onActivityDestory(Activity activity) {
        for (ActivityLife.onDestory sdk : ActivityLifes.get().getDestory()) {
            sdk.onActivityDestory(activity);
        }
    }

    /**
     * Returns at once, and the listener is called later from the background thread. The only
     * synchronous listener call is the already-initialised case below.
     */
    public void init(SdkConfig sdkConfig, InitListener initListener) {
        // Check isInit
        if (isinitSuccess()) {
            SDKLog.i("Initialize already init AdBox success");
            initListener.onInitializationSuccess();
            return;
        }
        // Check isIniting
        if (isIniting) {
            SDKLog.i("Initialize initing AdBox");
            ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_STATUS_FAIL, reportBiLog().append("errCode", String.valueOf(ADBoxErrorCodeEnum.INITING_ERROR)).append("errMsg", "Don't call init method again while ADBOX is initing."));
            return;
        }
        isIniting = true;
        // Fresh latches are needed because a previous failed init may have already released the
        // old ones, which would let the new thread run straight past both waits.
        initDataCountDownLatch = new CountDownLatch(1);
        initSdkCountDownLatch = new CountDownLatch(1);
        this.config = sdkConfig;

        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_CONFIG_INIT, reportBiLog());

        // The HTTP client must be pointed at the server URL before getSDKConfigFromServer issues
        // its request.
        EasyHttpManager.newInstance().init(config.getAdboxServerUrl());

        new Thread(new Runnable() {
            public void run() {
                // Prepares a Looper for this worker thread so that handlers and callbacks created
                // on it have a message queue; Looper.loop at the end keeps the thread running to
                // deliver them.
                Looper.prepare();

                // The latch wait below covers both cases, whether the callback runs inline or on
                // another thread.
                getSDKConfigFromServer();

                try {
                    initDataCountDownLatch.await();
                    // The counter must be set before initSdk starts, because skipped providers
                    // count down synchronously inside it. For example, with 3 providers two skips
                    // leave 1, and the last SDK callback brings it to 0 and releases the latch.
                    length = providers.length();
                    SDKLog.i("Initialize============ Begin init sdk ============");
                    initSdk(initListener);
                    // With no providers nothing will ever count down, so the wait is skipped;
                    // hasSuccess is still false here, so the failure branch runs.
                    if (providers.length() > 0) {
                        SDKLog.i("Initialize ------>>>> await, length: " + length);
                        initSdkCountDownLatch.await();
                    }
                    // One successful channel is enough; failed or skipped providers do not prevent
                    // overall success.
                    if (hasSuccess) {
                        isIniting = false;
                        AdboxManager.getInstance().setInit(true);
                        SDKLog.i("Initialize============ init AdBox success ============");
                        Utils.getVersion();
                        initListener.onInitializationSuccess();
                        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_STATUS_SUCCESS, reportBiLog());
                    } else {
                        isIniting = false;
                        AdboxManager.getInstance().setInit(false);
                        SDKLog.i("Initialize============ init AdBox failed ============");
                        initListener.onInitializationFailed();
                        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_STATUS_FAIL, reportBiLog().append("errCode", String.valueOf(ADBoxErrorCodeEnum.INIT_FAILED)).append("errMsg", "Init AdBox failed."));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isIniting = false;
                    AdboxManager.getInstance().setInit(false);
                    SDKLog.i("Initialize============ init AdBox failed with Exception: " + e.getMessage());
                    initListener.onInitializationFailed();
                    ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_STATUS_FAIL, reportBiLog().append("errCode", String.valueOf(100000)).append("errMsg", e.getMessage()));
                }
                // Blocks this thread indefinitely to process its message queue.
                Looper.loop();
            }
        }).start();

    }

    //    获取配置,降级加载的逻辑也在这里处理
    private void getSDKConfigFromServer() {
        // Each path through this method is meant to release initDataCountDownLatch exactly once,
        // either through getInitConfigSuccessCallback or directly.
        try {
            EasyHttpManager.newInstance().requestInitConfigByPost(config).execute(new CallBack<String>() {
                @Override
                public void onStart() {
                    SDKLog.i("Initialize get init config onStart");
                }

                @Override
                public void onCompleted() {
                    SDKLog.i("Initialize get init config onCompleted");
                }

                @Override
                public void onSuccess(String response) {
//                    获取配置成功
                    SDKLog.i("Initialize get init config onSuccess ==>" + response);
                    // Utils.checkConfig decides whether the body is usable; a rejected body is
                    // treated like an empty provider list, not like a network error.
                    boolean isSuccess = Utils.checkConfig(response);
                    if (isSuccess) {
                        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_CONFIG_SUCCESS, reportBiLog());
                        // The raw valid response is cached under the adid so that onError can
                        // initialise from it on a later run.
                        AdboxManager.getInstance().getAdCache().storeInitConfig(AdboxManager.getInstance().getConfig().getAdid(), response);

                        getInitConfigSuccessCallback(response);

                    } else {
                        SDKLog.i("Initialize get wrong init config");
                        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_CONFIG_FAIL, reportBiLog().append("errMsg", response).append("errCode", String.valueOf(ADBoxErrorCodeEnum.WRONG_CONFIG)));
                        // An empty provider array makes the init thread skip the SDK wait and
                        // report failure, because hasSuccess stays false.
                        providers = new JSONArray();
                        initDataCountDownLatch.countDown();

                    }

                }

                @Override
                public void onError(HulkException e) {
//                    获取配置失败时，读取缓存配置，若无则跳过
                    String cacheConfig = AdboxManager.getInstance().getAdCache().getInitConfig(AdboxManager.getInstance().getConfig().getAdid());
                    if(!TextUtils.isEmpty(cacheConfig)){
                        SDKLog.i("Initialize get init config failed but use cache config to init ==> error msg:" + e.getMessage() + ", error code: " + e.getCode());
                        getInitConfigSuccessCallback(cacheConfig);
                    }else {
                        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_CONFIG_FAIL, reportBiLog().append("errMsg", e.getMessage()).append("errCode", String.valueOf(e.getCode())));
                        providers = new JSONArray();
                        SDKLog.i("Initialize get init config failed ==> error msg:" + e.getMessage() + ", error code: " + e.getCode());
                        initDataCountDownLatch.countDown();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            SDKLog.i("Initialize get init config failed ==> error msg:" + e.getMessage());
            initDataCountDownLatch.countDown();
            ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_CONFIG_FAIL, reportBiLog().append("errMsg", e.getMessage()).append("errCode", String.valueOf(ADBoxErrorCodeEnum.REQUEST_FAILED)));
        }
    }

    /**
     * Parses the config into the shared fields. providers and splashProvider are assigned before
     * the latch is counted down so the waiting init thread sees them.
     */
    private void getInitConfigSuccessCallback(String response){
        try {
            SDKLog.i("Initialize get init config ==>" + response);
            AlriTraChannel.ADBOX.setSDKVersion("1.8.0");
            AlriTraChannel.ADBOX.setAdapterVersion("1.8.0.5");
            // A malformed response throws here and goes to the catch block, which reports a JSON
            // error and leaves an empty provider list.
            JSONObject root = new JSONObject(response);
            setTimeout(root);
            setCountry(root.optString("countryCode"));

            setBannerInterValTime(root);

            setExchangeRate(root.optJSONObject("exchangeRate"));

            // A missing or non-array providers key becomes an empty array rather than null.
            providers = root.optJSONArray("providers");
            if (providers == null) {
                providers = new JSONArray();
            }

            SDKLog.i("Initialize------------>>>>>>>" + providers);
            // The splash object is handed to AdboxManager as-is, and setSplashProvider then
            // extracts only the first provider name from it.
            AdboxManager.getInstance().setSplashData(root.optJSONObject("splash"));

            setSplashProvider(root.optJSONObject("splash"));
            initDataCountDownLatch.countDown();
        } catch (Exception e) {
            ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_CONFIG_FAIL, reportBiLog().append("errMsg", e.getMessage()).append("errCode", String.valueOf(ADBoxErrorCodeEnum.Exception_JSON)));
            initDataCountDownLatch.countDown();
            providers = new JSONArray();
            e.printStackTrace();
        }
    }

    /**
     * Walks splash.layers[0].providers[0].provider. For example,
     * {"layers":[{"providers":[{"provider":"x"}]}]} yields "x". If any level is missing or empty,
     * splashProvider keeps its previous value; an entry without a provider key yields "", which
     * the splash checks treat as no splash provider.
     */
    private void setSplashProvider(JSONObject splash) throws Exception {
        if (splash != null && splash.has("layers")) {
            JSONArray layers = splash.optJSONArray("layers");
            if (layers != null && layers.length() > 0) {
                JSONObject layer0Obj = layers.optJSONObject(0);
                if (layer0Obj != null && layer0Obj.has("providers")) {
                    JSONArray providerJSONArray = layer0Obj.optJSONArray("providers");
                    if (providerJSONArray != null && providerJSONArray.length() > 0) {
                        JSONObject providerObj = providerJSONArray.optJSONObject(0);
                        providerObj = providerObj == null ? new JSONObject() : providerObj;
                        splashProvider = providerObj.optString("provider");
                    }
                }
            }
        }
    }

    /**
     * Each provider must lead to exactly one checkInitSdkCountDown. Skipped providers count down
     * inline, while started ones count down from their success or failure callback, which may
     * arrive on another thread after this loop ends.
     */
    private void initSdk(final InitListener initListener) throws Exception {
        if (providers == null || providers.length() <= 0) {
            return;
        }
        // The withSkipInit flag below is true only for the APPLOVIN entry, and only when both MAX
        // and APPLOVIN appear in the config and a MAX AdSdk is registered. That channel then gets
        // a config telling it to skip its own initialisation.
        boolean isBothMaxAndApplovin = checkIsAllChannelExsit(providers, AlriTraChannel.MAX, AlriTraChannel.APPLOVIN);
        SDKLog.i("Initialize check isBothMaxAndApplovin: " + isBothMaxAndApplovin);
        boolean isMaxSdkExsit = checkIsAllSdkExsit(AlriTraChannel.MAX);
        SDKLog.i("Initialize check isMaxSdkExsit: " + isMaxSdkExsit);
        for (int i = 0; i < providers.length(); i++) {
            JSONObject item = providers.optJSONObject(i);
            // A non-object entry is treated as an empty object, so its provider is "" and it is
            // normally skipped as an unknown channel.
            item = item == null ? new JSONObject() : item;
            String provider = item.optString("provider");
            SDKLog.i("Initialize get init provider ===>>> " + provider);

            String appKey = item.optString("appKey");

            JSONObject params = item.optJSONObject("params");
            params = params == null ? new JSONObject() : params;
            String appId = params.optString("appId");

            AlriTraChannel channel = AdboxManager.getInstance().getChannelByProvider(provider);

            // A provider name that maps to no channel still has to count down, or the latch would
            // never reach zero.
            if (channel == null) {
                checkInitSdkCountDown(null);
                SDKLog.i("Initialize--------------------");
                continue;
            }
            // A channel that succeeded in an earlier run, including a late success recorded by
            // initCallbackTimeout, counts as success without being initialised again.
            if (InitQueue.getInstance().containsInitSuccessChannel(channel)) {
                SDKLog.i("Initialize provider " + provider + " already init success");
                hasSuccess = true;
                checkInitSdkCountDown(null);
                SDKLog.i("Initialize--------------------");
                continue;
            }
            AdSdk sdk = AdSdks.get().getSDK(channel.getChannel());
            SDKLog.i("Initialize get init sdk : " + sdk);
            // A channel with no registered AdSdk is skipped the same way as an unknown provider.
            if (sdk == null) {
                checkInitSdkCountDown(null);
                SDKLog.i("Initialize--------------------");
                continue;
            }
            ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT, reportBiLog().append("provider", provider).append("channelAppId", appId));
//            初始化参数
            ProviderConfig providerConfig = new ProviderConfig.Builder()
                    .withAppId(appId)
                    .withAppKey(appKey)
                    .withDebug(config.isDebug())
                    .withDebugger(config.isShowDebugger())
                    .withFBTestDeviceId(config.getTestFBTestDeviceId())
                    .withGLTestDeviceIds(config.getTestGLTestDeviceIds())
                    .withActivity(AdboxManager.getInstance().getActivity())
                    .withSkipInit(isBothMaxAndApplovin && isMaxSdkExsit && channel == AlriTraChannel.APPLOVIN)
                    .build();

            // Each provider gets its own timer, shared by the callbacks and the timeout listener,
            // so initCallback can tell whether the timeout has already fired.
            final ADBoxTimer adBoxTimer = new ADBoxTimer();

            // The anonymous listener captures this iteration's provider and appId, so each
            // callback is reported under the right names even when it arrives late.
            final HInitListener hInitListener = new HInitListener() {
                public void onInitializationSuccess(AlriTraChannel channel) {
                    initCallback(KEY_INIT_SUCCESS, channel, adBoxTimer, provider, appId, initListener, "", "");
                }

                public void onInitializationFailed(int errorCode, String errorMsg, AlriTraChannel channel) {
                    initCallback(KEY_INIT_FAILED, channel, adBoxTimer, provider, appId, initListener, String.valueOf(errorCode), errorMsg);
                }
            };
            // On timeout, failure is routed through hInitListener and a separate INIT_FAIL event
            // carrying the timeout code is also reported.
            final ADBoxTimerListener timeoutListener = new ADBoxTimerListener() {
                @Override
                public void onTimeOut() {
                    SDKLog.i("Initializeinit sdk timeout , channel : " + channel.getChannel());
                    hInitListener.onInitializationFailed(ADBoxErrorCodeEnum.INIT_TIMEOUT, "Init sdk time out.", channel);
                    reportInitCallbackBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_FAIL, provider, appId, "Init sdk time out.", String.valueOf(ADBoxErrorCodeEnum.INIT_TIMEOUT), "");
                }
            };
            // The timer is started before initSdk, so an SDK that never calls back still produces
            // a failure after getInitTimeout milliseconds.
            adBoxTimer.createAdTimer(getInitTimeout(), timeoutListener);
            SDKLog.i("Initialize init channel start: " + channel.getChannel() + ", add timer : " + adBoxTimer);
            try {
                sdk.initSdk(providerConfig, hInitListener);
            } catch (Exception e) {
                SDKLog.i("adbox init catch exception >>  " + e.getMessage());
                adBoxTimer.cancelAdTimer();
                hInitListener.onInitializationFailed(ADBoxErrorCodeEnum.INIT_EXCEPTION, e.getMessage(), channel);
                reportInitCallbackBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_FAIL, provider, appId, e.getMessage(), String.valueOf(ADBoxErrorCodeEnum.INIT_EXCEPTION), "");
            }
            SDKLog.i("Initialize--------------------");
        }

    }

    /**
     * The timer status decides the path. A callback before the timeout cancels the timer and takes
     * the success or failure path that updates hasSuccess and the counter. A callback after the
     * timeout only records and reports the result.
     */
    private void initCallback(String success, AlriTraChannel channel, ADBoxTimer adBoxTimer, String provider, String appId, InitListener initListener, String errorCode, String errorMsg) {
        if (!adBoxTimer.getTimeoutStatus()) {
            SDKLog.i("Initialize------>>>> init channel " + success + ": " + channel.getChannel());
            adBoxTimer.cancelAdTimer();
            if (success.equals(KEY_INIT_SUCCESS)) {
                initSuccessCallback(channel, provider, appId, initListener);
            } else {
                initFailedCallback(channel, provider, appId, initListener, errorCode, errorMsg);
            }

        } else {
            SDKLog.i("Initialize init already init finish, no more onInitialization" + success + " " + channel.getChannel());
            initCallbackTimeout(success, channel, provider, appId, errorCode, errorMsg);
        }
    }

    /**
     * A late success still moves the channel from InitQueue's failed set to its success set, so
     * the skip check in a later init() treats it as done. It touches neither hasSuccess nor the
     * latch, and the listener is not called.
     */
    private void initCallbackTimeout(String success, AlriTraChannel channel, String provider, String appId, String errorCode, String errorMsg) {
        if (success.equals(KEY_INIT_SUCCESS)) {
            InitQueue.getInstance().removeInitFailedChannel(channel);
//                存初始化成功的渠道,如果需要移除的话
            InitQueue.getInstance().addInitSuccessChannel(channel);
            reportInitCallbackBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_SUCCESS, provider, appId, "", "", "");
            if (!TextUtils.isEmpty(splashProvider) && splashProvider.equals(provider)) {
                reportInitCallbackBiLog(ADBoxEventEnum.ADBOX_EVENT_SPLASH_PLATFORM_SUCCESS, provider, "", "", "", "splash");
            }
        } else {
            reportInitCallbackBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_FAIL, provider, appId, errorMsg, errorCode, "");
            if (!TextUtils.isEmpty(splashProvider) && splashProvider.equals(provider)) {
                reportInitCallbackBiLog(ADBoxEventEnum.ADBOX_EVENT_SPLASH_PLATFORM_FAIL, provider, "", errorMsg, errorCode, "splash");
            }
        }
    }

    /**
     * InitQueue and hasSuccess are updated before the count-down, so when the last count-down
     * releases the init thread it already sees hasSuccess as true.
     */
    private void initSuccessCallback(AlriTraChannel channel, String provider, String appId, InitListener initListener) {
        SDKLog.i("Initialize init onInitializationSuccess " + channel.getChannel());
//                存初始化成功的渠道,如果需要移除的话
        InitQueue.getInstance().addInitSuccessChannel(channel);
        hasSuccess = true;
        checkInitSdkCountDown(KEY_INIT_SUCCESS);
        reportInitCallbackBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_SUCCESS, provider, appId, "", "", "");
//                如果是splash的渠道，则也要回调adbox的init
        if (!TextUtils.isEmpty(splashProvider) && splashProvider.equals(provider)) {
            SDKLog.i("Initialize init splash channel success, channel : " + channel.getChannel());
            // Lets the caller start splash loading as soon as its provider is ready, without
            // waiting for the remaining providers.
            initListener.onSplashChannelInitializationSuccess();
            reportInitCallbackBiLog(ADBoxEventEnum.ADBOX_EVENT_SPLASH_PLATFORM_SUCCESS, provider, "", "", "", "splash");
        }
    }

    /**
     * Records the channel as failed in InitQueue and counts it as settled; hasSuccess is left
     * unchanged, so success from another channel still stands.
     */
    private void initFailedCallback(AlriTraChannel channel, String provider, String appId, InitListener initListener, String errorCode, String errorMsg) {
        SDKLog.i("Initialize init onInitializationFailed " + channel.getChannel());
//                存初始化失败的渠道,如果需要移除的话
        InitQueue.getInstance().addInitFailedChannel(channel);
        reportInitCallbackBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_INIT_FAIL, provider, appId, errorMsg, errorCode, "");

        checkInitSdkCountDown(KEY_INIT_FAILED);
//                如果是splash的渠道，则也要回调adbox的init
        if (!TextUtils.isEmpty(splashProvider) && splashProvider.equals(provider)) {
            SDKLog.i("Initialize init splash channel failed, channel : " + channel.getChannel());
            initListener.onSplashChannelInitializationFailed();
            reportInitCallbackBiLog(ADBoxEventEnum.ADBOX_EVENT_SPLASH_PLATFORM_FAIL, provider, "", errorMsg, errorCode, "splash");
        }
    }

    /**
     * Uses <= 0 so the latch is released even if the counter overshoots. For example, with length
     * 2 the first call leaves 1 and the second leaves 0 and releases. The argument is used only
     * for logging and is null for skipped providers.
     */
    private void checkInitSdkCountDown(String success) {
        length--;
        if (length <= 0) {
            initSdkCountDownLatch.countDown();
        }
        SDKLog.i("Initialize init channel " + success + ", length: " + length);
    }

    /**
     * Counts provider entries whose channel equals any of the given channels and returns true when
     * that count equals the number of channels. For example, providers [A, B, C] checked for (A,
     * B) give 2 == 2, so the result is true. A channel listed twice adds two to the count.
     */
    public boolean checkIsAllChannelExsit(JSONArray providers, AlriTraChannel... channels) {
        boolean isAllChannelExsit = false;
        try {
            int num = 0;
            for (int i = 0; i < providers.length(); i++) {
                JSONObject item = providers.optJSONObject(i);
                item = item == null ? new JSONObject() : item;
                String provider = item.optString("provider");
                AlriTraChannel channel = AdboxManager.getInstance().getChannelByProvider(provider);
                for (int j = 0; j < channels.length; j++) {
                    if (channel == channels[j]) {
                        num++;
                    }
                }
            }
            isAllChannelExsit = num == channels.length;
        } catch (Exception e) {
            isAllChannelExsit = false;
            e.printStackTrace();
        }
        return isAllChannelExsit;
    }

    /**
     * True only when an AdSdk is registered for every given channel; an empty argument list gives
     * 0 == 0, which is true.
     */
    public boolean checkIsAllSdkExsit(AlriTraChannel... channels) {
        boolean isAllSdkExsit = false;
        try {
            int num = 0;
            for (AlriTraChannel channel : channels) {
                AdSdk sdk = AdSdks.get().getSDK(channel.getChannel());
                if (sdk != null) {
                    ++num;
                }
            }

            isAllSdkExsit = num == channels.length;
        } catch (Exception e) {
            isAllSdkExsit = false;
            e.printStackTrace();
        }
        return isAllSdkExsit;
    }

    /**
     * Builds the parameters shared by every event in this class. It reads config, which init()
     * assigns before any of its reporting calls.
     */
    private ParamsBuilder reportBiLog() {
        return ReportBIEvent.Builder().withGABuilder()
                .append("adid", AdboxManager.getInstance().getConfig().getAdid())
                .append("adboxServer", config.getAdboxServerUrl())
                .append("country",getCountry());
    }

    /**
     * Every init-result event carries all five fields; unused ones are passed as empty strings,
     * and adType is "splash" only for the splash platform events.
     */
    private void reportInitCallbackBiLog(String event, String provider, String appId, String errMsg, String errCode, String adType) {
        ReportBIEvent.Builder().track(event, reportBiLog()
                .append("adType", adType)
                .append("provider", provider)
                .append("channelAppId", appId)
                .append("errMsg", errMsg)
                .append("errCode", errCode));
    }

    /**
     * Callback contract given to each AdSdk.initSdk. Both methods pass the channel back, and the
     * anonymous implementation in initSdk routes either one into initCallback.
     */
    public interface HInitListener {
        void onInitializationSuccess(AlriTraChannel channel);

        void onInitializationFailed(int code, String msg, AlriTraChannel channel);
    }
}
