/*
 * Loads and shows interstitial ads for one ad unit across several third-party ad SDKs. Per-unit
 * status, the loaded ad and the show timer live in the shared StatusManager singleton, while the
 * current config lives in fields of this object. createAdView must run first to build the
 * channel-to-SDK map. loadAd then either reuses an ad that is already loaded, or marks the unit
 * LOADING and gets a layered config from the local cache or the server. Layers are tried one at a
 * time and, within a layer, providers one at a time; each attempt has a timer and moves on after
 * failure through SerialSubscribeErrorConsumer and ReLoadListener callbacks. showAd later chooses
 * the serial or parallel show path from the recorded state.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.cache.KVCache.PlayCache;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.observer.SerialSubscribeErrorConsumer;
import com.ads.tuyooads.error.ADBoxErrorCodeEnum;
import com.ads.tuyooads.error.exception.LayerException;
import com.ads.tuyooads.listener.ADBoxTimerListener;
import com.ads.tuyooads.listener.HeaderBiddingRespondedListener;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.listener.SerialInterstitialListener;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.InterstitialSdks;
import com.ads.tuyooads.sdk.SdkInterstitial;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.ADBoxConstant;
import com.ads.tuyooads.utils.SDKLog;
import com.ads.tuyooads.utils.Utils;
import com.calrivik.log.builder.ParamsBuilder;
import com.hulk.http.callback.CallBack;
import com.hulk.http.exception.HulkException;
import com.hulk.http.request.PostRequest;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-load state sits in fields that the serial steps overwrite as they advance: the remaining
 * layers, the current providers, the priority and the filter ids. One instance therefore follows
 * one load sequence at a time. The listener set through setADListener receives the load, failure
 * and playback callbacks.
 */
public class InterstitialManager extends AdManager<InterstitialListener> {

    /**
     * Layers of the current config. Header-bidding results replace them when bidding succeeds, and
     * resetLayers empties them. Their length decides whether a failed layer or provider leads to
     * another layer pass.
     */
    private JSONArray mLayers;
    /**
     * Providers of the layer now being tried, taken from that layer's providers array. Their
     * length decides whether a failed provider is followed by another provider in the same layer.
     */
    private JSONArray mProviders;
    /**
     * Counts providers that the parallel path skipped; it is only ever incremented in this class.
     */
    private int failedSDKCount;
    /**
     * These three ids come from the server config and are appended to most BI events. Only
     * getLoadConfigSuccessCallback assigns them; the background cache refresh parses its own local
     * copies.
     */
    private String filterPriority = "";
    private String filterId = "";
    private String configId = "";

    /**
     * Priority of the current layer as a string. It is cleared for each new config, set for each
     * layer, and copied into each provider's hook and BI events.
     */
    private String priority = "";
    /**
     * Read from the config, with a library default; showAd treats zero as serial mode.
     */
    private int loadParallel;
    private AdConfig mConfig;

    /**
     * Network name reported in show BI; it stays UNKNOWN until setBiddingNetworkName is called.
     */
    private String biddingNetworkName = "UNKNOWN";

    /**
     * First provider of the current layer, which the parallel hooks treat as the highest priority.
     */
    private JSONObject levelTop;
    /**
     * Receives every callback this manager forwards. The failure paths call it without a null
     * check, so it has to be set before loadAd.
     */
    private InterstitialListener listener;

    /**
     * Maps a channel name to the SDK object that loads and shows for that channel. createAdView
     * fills it, and loadAd updates it when a stored ad is reused.
     */
    private Map<String, SdkInterstitial> interstitialMap = new HashMap<>();
    /**
     * Channels whose SDKs finished initialisation, cleared and refilled from InitQueue on each
     * createAdView.
     */
    private ArrayList<AlriTraChannel> interstitialList = new ArrayList<>();
    /**
     * Channels below the first provider that loaded in parallel, in arrival order; showParallelAd
     * shows and removes the head.
     */
    private ArrayList<AlriTraChannel> interstitialStatus = new ArrayList<>();
    /**
     * Set when the first provider has answered in parallel mode, with success or failure, so lower
     * providers may then report loaded.
     */
    private volatile boolean topCallback = false;
    /**
     * Set once the outer listener has been told the parallel load result.
     */
    private volatile boolean hasCallback = false;
    /**
     * Channel of the first provider once it has loaded in parallel; showParallelAd shows it before
     * anything else.
     */
    private AlriTraChannel topSuccess = null;
    /**
     * Providers in the current layer that have not answered yet. It is set to the provider count
     * for each layer and decremented by every ParallelHook load callback; with three providers it
     * reaches zero after the third answer.
     */
    private int parallelCount;

    /**
     * @param mActivity 上下文对象
     */
    @Override
    public void createAdView(Activity mActivity) {
        // Keeps the activity for later UI-thread work. For each initialised channel that has a
        // registered SDK, it asks that SDK for a fresh object via newInstance and falls back to
        // the registered object when newInstance returns null. Channels without a registered SDK
        // are only logged. Entries are keyed by channel name, so a repeated channel overwrites its
        // earlier entry, and the map itself is not cleared between calls.
        this.mActivity = mActivity;
        interstitialList.clear();
        InitQueue.getInstance().getSuccessQueue(interstitialList);
        for (AlriTraChannel channel : interstitialList) {
            SdkInterstitial sdk = InterstitialSdks.get().getSDK(channel.getChannel());
            if (sdk == null) {
                SDKLog.i("InterstitialManager createAdView don't find sdk channel ==> " + channel.getChannel());
                continue;
            }
            // The cast assumes each registered SdkInterstitial is also an AdSdk; any other
            // implementation throws ClassCastException here.
            SdkInterstitial interstitial = (SdkInterstitial) ((AdSdk) sdk).newInstance();
            if (interstitial != null) {
                interstitialMap.put(channel.getChannel(), interstitial);
            } else {
                interstitialMap.put(channel.getChannel(), sdk);
            }
        }
    }

    @Override
    public void setADListener(InterstitialListener listener) {
        // Replaces the listener outright; hooks that were already bound keep the listener they
        // were given.
        this.listener = listener;
    }

    /**
     * Chooses among three outcomes using StatusManager state: reuse an ad that is already loaded,
     * start a new load, or count a repeated call while a load is still running. mConfig is stored
     * first because canShow, canLoad and every later callback read the unit id from it.
     */
    @Override
    public void loadAd(AdConfig mConfig) {
        this.mConfig = mConfig;
        // Without createAdView the call only logs. No listener callback fires, so the caller hears
        // nothing back.
        if (interstitialMap == null || interstitialMap.size() <= 0) {
            SDKLog.e(this.mConfig.getUnitId() + " -> Please call createView before loadAd");
        } else {
            if (canShow()) {
                //广告已经加载完成，触发回调
                AdBoxAd adBoxAd = StatusManager.getInstance().getAdBoxAdMap(this.mConfig.getUnitId());
                if (adBoxAd != null) {
                    SDKLog.i(this.mConfig.getUnitId() + " -> adbox interstitial already load success: serialSuccess:" + adBoxAd.toString());
                    // The stored SDK goes back into the map under its channel, so showSerialAd
                    // finds the object that actually holds the ad even if createAdView has built
                    // another one since. Both loaded callbacks fire, one without and one with the
                    // ad object.
                    interstitialMap.put(adBoxAd.getChannel().getChannel(), adBoxAd.getSDK());
                    listener.onInterstitialLoaded();
                    listener.onInterstitialLoaded(adBoxAd);
                } else {
                    // canShow already required a stored ad, so this branch covers the ad being
                    // gone by the second lookup. The status is reset to NONE so the next loadAd
                    // can start over.
                    SDKLog.i(this.mConfig.getUnitId() + " -> adbox interstitial already load but no ad");
                    StatusManager.getInstance().setPolicyIdStatus(this.mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                    listener.onInterstitialFailed("Manager status is loaded but no ad", ADBoxErrorCodeEnum.LOADED_STATUS_WRONG);
                }
            } else if (canLoad(mConfig.getUnitId())) {
                //读取广告，将广告状态置为LOADING
                destroyLastAd();
                // The status must be LOADING before any loading starts, because loadLayersBySerial
                // and loadAdBySerial stop as soon as it is anything else.
                StatusManager.getInstance().setPolicyIdStatus(this.mConfig.getUnitId(), StatusManager.PolicyIdStatus.LOADING);
                StatusManager.getInstance().resetFrequencyCount(this.mConfig.getUnitId());
                //如果缓存有，直接执行广告加载
                String loadCache = AdboxManager.getInstance().getAdCache().getLoadConfig(this.mConfig.getUnitId());
                // With a cached config the load starts at once from the cache. The request below
                // then runs with isLoad false, so its answer only refreshes the cache and BI and
                // never reaches the listener.
                if (!TextUtils.isEmpty(loadCache)) {
                    SDKLog.i(this.mConfig.getUnitId() + " -> adbox rewardedVideo load with cache config");
                    getLoadConfigSuccessCallback(loadCache);
                    requestAdSlotInfo(false);
                } else {
                    //重新请求接口获取load config
                    SDKLog.i(this.mConfig.getUnitId() + " -> adbox rewardedVideo load with new config");
                    // Without a cache, the server response itself drives the load through
                    // getLoadConfigSuccessCallback.
                    requestAdSlotInfo(true);
                }
            } else {
                //广告正在加载，上报失败BI
                if (StatusManager.getInstance().isPolicyIdLoading(this.mConfig.getUnitId())) {
                    // Only a load that is still running is counted. When canLoad failed for
                    // another reason, such as third-party init not having succeeded or the unit
                    // showing, the call returns without BI or callback.
                    StatusManager.getInstance().addFrequencyCount(this.mConfig.getUnitId());
                    reportAdLoadErrorEvent("Don't call load method again while policyId is loading.", ADBoxErrorCodeEnum.LOAD_POLICYID, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(StatusManager.getInstance().getFrequencyCount(this.mConfig.getUnitId())));
                    SDKLog.i(this.mConfig.getUnitId() + " -> adbox interstitial stop loading, errMsg: PolicyId is loading. Left retry times: " + StatusManager.getInstance().getFrequencyCount(this.mConfig.getUnitId()));
                    // The caller is told about repeated calls only once StatusManager reports the
                    // frequency limit exceeded; calls below that limit only produce BI.
                    if (StatusManager.getInstance().isOverFrequencyCount(this.mConfig.getUnitId())) {
                        listener.onInterstitialFailed("Don't call load method again while policyId is loading.", ADBoxErrorCodeEnum.LOAD_POLICYID);
                    }
                }
            }
        }
    }

    private void destroyLastAd() {
        // Hides and forgets the ad kept from the previous load. The work is posted to the UI
        // thread, so it runs after loadAd has already moved on. With no activity nothing is posted
        // and the old ad stays stored.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdBoxAd adBoxAd = StatusManager.getInstance().getAdBoxAdMap(mConfig.getUnitId());
                    if (adBoxAd != null) {
                        SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial destroy third sdk ad: " + adBoxAd.toString());
                        AdSdk sdkAd = adBoxAd.getSDK();
                        if (sdkAd != null) {
                            sdkAd.interstitialHide();
                        }
                        StatusManager.getInstance().setAdBoxAdMap(mConfig.getUnitId(), null);
                    }
                }
            });
        }
    }

    public boolean canLoad(String policyId) {
        SDKLog.i(mConfig.getUnitId() + " -> adbox current policyId: " + policyId + ", status: " + StatusManager.getInstance().getPolicyIdStatus(policyId));
        // True only when the third-party SDKs report successful initialisation and StatusManager
        // allows a load for this policy. The log line reads mConfig, so this must not run before
        // loadAd sets it.
        return ThirdSDKManager.getInstance().isinitSuccess() && StatusManager.getInstance().isPolicyIdCanLoad(policyId);
    }

    public boolean canShow() {
        SDKLog.i(mConfig.getUnitId() + " -> adbox current policyId: " + mConfig.getUnitId() + ", status: " + StatusManager.getInstance().getPolicyIdStatus(mConfig.getUnitId()));
        // Both a stored AdBoxAd and a showable status are needed; either one alone returns false.
        return StatusManager.getInstance().getAdBoxAdMap(mConfig.getUnitId()) != null
                && StatusManager.getInstance().isPolicyIdCanShow(mConfig.getUnitId());
    }

    /**
     * 请求接口获取广告配置信息
     *
     * @param isLoad 是否load广告
     */

    private void requestAdSlotInfo(final boolean isLoad) {
        // Posts the unit's load parameters to the config endpoint. isLoad separates two cases. In
        // a real load, failures reset the status to NONE and reach the listener. In a background
        // cache refresh, failures are only reported as BI.
        try {
            ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT, reportBiLog());
            PostRequest postRequest = EasyHttpManager.newInstance().post("/api/adbox/1.8/load");
            postRequest.upJson(EasyHttpManager.newInstance().prepareLoadParams(mConfig.getUnitId()));
            postRequest.execute(new CallBack<String>() {
                @Override
                public void onStart() {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial load config onStart");
                }

                @Override
                public void onCompleted() {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial load config onCompleted");
                }

                @Override
                public void onSuccess(String data) {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial load config onSuccess >>  " + data);
                    //校验config数据
                    if (Utils.checkConfig(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // These locals shadow the fields of the same names. This BI event
                            // reports the new ids, while the manager's fields change only if
                            // getLoadConfigSuccessCallback runs below.
                            String filterPriority = jsonObject.optString("filterPriority");
                            String filterId = jsonObject.optString("filterId");
                            String configId = jsonObject.optString("configId");
                            ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS, reportBiLog()
                                    .append("providers", "")
                                    .append("slotIds", "")
                                    .append("filterPriority", filterPriority)
                                    .append("filterId", filterId)
                                    .append("configId", configId));
                            // The config is stored before the load starts, so the next loadAd can
                            // take the cache path even if this load later fails.
                            AdboxManager.getInstance().getAdCache().storeLoadConfig(mConfig.getUnitId(), data);
                            if (isLoad) {
                                getLoadConfigSuccessCallback(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial load config onSuccess exception >>  " + e.getMessage());
                            reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON, ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                            if (isLoad) {
                                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                                listener.onInterstitialFailed(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON);
                            }
                        }
                    } else {
                        SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial get wrong load config");
                        reportAdLoadErrorEvent(data, ADBoxErrorCodeEnum.WRONG_CONFIG, ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                        if (isLoad) {
                            //校验失败直接回调
                            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                            // A real load reports this failure twice: once as a config failure and
                            // once as a load failure with repeatTimes -1.
                            reportAdLoadErrorEvent(data, ADBoxErrorCodeEnum.WRONG_CONFIG, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                            listener.onInterstitialFailed(data, ADBoxErrorCodeEnum.WRONG_CONFIG);
                        }
                    }
                }

                @Override
                public void onError(HulkException error) {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial load config onError >>  " + error.getCode() + "::" + error.getMessage());
                    error.printStackTrace();
                    //网络请求错误
                    reportAdLoadErrorEvent(error.getMessage(), error.getCode(), ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                    if (isLoad) {
                        StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                        reportAdLoadErrorEvent(error.getMessage(), error.getCode(), ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                        listener.onInterstitialFailed(error.getMessage(), error.getCode());
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building or sending the request throws synchronously; the same isLoad
            // rule applies as for asynchronous errors.
            SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial load request exception >>  " + e.getMessage());
            e.printStackTrace();
            //send BI: slot config interface fail
            reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_HTTP, ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
            if (isLoad) {
                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_HTTP, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                listener.onInterstitialFailed(e.getMessage(), ADBoxErrorCodeEnum.Exception_HTTP);
            }
        }
    }

    /**
     * loadconfig请求成功回调处理
     *
     * @param data 数据
     */

    private void getLoadConfigSuccessCallback(final String data) {
        // Runs both for fresh server data and for cached data from loadAd. It parses the config,
        // stores its layers and ids in fields, then starts the layer walk either directly or after
        // header bidding. Any parse error resets the status to NONE and fails the load.
        try {
            SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial load config >>  " + data);
            //获取layer和provider，并校验
            JSONObject config = new JSONObject(data);
            // A config without loadParallel falls back to the library default, and showAd later
            // reads that value to pick the show path.
            loadParallel = config.optInt("loadParallel", ADBoxConstant.ADBOX_DEFAULT_LOADPARALLEL);
            SDKLog.i(mConfig.getUnitId() + " -> =============> interstitial start load loadParallel " + loadParallel + ", loadFrequencyCount " + StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId()));
            mLayers = config.optJSONArray("layers");
            filterPriority = config.optString("filterPriority");
            filterId = config.optString("filterId");
            configId = config.optString("configId");
            // Cleared so that BI for this config never carries the previous config's layer
            // priority before the first layer sets a new one.
            priority = "";
            if (mLayers != null && mLayers.length() > 0) {
                boolean hasHeaderBidding = false;
                // Bidding happens only when the headerBidding key holds a non-empty array; a
                // present but empty array falls through to the common load below.
                if (config.has("headerBidding")) {
                    SDKLog.i(mConfig.getUnitId() + " -> =============> interstitial start HeaderBidding request and load");
                    JSONArray headerBiddingArray = config.optJSONArray("headerBidding");
                    if (headerBiddingArray != null && headerBiddingArray.length() > 0) {
                        hasHeaderBidding = true;
                        BIParams biParams = new BIParams.Builder()
                                .setMark("serial")
                                .setAdType(config.optString("adType"))
                                .setPolicyId(config.optString("slotId"))
                                .setFilterPriority(filterPriority)
                                .setFilterId(filterId)
                                .setConfigId(configId)
                                .build();
                        // HeaderBiddingManager receives the layers, the bidding entries and the
                        // channel map. Both outcomes post to the main looper before touching
                        // mLayers or starting the serial walk, so the walk runs on the main thread
                        // whichever thread delivers the result.
                        HeaderBiddingManager.getInstance().loadBiddingLayers(mActivity, new SerialInterstitialListener(), mLayers, headerBiddingArray, interstitialMap, new HeaderBiddingRespondedListener() {
                            @Override
                            public void onSuccess(final JSONArray layers) {
                                SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial HeaderBiddingRespondedListener onSuccess");
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the returned layers replace the configured
                                        // ones, so the serial walk uses the bidding result.
                                        mLayers = layers;
                                        loadLayersBySerial();
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String errorMessage, int errorCode) {
                                SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial HeaderBiddingRespondedListener onFailed: errorMessage: " + errorMessage + ", errorCode: " + errorCode);
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the configured layers are loaded unchanged.
                                        loadLayersBySerial();
                                    }
                                });
                            }
                        }, biParams);
                    }
                }
                if (!hasHeaderBidding) {
                    SDKLog.i(mConfig.getUnitId() + " -> =============>interstitial start common load");
                    loadLayersBySerial();
                }
            } else {
                // layers 为空时直接回调失败
                SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial layers is empty >>  " + mConfig.getUnitId());
                // With no layers there is nothing to try, so the status is reset and the caller
                // fails with LOAD_NO_PROVIDERS.
                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                reportAdLoadErrorEvent("load ad in layers: Providers is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                listener.onInterstitialFailed("load ad in layers: Providers is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS);
            }
        } catch (Exception e) {
            SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial load config exception >>  " + e.getMessage());
            e.printStackTrace();
            //发送 BI：本地执行 Loadconfig 出现异常
            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
            reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON, ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
            reportAdLoadErrorEvent("load ad in layers: Providers is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
            listener.onInterstitialFailed(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON);
        }
    }

    public int getLayersLength() {
        // Throws NullPointerException before a config has set mLayers, or when the last config had
        // no layers array.
        return mLayers.length();
    }

    public int getProvidersLength() {
        // Throws NullPointerException until loadLayersBySerial has set mProviders from a layer.
        return mProviders.length();
    }

    public AdConfig getConfig() {
        return mConfig;
    }

    public void resetLayers() {
        // With both arrays empty, the reload callbacks in loadLayersBySerial and loadAdBySerial
        // see a length of zero and return false, which ends the serial walk.
        mLayers = new JSONArray();
        mProviders = new JSONArray();
    }

    // ============================================================ 串行执行
    public void loadLayersBySerial() {
        // Takes one layer from adObservable(mLayers) and starts its providers. Once the status is
        // no longer LOADING it only logs, so a finished or reset load starts no further layers.
        if (StatusManager.getInstance().isPolicyIdLoading(mConfig.getUnitId())) {
            adObservable(mLayers)
                    .take(1)
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject jsonObject) throws Exception {
                            SDKLog.i(mConfig.getUnitId() + " -> adObservable -->> loadLayersBySerial next");
                            SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial loadLayersBySerial: accept JSONObject >>  " + jsonObject);
                            mProviders = jsonObject.optJSONArray("providers");
                            // A layer without its own priority gets the library default. levelTop
                            // and parallelCount are also set here per layer, for the parallel
                            // hooks.
                            priority = String.valueOf(jsonObject.optInt("priority", ADBoxConstant.ADBOX_DEFAULT_PRIORITY));
                            if (mProviders != null && mProviders.length() > 0) {
                                parallelCount = mProviders.length();
                                levelTop = mProviders.optJSONObject(0);
                                SDKLog.i(mConfig.getUnitId() + " -> " + "============ begin load interstitial providers ============");
                                SDKLog.i(mConfig.getUnitId() + " -> " + "============ priority: " + priority);
                                loadAdBySerial();
                            } else {
                                // providers 为空时抛出异常，交由 SerialSubscribeErrorConsumer 处理
                                SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial loadLayersBySerial: Providers is null");
                                BIParams biParams = new BIParams.Builder()
                                        .setPriority(priority)
                                        .setErrMsg("load ad in layers: Providers is null")
                                        .setErrCode(String.valueOf(ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS))
                                        .build();
                                // Throwing inside the consumer sends control to the error consumer
                                // below, which is the route by which this code goes on to another
                                // layer.
                                throw new LayerException(biParams);
                            }
                        }
                    }, new SerialSubscribeErrorConsumer(listener, mConfig.getUnitId(), new ReLoadListener() {
                        @Override
                        public boolean OnReloadBySerial(BIParams biParams) {
                            // Returns true after starting another layer pass while mLayers still
                            // has entries, and false when none remain.
                            if (mLayers.length() > 0) {
                                SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial loadLayersBySerial OnReloadBySerial next");
                                loadLayersBySerial();
                                return true;
                            } else {
                                // 如果providers,layers都返回结束
                                SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial loadLayersBySerial OnReloadBySerial end");
                                return false;
                            }
                        }
                    })).dispose();
        } else {
            SDKLog.i("adbox current policyId: " + mConfig.getUnitId() + ", status: " + StatusManager.getInstance().getPolicyIdStatus(mConfig.getUnitId()));
        }

    }

    public void loadAdBySerial() {
        // Takes one provider from the current layer, finds its channel and SDK, and starts a timed
        // load. Success and later failure of that load are reported through
        // SerialInterstitialListener. A missing SDK, or a load call that throws, moves straight on
        // to the next provider.
        if (StatusManager.getInstance().isPolicyIdLoading(mConfig.getUnitId())) {
            adObservable(mProviders)
                    .take(1)
                    .subscribe(new Consumer<JSONObject>() {
                        @Override
                        public void accept(JSONObject jsonObject) throws Exception {
                            SDKLog.i("adObservable -->> loadAdBySerial next");

                            SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial loadAdBySerial: accept JSONObject >>  " + jsonObject);
                            JSONObject params = jsonObject.optJSONObject("params");
                            // A provider without params gets an empty object, so slotId and
                            // biddingToken become empty strings instead of raising an error.
                            if (params == null) {
                                params = new JSONObject();
                            }
                            final String slotId = params.optString("slotId");
                            Double floorPrice = jsonObject.optDouble("floorPrice", ADBoxConstant.ADBOX_DEFAULT_FLOORPRICE);
                            String biddingTokenId = params.optString("biddingToken");
                            // mConfig holds one token at a time. A provider with a token replaces
                            // the map with a single slotId-to-token entry; a provider without one
                            // leaves the previous map in place.
                            if (!TextUtils.isEmpty(biddingTokenId)) {
                                Map<String, String> biddingTokenMap = new HashMap<>();
                                biddingTokenMap.put(slotId, biddingTokenId);
                                mConfig.setBiddingToken(biddingTokenMap);
                            }
                            final AlriTraChannel alriTraChannel = AdboxManager.getInstance().getChannelByProvider(jsonObject.optString("provider"));
                            // The lookup is by channel name, so a provider whose channel had no
                            // SDK when createAdView ran ends up here as null.
                            final SdkInterstitial sdk = interstitialMap.get(alriTraChannel.getChannel());

                            if (sdk == null) {
                                SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial no corresponding sdk found >>  " + alriTraChannel.getChannel());
                                //未获取到对应广运营商sdk信息，会在此抛出异常，该异常会被SerialSubscribeErrorConsumer处理
                                BIParams biParams = new BIParams.Builder()
                                        .setPriority(priority)
                                        .setSlotId(slotId)
                                        .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                                        .setSdk_version(alriTraChannel.getSDKVersion())
                                        .setAdapter_version(alriTraChannel.getAdapterVersion())
                                        .setErrMsg("No corresponding sdk found, please check config.")
                                        .setErrCode(String.valueOf(ADBoxErrorCodeEnum.LOAD_SDK_CONFIG))
                                        .build();
                                throw new LayerException(biParams);
                            } else {
                                SDKLog.i("\r\n");
                                SDKLog.i(mConfig.getUnitId() + " -> " + "------------<<< begin load interstitial >>>------------");
                                SDKLog.i("------------<<< " + alriTraChannel.getChannel()
                                        + ",  policyId: " + mConfig.getUnitId()
                                        + ",  slotId: " + slotId
                                        + ",  slot name: " + jsonObject.optString("name") + "\n");
                                SDKLog.i(mConfig.getUnitId() + " -> " + "------------<<< begin end interstitial >>>------------");
                                SDKLog.i("\r\n");

                                final ADBoxTimer adTimer = new ADBoxTimer();
                                final SerialInterstitialListener serialHook = new SerialInterstitialListener();

                                // The timer is armed before the SDK call, using the timeout from
                                // ThirdSDKManager. On expiry it reports LOAD_TIMEOUT through the
                                // same hook, with network name UNKNOWN, so an SDK that never
                                // answers is handled like one that failed.
                                adTimer.createAdTimer(ThirdSDKManager.getInstance().getLoadTimeout(), new ADBoxTimerListener() {

                                    @Override
                                    public void onTimeOut() {
                                        // 加载超时，按加载失败处理
                                        InternalAd internalAd = new InternalAd.Builder()
                                                .withChannel(alriTraChannel)
                                                .withSoltId(slotId)
                                                .withNetworkName("UNKNOWN")
                                                .build();
                                        serialHook.onInternalInterstitialLoadFailure(internalAd, "Load ad time out.", ADBoxErrorCodeEnum.LOAD_TIMEOUT);
                                    }
                                });
                                // The hook receives what it needs to report the result and carry
                                // the walk on: this manager, the outer listener, the timer, and
                                // the provider's BI fields.
                                serialHook.bindManager(InterstitialManager.this);
                                serialHook.bindListner(listener);
                                serialHook.bindTimer(adTimer);
                                serialHook.setPriority(priority);
                                serialHook.setAlriTraChannel(alriTraChannel);
                                serialHook.setUnitId(mConfig.getUnitId());
                                serialHook.setSlotId(slotId);
                                serialHook.setFloorPrice(String.valueOf(floorPrice));
                                serialHook.setFilterPriority(filterPriority);
                                serialHook.setFilterId(filterId);
                                serialHook.setConfigId(configId);
                                serialHook.setSDK(sdk);
                                try {
                                    ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD,
                                            reportBiLog()
                                                    .append("mark", "serial")
                                                    .append("slotId", slotId)
                                                    .append("provider", AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                                                    .append("priority", priority)
                                                    .append("sdkVersion", alriTraChannel.getSDKVersion())
                                                    .append("adapterVersion", alriTraChannel.getAdapterVersion())
                                                    .append("filterPriority", filterPriority)
                                                    .append("filterId", filterId)
                                                    .append("configId", configId));
                                    // The load call comes last, so the hook is fully set up before
                                    // the SDK can call back.
                                    sdk.interstitialLoad(mActivity, mConfig, slotId, serialHook);
                                } catch (Exception e) {
                                    SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial load catch exception >>  " + e.getMessage());
                                    // The timer is cancelled first, so no timeout failure follows
                                    // this exception failure for the same provider.
                                    adTimer.cancelAdTimer();
                                    BIParams biParams = new BIParams.Builder()
                                            .setPriority(priority)
                                            .setSlotId(slotId)
                                            .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                                            .setSdk_version(alriTraChannel.getSDKVersion())
                                            .setAdapter_version(alriTraChannel.getAdapterVersion())
                                            .setErrMsg(e.getMessage())
                                            .setErrCode(String.valueOf(ADBoxErrorCodeEnum.LOAD_INTERS_EXCEPTION))
                                            .build();
                                    throw new LayerException(biParams);
                                }
                            }
                        }
                    }, new SerialSubscribeErrorConsumer(listener, mConfig.getUnitId(), new ReLoadListener() {
                        @Override
                        public boolean OnReloadBySerial(BIParams biParams) {
                            // Each failed provider is reported on its own before the next step is
                            // chosen: another provider in this layer if any remain, then another
                            // layer, otherwise false.
                            reportSingleAdLoadErrorEvent(biParams);
                            if (mProviders.length() > 0) {
                                SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial loadAdBySerial OnReloadBySerial next");
                                loadAdBySerial();
                                return true;
                            } else {
                                // 如果providers返回结束，一个adunit到此就结束，判断layer
                                if (mLayers.length() > 0) {
                                    SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial loadAdBySerial OnReloadBySerial next loadLayersBySerial");
                                    loadLayersBySerial();
                                    return true;
                                } else {
                                    // 如果providers,layers都返回结束
                                    SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial loadAdBySerial OnReloadBySerial end");
                                    return false;
                                }
                            }
                        }
                    })).dispose();
        } else {
            SDKLog.i(mConfig.getUnitId() + " -> adbox current policyId: " + mConfig.getUnitId() + ", status: " + StatusManager.getInstance().getPolicyIdStatus(mConfig.getUnitId()));
        }
    }

    public void setBiddingNetworkName(String biddingNetworkName) {
        // Only the show BI events read this value; load BI and callbacks do not.
        this.biddingNetworkName = biddingNetworkName;
    }

    @Override
    public void showAd() {
        // Runs on the UI thread. The serial show path is used when loadParallel is zero or no
        // parallel result was recorded. For example, loadParallel 1 with topSuccess null and
        // interstitialStatus empty still gives serial.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String mark = "";
                if (loadParallel == 0 || (topSuccess == null && interstitialStatus.isEmpty())) {
                    mark = "serial";
                } else {
                    mark = "parallel";
                }
                // A show BI event is sent in both branches, so each attempt is counted even when
                // nothing can be shown.
                if (canShow()) {
                    //展示
                    AlriTraChannel channel = StatusManager.getInstance().getAdBoxAdMap(mConfig.getUnitId()).getChannel();
                    SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial showAd >>  " + channel);
                    ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW, reportBiLog()
                            .append("mark", mark)
                            .append("provider", AdboxManager.getInstance().getProviderByChannel(channel))
                            .append("priority", priority)
                            .append("sdkVersion", channel.getSDKVersion())
                            .append("adapterVersion", channel.getAdapterVersion())
                            .append("networkName", biddingNetworkName)
                            .append("filterPriority", filterPriority)
                            .append("filterId", filterId)
                            .append("configId", configId));
                    if ("serial".equals(mark)) {
                        //串行展示，展示超时后重置状态
                        showSerialAd(channel);
                    } else {
                        showParallelAd();
                    }
                } else {
                    SDKLog.i("adbox interstitial can not show, policyId: " + mConfig.getUnitId() + ", status: " + StatusManager.getInstance().getPolicyIdStatus(mConfig.getUnitId()));
                    ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW, reportBiLog()
                            .append("mark", mark)
                            .append("provider", "UNKNOWN")
                            .append("priority", priority)
                            .append("networkName", biddingNetworkName)
                            .append("filterPriority", filterPriority)
                            .append("filterId", filterId)
                            .append("configId", configId));
                    ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_FAIL, reportBiLog()
                            .append("mark", mark)
                            .append("errCode", String.valueOf(ADBoxErrorCodeEnum.SHOW_NO_LOAD))
                            .append("errMsg", "Show ad but not load.")
                            .append("priority", priority)
                            .append("networkName", "UNKNOWN")
                            .append("filterPriority", filterPriority)
                            .append("filterId", filterId)
                            .append("configId", configId));
                    // Only the playback error callback fires on this path; the status is left as
                    // it was.
                    listener.onInterstitialPlaybackError("Show ad but not load.", ADBoxErrorCodeEnum.SHOW_NO_LOAD);
                }
            }
        });
    }

    private void showSerialAd(AlriTraChannel channel) {
        // Clears the stored ad and marks the unit SHOWING before the SDK call. A second showAd
        // then fails canShow, and a new loadAd is judged against the SHOWING status. When the
        // channel has no SDK in the map, nothing happens and no callback fires.
        SdkInterstitial interstitial = interstitialMap.get(channel.getChannel());
        if (interstitial != null) {
            StatusManager.getInstance().setAdBoxAdMap(mConfig.getUnitId(), null);
            SDKLog.i(mConfig.getUnitId() + " -> ============ adbox interstitial SERIAL showAd >>  " + channel.getChannel());
            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.SHOWING);
            final ADBoxTimer timer = new ADBoxTimer();
            // If nothing ends the show within ADBOX_TIMEOUT_SHOW, the status returns to NONE so
            // loading can start again. The timer is registered in StatusManager so that other code
            // can cancel it.
            timer.createAdTimer(ADBoxConstant.ADBOX_TIMEOUT_SHOW, new ADBoxTimerListener() {
                @Override
                public void onTimeOut() {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial reset status");
                    StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                    StatusManager.getInstance().setShowSlotIdMap(mConfig.getUnitId(), null);
                }
            });
            StatusManager.getInstance().setShowTimeout(mConfig.getUnitId(), timer);
            try {
                interstitial.interstitialShow();
            } catch (Exception e) {
                // A show that throws undoes the setup: it cancels the timer, clears the show slot,
                // resets the status, then reports BI and the playback error.
                SDKLog.i(mConfig.getUnitId() + " -> adbox interstitial show catch exception: " + e.getMessage());
                StatusManager.getInstance().cancelShowTimeout(mConfig.getUnitId());
                StatusManager.getInstance().setShowSlotIdMap(mConfig.getUnitId(), null);
                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_FAIL, reportBiLog()
                        .append("mark", "serial")
                        .append("errCode", String.valueOf(ADBoxErrorCodeEnum.SHOW_INTERS_EXCEPTION))
                        .append("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), e.getMessage()))
                        .append("provider", AdboxManager.getInstance().getProviderByChannel(channel))
                        .append("priority", priority)
                        .append("sdkVersion", channel.getSDKVersion())
                        .append("adapterVersion", channel.getAdapterVersion())
                        .append("networkName", biddingNetworkName)
                        .append("filterPriority", filterPriority)
                        .append("filterId", filterId)
                        .append("configId", configId));
                listener.onInterstitialPlaybackError(e.getMessage(), ADBoxErrorCodeEnum.SHOW_INTERS_EXCEPTION);
            }
        }
    }

    private AlriTraChannel showParallelAd() {
        // Shows topSuccess when it is set, otherwise the oldest entry in interstitialStatus, which
        // is then removed; topSuccess stays set after showing. Returns the channel that was shown,
        // or null when nothing was.
        AlriTraChannel channel = null;
        if (topSuccess != null) {
            SdkInterstitial interstitial = interstitialMap.get(topSuccess.getChannel());
            if (interstitial != null) {
                channel = topSuccess;
                SDKLog.i("adbox interstitial PARALLEL top showAd >>  " + channel.getChannel());
                interstitial.interstitialShow();
            }
        } else {
            if (interstitialStatus.size() > 0) {
                //即使没有topSuccess
                AlriTraChannel alriTraChannel = interstitialStatus.get(0);
                if (alriTraChannel != null) {
                    SdkInterstitial interstitial = interstitialMap.get(alriTraChannel.getChannel());
                    if (interstitial != null) {
                        channel = alriTraChannel;
                        SDKLog.i("adbox interstitial PARALLEL showAd >>  " + channel.getChannel());
                        interstitial.interstitialShow();
                        interstitialStatus.remove(0);
                    }
                }
            }
        }
        return channel;
    }

    private ParamsBuilder reportBiLog() {
        // Starts from the base class's parameter builder for this unit; every event here extends
        // the result.
        return reportBiLog(mConfig.getUnitId());
    }

    private void reportAdLoadErrorEvent(String errMsg, int errCode, String eventName, String repeatTimes) {
        // The message carries a StatusManager status tag, and the manager's current filter ids are
        // attached. repeatTimes holds the frequency count for repeated calls and -1 for outright
        // failures.
        ReportBIEvent.Builder().track(eventName, reportBiLog()
                .append("errCode", String.valueOf(errCode))
                .append("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), errMsg))
                .append("repeatTimes", repeatTimes)
                .append("filterPriority", filterPriority)
                .append("filterId", filterId)
                .append("configId", configId));
    }

    private void reportSingleAdLoadErrorEvent(BIParams biParams) {
        // Filter ids come from biParams rather than the manager fields, so they are whatever the
        // builder that threw the LayerException set.
        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL,
                reportBiLog()
                        .append("mark", "serial")
                        .append("slotId", biParams.getSlotId())
                        .append("provider", biParams.getProvider())
                        .append("errCode", biParams.getErrCode())
                        .append("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), biParams.getErrMsg()))
                        .append("priority", biParams.getPriority())
                        .append("sdkVersion", biParams.getSdk_version())
                        .append("adapterVersion", biParams.getAdapter_version())
                        .append("filterPriority", biParams.getFilterPriority())
                        .append("filterId", biParams.getFilterId())
                        .append("configId", biParams.getConfigId()));
    }

    // ============================================================ 并行执行
    private void loadAdByParallel() {
        // Visits each provider of the current layer in index order. A provider counts as failed
        // when its channel has no SDK or is already in interstitialStatus. Once that count equals
        // the provider total, the listener gets LOAD_SDK_CONFIG. With three providers, the third
        // skipped one gives 3 - 3 = 0 and fires the failure.
        Flowable.range(0, mProviders.length())
                .map(new Function<Integer, JSONObject>() {
                    @Override
                    public JSONObject apply(Integer index) throws Exception {
                        return mProviders.getJSONObject(index);
                    }

                })
                .filter(new Predicate<JSONObject>() {
                    @Override
                    public boolean test(JSONObject jsonObject) throws Exception {
                        return jsonObject != null;
                    }
                })
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        // Unlike the serial path, a provider without a params object throws
                        // JSONException here.
                        final String slotId = jsonObject.getJSONObject("params").optString("slotId");
                        final AlriTraChannel alriTraChannel = AdboxManager.getInstance().getChannelByProvider(jsonObject.optString("provider"));
                        final SdkInterstitial sdk = interstitialMap.get(alriTraChannel.getChannel());
                        if (sdk == null || interstitialStatus.contains(alriTraChannel)) {
                            //没有找到sdk时计数，全部失败则回调加载失败
                            SDKLog.i("adbox interstitial no corresponding sdk found >>  " + alriTraChannel.getChannel());
                            failedSDKCount++;
                            if ((mProviders.length() - failedSDKCount) == 0) {
                                listener.onInterstitialFailed("No corresponding sdk found, please check config.", ADBoxErrorCodeEnum.LOAD_SDK_CONFIG);
                            }
                        } else {
                            SDKLog.i("\r\n");
                            SDKLog.i("============begin load interstitial============");
                            SDKLog.i("============" + alriTraChannel.getChannel() + "\n");
                            SDKLog.i("============begin end interstitial============");
                            SDKLog.i("\r\n");

                            // Each remaining provider gets its own ParallelHook, which carries its
                            // slot id and channel and is bound to the outer listener.
                            ParallelHook parallelInterstitialListener = new ParallelHook(slotId);
                            parallelInterstitialListener.setAlriTraChannel(alriTraChannel);
                            parallelInterstitialListener.bindListner(listener);
                        }
                    }

                }).dispose();
    }

    /**
     * Gathers the answers of providers loading side by side and tells the outer listener once. A
     * load by the first provider of the layer is reported at once. A lower provider is reported
     * only after the first has answered, or after all have answered. It shares parallelCount,
     * levelTop, topSuccess, interstitialStatus and both flags with the enclosing manager, so
     * loadLayersBySerial must already have set levelTop.
     */
    private class ParallelHook extends InterstitialListener {
        private InterstitialListener interstitialListener;
        private AlriTraChannel alriTraChannel;
        private String slotId;

        private ParallelHook(String slotId) {
            this.slotId = slotId;
        }

        private void setAlriTraChannel(AlriTraChannel alriTraChannel) {
            this.alriTraChannel = alriTraChannel;
        }

        private void bindListner(InterstitialListener interstitialListener) {
            this.interstitialListener = interstitialListener;
        }

        @Override
        public void onInterstitialLoaded() {
            // Example with providers A first, then B and C, and parallelCount 3. B loads, so
            // interstitialStatus is [B] and nothing fires. A fails, so topCallback becomes true. C
            // loads, so interstitialStatus is [B, C], topCallback is true and hasCallback is
            // false, and the listener hears loaded.
            parallelCount--;
            SDKLog.i("adbox interstitial load success >>  " + alriTraChannel.getChannel() + ", " + AdboxManager.getInstance().formatProviderByJSONObject(levelTop).getProvider());
            // The first provider's entry is mapped from its provider string to a channel, then
            // compared with this hook's channel by name.
            AlriTraChannel providerLevelTop = AdboxManager.getInstance().getChannelByProvider(AdboxManager.getInstance().formatProviderByJSONObject(levelTop).getProvider());
            //判断当前的name和服务器返回的level0级别的name是否一致
            if (alriTraChannel.getChannel().equals(providerLevelTop.getChannel())) {
                SDKLog.i("adbox interstitial level top load success >>>" + alriTraChannel.getChannel());
                //如果一致，优先级最高，直接回调加载成功
                interstitialListener.onInterstitialLoaded();

                topCallback = true;
                topSuccess = alriTraChannel;
                hasCallback = true;
            } else if ((!alriTraChannel.getChannel().equals(providerLevelTop.getChannel()))) {
                if (!interstitialStatus.contains(alriTraChannel)) {
                    interstitialStatus.add(alriTraChannel);
                }
            }
            SDKLog.i("adbox interstitial video load success >>  " + topCallback + ", " + interstitialStatus.size() + "， " + hasCallback);
            // Second chance: the first provider has answered and a lower one has loaded.
            if (topCallback && interstitialStatus.size() > 0 && !hasCallback) {
                interstitialListener.onInterstitialLoaded();
                hasCallback = true;
            }
            // Last chance: every provider has answered and at least one lower provider loaded.
            if (parallelCount <= 0 && interstitialStatus.size() > 0 && !hasCallback) {
                interstitialListener.onInterstitialLoaded();
                hasCallback = true;
            }
        }

        @Override
        public void onInterstitialFailed(String errorMessage, int errorCode) {
            SDKLog.i("adbox interstitial load failed >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
            SDKLog.i("adbox interstitial load failed >>  " + errorMessage + ", code:" + errorCode);

            // A failure of the first provider only opens the way for lower ones. The listener
            // hears failure only when every provider has answered and none loaded. With A and B
            // both failing, parallelCount goes 2, 1, 0, and the second failure's message is passed
            // on.
            parallelCount--;
            AlriTraChannel providerLevelTop = AdboxManager.getInstance().getChannelByProvider(AdboxManager.getInstance().formatProviderByJSONObject(levelTop).getProvider());
            if (alriTraChannel.getChannel().equals(providerLevelTop.getChannel()) && !hasCallback) {
                SDKLog.i("adbox interstitial leveltop load failed >>  " + "");
                topCallback = true;
            }
            if (parallelCount <= 0 && !hasCallback) {
                // A lower provider that loaded earlier still turns the final answer into success.
                if (interstitialStatus.size() > 0) {
                    interstitialListener.onInterstitialLoaded();
                } else {
                    interstitialListener.onInterstitialFailed(errorMessage, errorCode);
                }
                hasCallback = true;
            }
        }

        @Override
        public void onInterstitialShown() {
            super.onInterstitialShown();
            SDKLog.i("adbox interstitial show >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
            interstitialListener.onInterstitialShown();
            // Each show adds one to this channel's interstitial play count in the ad cache.
            AdboxManager.getInstance().getAdCache().addCount(alriTraChannel.getChannel(), PlayCache.AdType.INTERSTITIAL);
        }

        @Override
        public void onInterstitialClicked() {
            super.onInterstitialClicked();
            SDKLog.i("adbox interstitial click >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
            // Click and close are passed straight through, together with the base class call.
            interstitialListener.onInterstitialClicked();
        }

        @Override
        public void onInterstitialClosed() {
            super.onInterstitialClosed();
            SDKLog.i("adbox interstitial close >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
            interstitialListener.onInterstitialClosed();
        }
    }
}
