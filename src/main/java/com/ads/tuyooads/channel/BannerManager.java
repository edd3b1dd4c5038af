/*
 * Loads banner ads for one placement by fetching a layered configuration from the ad server or
 * cache, then trying its providers one at a time until one loads. createAdView must run first: it
 * gathers the banner adapters for successfully initialised channels into sdkMap, and loadAd
 * refuses to work while that map is empty. loadLayersBySerial takes a layer and loadAdBySerial
 * takes a provider from it. Each failure is thrown as a LayerException, and
 * SerialSubscribeErrorConsumer hands it to a ReLoadListener, which picks the next provider, the
 * next layer, or ends the chain. Header bidding may replace the layers before the serial walk
 * begins, and every outcome is reported as a BI event.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.channel.observer.SerialSubscribeErrorConsumer;
import com.ads.tuyooads.error.ADBoxErrorCodeEnum;
import com.ads.tuyooads.error.exception.LayerException;
import com.ads.tuyooads.listener.ADBoxTimerListener;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.listener.HeaderBiddingRespondedListener;
import com.ads.tuyooads.listener.SerialBannerListener;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.BannerSdks;
import com.ads.tuyooads.sdk.SdkBanner;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.ADBoxConstant;
import com.ads.tuyooads.utils.SDKLog;
import com.ads.tuyooads.utils.Utils;
import com.calrivik.log.builder.ParamsBuilder;
import com.hulk.http.callback.CallBack;
import com.hulk.http.exception.HulkException;
import com.hulk.http.request.PostRequest;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerManager extends AdManager<BannerListener> {
    /**
     * Receives the load failures raised here; each SerialBannerListener is also bound to it, so
     * adapter results reach the same caller.
     */
    private BannerListener listener;
    private AdConfig mConfig;
    /**
     * Layers array from the parsed config, replaced wholesale when header bidding succeeds; it
     * stays null until a config is parsed or resetLayers runs.
     */
    private JSONArray mLayers;
    /**
     * filterPriority, filterId and configId are copied from the config and attached to BI events;
     * they stay empty strings until a config has been parsed.
     */
    private String filterPriority = "";
    private String filterId = "";
    private String configId = "";

    /**
     * Priority of the layer currently being tried, as a string; it is reset to empty for each new
     * config and set per layer in loadLayersBySerial.
     */
    private String priority = "";
    private String biddingNetworkName = "UNKNOWN";
    /**
     * Providers of the current layer; starts as an empty array so getProvidersLength works before
     * any config is loaded.
     */
    private JSONArray mProviders;
    /**
     * Maps a channel name to its banner adapter; entries are overwritten on later createAdView
     * calls but never removed.
     */
    private Map<String, SdkBanner> sdkMap = new HashMap<>();
    /**
     * Scratch list that InitQueue fills with the channels whose initialisation succeeded.
     */
    private ArrayList<AlriTraChannel> arrayList ;

    public BannerManager() {
        arrayList = new ArrayList<>();
        mProviders = new JSONArray();
    }

    @Override
    public void createAdView(Activity activity ) {
        this.mActivity = activity;
        // Cleared first because getSuccessQueue adds to the list, and a second call would
        // otherwise see each channel twice.
        arrayList.clear();
        InitQueue.getInstance().getSuccessQueue(arrayList);
        SdkBanner sdk;
        for (AlriTraChannel alriTraChannel : arrayList) {
            sdk = BannerSdks.get().getSDK(alriTraChannel.getChannel());
            if (sdk != null) {
                sdkMap.put(alriTraChannel.getChannel(), sdk);
            } else {
                // A channel without a banner adapter is only logged, so it simply never appears in
                // sdkMap.
                SDKLog.i("BannerManager createAdView don't find sdk channel ==> " + alriTraChannel.getChannel());
            }
        }
    }

    @Override
    public void setADListener(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(AdConfig adConfig) {
        // Stored before the check below so that the error log in the else branch can read the unit
        // id.
        this.mConfig = adConfig;
        // An empty sdkMap means no adapter was found, and this is only logged; the listener is not
        // called.
        if (sdkMap != null && sdkMap.size() > 0) {
            this.mConfig.setBannerIntervalTime(ThirdSDKManager.getInstance().getBannerIntervalTime());
            //如果已经加载一个旧的banner广告，则先销毁
            destroyLastView();

            // canLoad fails either because initialisation is not done or because the policy status
            // forbids loading; only the loading case is counted and reported.
            if (!canLoad(adConfig.getUnitId())) {
                if (StatusManager.getInstance().isPolicyIdLoading(mConfig.getUnitId())) {
                    // Each repeated call during a load bumps the counter, and the listener hears
                    // about it only once StatusManager says the count is over its limit.
                    StatusManager.getInstance().addFrequencyCount(mConfig.getUnitId());
                    SDKLog.i(mConfig.getUnitId() + " -> adbox banner stop loading, errMsg: PolicyId is loading. Left retry times: " + StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId()));
                    // Already has loader, same loader can not have the same request at the same time.
                    reportAdLoadErrorEvent("Don't call load method again while policyId is loading.",
                            ADBoxErrorCodeEnum.LOAD_POLICYID, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId())));
                    if (StatusManager.getInstance().isOverFrequencyCount(mConfig.getUnitId())) {
                        listener.onBannerFailed("Don't call load method again while policyId is loading.", ADBoxErrorCodeEnum.LOAD_POLICYID);
                    }
                }
                // Returns without touching the status, so the load already in progress keeps
                // ownership.
                return;
            }
            // 正在loading
            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.LOADING);
            StatusManager.getInstance().resetFrequencyCount(mConfig.getUnitId());

            String loadConfig = AdboxManager.getInstance().getAdCache().getLoadConfig(mConfig.getUnitId());
            // With a cached config the serial load starts at once, and the request is sent with
            // false so the fresh response only updates the cache, without starting a second load
            // or calling the listener.
            if (!TextUtils.isEmpty(loadConfig)) {
                SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load with cache config");
                getLoadConfigSuccessCallback(loadConfig);
                requestAdSlotInfo(false);
            } else {
                SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load with new config");
                // With no cache the load has to wait for the server response, which then drives
                // getLoadConfigSuccessCallback.
                requestAdSlotInfo(true);
            }
        } else {
            SDKLog.e(mConfig.getUnitId() + " -> Please call initSDK before loadAd");
        }
    }

    /**
     * Looks up the banner last stored for this unit, hides it through its SDK, detaches its view
     * from any parent and clears the map entry; when the SDK is null the view is left attached but
     * the entry is still cleared.
     */
    private void destroyLastView() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //销毁banner广告
                    AdBoxAd lastAdBoxAd = StatusManager.getInstance().getAdBoxAdMap(mConfig.getUnitId());
                    if (lastAdBoxAd != null) {
                        SDKLog.i(mConfig.getUnitId() + " -> adbox banner destroy third sdk ad: " + lastAdBoxAd.toString());
                        AdSdk lastAd_sdk = lastAdBoxAd.getSDK();
                        if (lastAd_sdk != null) {
                            lastAd_sdk.bannerHide();
                            View view = lastAdBoxAd.getBannerView();
                            if (view != null) {
                                if (view.getParent() != null) {
                                    SDKLog.i(mConfig.getUnitId() + " -> adbox banner destroy view from the parent");
                                    //销毁父容器内的view
                                    ((ViewGroup) view.getParent()).removeView(view);
                                }
                            }
                        }
                        // Clearing the entry ensures a later call does not try to destroy the same
                        // banner twice.
                        StatusManager.getInstance().setAdBoxAdMap(mConfig.getUnitId(), null);
                    }
                }
            });
        }
    }

    /**
     * 检查是否可以加载
     * <p>
     * 1. 需要初始化成功后才能调用
     * 2. 代码位状态需允许加载
     *
     * @param currentPolicyId 广告代码位
     * @return bool
     */
    public boolean canLoad(String currentPolicyId) {
        SDKLog.i("adbox current policyId: " + currentPolicyId + ", status: " + StatusManager.getInstance().getPolicyIdStatus(currentPolicyId));
        // Both conditions must hold: global third-party initialisation has succeeded and
        // StatusManager allows this policy id to load.
        return ThirdSDKManager.getInstance().isinitSuccess() && StatusManager.getInstance().isPolicyIdCanLoad(currentPolicyId);
    }

    /**
     * 从Adbox服务器获取配置
     */
    private void requestAdSlotInfo(boolean ifCallbackWhenLoadConfig) {
        try {
            // 上报BI事件: sdk请求广告配置
            ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT, reportBiLog());
            ((PostRequest) EasyHttpManager.newInstance().post("/api/adbox/1.8/load")
                    .upJson(EasyHttpManager.newInstance().prepareLoadParams(mConfig.getUnitId()))).execute(new CallBack<String>() {
                @Override
                public void onStart() {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox banner load config onStart");
                }

                @Override
                public void onCompleted() {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox banner load config onCompleted");
                }

                @Override
                public void onSuccess(String response) {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox banner load config onSuccess >>  " + response);
                    // Utils.checkConfig decides whether the body is a usable config; anything else
                    // goes to the WRONG_CONFIG branch.
                    if (Utils.checkConfig(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // These locals shadow the fields, so the fields do not change here;
                            // they are set only when getLoadConfigSuccessCallback parses the
                            // config.
                            String filterPriority = jsonObject.optString("filterPriority");
                            String filterId = jsonObject.optString("filterId");
                            String configId = jsonObject.optString("configId");
                            // 上报BI事件: sdk请求广告配置成功
                            ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS, reportBiLog().append("providers", "").append("slotIds", "").append("filterPriority", filterPriority).append("filterId", filterId).append("configId", configId));
                            // The response is cached before parsing the layers, so later loads can
                            // use it even if this load fails while walking the layers.
                            AdboxManager.getInstance().getAdCache().storeLoadConfig(mConfig.getUnitId(), response);
                            if (ifCallbackWhenLoadConfig) {
                                getLoadConfigSuccessCallback(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SDKLog.i(mConfig.getUnitId() + " -> adbox banner load config onSuccess exception >>  " + e.getMessage());
                            reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON, ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                            if (ifCallbackWhenLoadConfig) {
                                // The status is reset before the listener runs, so a retry from
                                // inside onBannerFailed can pass canLoad.
                                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                                listener.onBannerFailed(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON);
                            }
                        }
                    } else {
                        SDKLog.i(mConfig.getUnitId() + " -> adbox banner get wrong load config");
                        reportAdLoadErrorEvent(response, ADBoxErrorCodeEnum.WRONG_CONFIG, ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                        if (ifCallbackWhenLoadConfig) {
                            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                            // In the callback case a second event, with repeatTimes "-1", marks
                            // the whole load as failed, on top of the config-level failure
                            // reported above.
                            reportAdLoadErrorEvent(response, ADBoxErrorCodeEnum.WRONG_CONFIG, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                            listener.onBannerFailed(response, ADBoxErrorCodeEnum.WRONG_CONFIG);
                        }
                    }
                }

                @Override
                public void onError(HulkException error) {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox banner load config onError >>  " + error.getCode() + "::" + error.getMessage());
                    error.printStackTrace();
                    // HulkException supplies its own code, so the BI event carries the network
                    // error code rather than an enum value.
                    reportAdLoadErrorEvent(error.getMessage(), error.getCode(), ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                    if (ifCallbackWhenLoadConfig) {
                        StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                        reportAdLoadErrorEvent(error.getMessage(), error.getCode(), ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                        listener.onBannerFailed(error.getMessage(), error.getCode());
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while the request is built or sent, before any callback
            // runs.
            SDKLog.i(mConfig.getUnitId() + " -> adbox banner load config request exception >>  " + e.getMessage());
            e.printStackTrace();
            reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_HTTP, ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
            if (ifCallbackWhenLoadConfig) {
                StatusManager.getInstance().setPolicyIdStatus(this.mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_HTTP, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                this.listener.onBannerFailed(e.getMessage(), ADBoxErrorCodeEnum.Exception_HTTP);
            }
        }
    }

    /**
     * Parses the config into the fields used for the serial walk, then starts header bidding or
     * the plain serial load; it runs for both cached and fresh configs.
     */
    private void getLoadConfigSuccessCallback(String response) {
        try {
            SDKLog.i(mConfig.getUnitId() + " -> adbox banner load config >>  " + response);
            JSONObject jsonObject = new JSONObject(response);
            //开始链式加载
            SDKLog.i(mConfig.getUnitId() + " -> =============> banner start load Serial" +
                    ", loadFrequencyCount "+StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId()));

            //获取layer数组
            mLayers = jsonObject.optJSONArray("layers");
            filterPriority = jsonObject.optString("filterPriority");
            filterId = jsonObject.optString("filterId");
            configId = jsonObject.optString("configId");
            //复位priority
            priority = "";
            // An absent or empty layers array ends the load at once with LOAD_NO_PROVIDERS and
            // sets the status back to NONE.
            if (mLayers != null && mLayers.length() > 0) {
                boolean isBidding = false;
                // Bidding is used only when the key exists and holds a non-empty array; otherwise
                // isBidding stays false and the serial load starts directly.
                if (jsonObject.has("headerBidding")) {
                    SDKLog.i(mConfig.getUnitId() + " -> =============> banner start HeaderBidding request and load");
                    JSONArray headerBidding = jsonObject.optJSONArray("headerBidding");
                    if (headerBidding != null && headerBidding.length() > 0) {
                        isBidding = true;
                        BIParams biParams = new BIParams.Builder()
                                .setMark("serial")
                                .setAdType(jsonObject.optString("adType"))
                                .setPolicyId(jsonObject.optString("slotId"))
                                .setFilterPriority(filterPriority)
                                .setFilterId(filterId)
                                .setConfigId(configId)
                                .setBannerHeight(mConfig.getHight())
                                .setBannerWidth(mConfig.getWidth())
                                .build();

                        //headerBidding请求广告
                        HeaderBiddingManager.getInstance().loadBiddingLayers(mActivity, new SerialBannerListener(), mLayers, headerBidding, sdkMap, new HeaderBiddingRespondedListener() {
                            // Both results are posted to the main looper, so loadLayersBySerial
                            // always runs on the main thread, whatever thread the bidding callback
                            // used.
                            public void onSuccess(final JSONArray layers) {
                                SDKLog.i(mConfig.getUnitId() + " -> adbox banner HeaderBiddingRespondedListener onSuccess");
                                //创建一个和主线程关联的Handler
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the bidding result replaces the configured
                                        // layers; on failure the original layers from the config
                                        // are walked unchanged.
                                        mLayers = layers;
                                        loadLayersBySerial();
                                    }
                                });
                            }

                            public void onFailed(String errorMessage, int errorCode) {
                                SDKLog.i(mConfig.getUnitId() + " -> adbox banner HeaderBiddingRespondedListener onFailed: errorMessage: " + errorMessage + ", errorCode: " + errorCode);

                                //创建一个和主线程关联的Handler
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadLayersBySerial();
                                    }
                                });
                            }
                        }, biParams);
                    }
                }

                // Exactly one path starts the serial walk: the bidding callback when bidding was
                // started, this call otherwise.
                if (!isBidding) {
                    //直接执行loadLayersBySerial
                    SDKLog.i(mConfig.getUnitId() + " -> =============>banner start common load");
                    loadLayersBySerial();
                }

            } else {
                SDKLog.i(mConfig.getUnitId() + " -> adbox banner layers is empty >>  " + mConfig.getUnitId());
                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                reportAdLoadErrorEvent("load ad in layers: Providers is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                listener.onBannerFailed("load ad in layers: Providers is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS);
            }
        } catch (Exception e) {
            // Parsing errors end the load here with the status reset to NONE, so the next loadAd
            // call is allowed.
            SDKLog.i(mConfig.getUnitId() + " -> adbox banner load config exception >>  " + e.getMessage());
            e.printStackTrace();
            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
            reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON, ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
            reportAdLoadErrorEvent("load ad in layers: Providers is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
            listener.onBannerFailed(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON);
        }
    }

    /**
     * Requires mLayers to be non-null, which holds only after a config has been parsed or
     * resetLayers has run.
     */
    public int getLayersLength() {
        return mLayers.length();
    }

    public int getProvidersLength() {
        return mProviders.length();
    }

    /**
     * Leaves both arrays empty, so every ReLoadListener check below sees length 0 and returns
     * false instead of trying another layer.
     */
    public void resetLayers() {
        mLayers = new JSONArray();
        mProviders = new JSONArray();
    }

    /**
     * Takes a single layer from adObservable, then hands its providers to loadAdBySerial; failures
     * go to the error consumer, whose ReLoadListener calls this method again while layers remain.
     */
    public void loadLayersBySerial() {
        adObservable(mLayers).take(1).subscribe(new Consumer<JSONObject>() {

            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                SDKLog.i("adObservable -->> loadLayersBySerial next");
                SDKLog.i(mConfig.getUnitId() + " -> adbox banner loadLayersBySerial: accept JSONObject >>  " + jsonObject);
                mProviders = jsonObject.optJSONArray("providers");
                // A layer without a priority gets ADBOX_DEFAULT_PRIORITY, and the value is kept as
                // a string for BI events.
                priority = String.valueOf(jsonObject.optInt("priority", ADBoxConstant.ADBOX_DEFAULT_PRIORITY));
                // An empty layer is not skipped quietly: it is thrown as a LayerException so that
                // the error consumer reports it and moves on to the next layer.
                if (mProviders == null || mProviders.length() <= 0) {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox banner loadLayersBySerial: Providers is null");
                    // providers 为空，同样需要进行BI上报事件
                    BIParams biParams = new BIParams.Builder()
                            .setPriority(priority)
                            .setErrMsg("load ad in layers: Providers is null")
                            .setErrCode(String.valueOf(ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS))
                            .build();
                    throw new LayerException(biParams);
                }
                SDKLog.i(mConfig.getUnitId() + " -> ============ begin load banner providers ============");
                SDKLog.i(mConfig.getUnitId() + " -> ============ priority: " + priority);

                //获取providers数组开始加载widget
                loadAdBySerial();
            }
        }, new SerialSubscribeErrorConsumer(listener, mConfig.getUnitId(), new ReLoadListener() {
            @Override
            public boolean OnReloadBySerial(BIParams biParams) {
                // Returning false ends the chain when no layers are left; returning true means the
                // next layer has already been started.
                if (mLayers.length() <= 0) {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox banner loadLayersBySerial OnReloadBySerial end");
                    return false;
                }
                SDKLog.i(mConfig.getUnitId() + " -> adbox banner loadLayersBySerial OnReloadBySerial next");
                loadLayersBySerial();
                return true;
            }
        })).dispose();
    }


    /**
     * Takes a single provider from the current layer, arms a timeout, binds a SerialBannerListener
     * with this load's context and asks the adapter to load.
     */
    public void loadAdBySerial() {
        adObservable(mProviders).take(1).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {
                SDKLog.i("adObservable -->> loadAdBySerial next");
                SDKLog.i(mConfig.getUnitId() + " -> adbox banner loadAdBySerial: accept JSONObject >>  " + jsonObject);
                JSONObject params = jsonObject.optJSONObject("params");
                // A provider without params gets an empty object, so slotId becomes the empty
                // string rather than causing an exception.
                if (params == null) {
                    params = new JSONObject();
                }
                final String slotId = params.optString("slotId");
                // A provider without a floor price uses ADBOX_DEFAULT_FLOORPRICE; the value is
                // later passed to the hook as a string.
                final Double floorPrice = jsonObject.optDouble("floorPrice", ADBoxConstant.ADBOX_DEFAULT_FLOORPRICE);
                final AlriTraChannel alriTraChannel = AdboxManager.getInstance().getChannelByProvider(jsonObject.optString("provider"));

                final SdkBanner adSDK = sdkMap.get(alriTraChannel.getChannel());
                // A provider whose channel has no adapter in sdkMap fails only this provider, with
                // LOAD_SDK_CONFIG, and the chain continues.
                if (adSDK == null) {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox banner no corresponding sdk found >>  " + alriTraChannel.getChannel());
                    // 上报BI事件: 找不到对应sdk
                    BIParams biParams = new BIParams.Builder()
                            .setPriority(priority)
                            .setSlotId(slotId)
                            .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                            .setSdk_version(alriTraChannel.getSDKVersion())
                            .setAdapter_version(alriTraChannel.getAdapterVersion())
                            .setErrMsg("No corresponding sdk found, please check config.")
                            .setErrCode(String.valueOf(ADBoxErrorCodeEnum.LOAD_SDK_CONFIG))
                            .setFilterPriority(filterPriority)
                            .setFilterId(filterId)
                            .setConfigId(configId)
                            .build();
                    throw new LayerException(biParams);
                }

                SDKLog.i("\r\n");
                SDKLog.i(mConfig.getUnitId() + " -> ------------<<< begin load banner >>>------------");
                SDKLog.i("------------<<< " + alriTraChannel.getChannel() + ", " + " policyId: " + mConfig.getUnitId() + ", " + " slotId: " + slotId + ", " + " slot name: " + jsonObject.optString("name") + "\n");
                SDKLog.i(mConfig.getUnitId() + " -> ------------<<< begin end banner >>>------------");
                SDKLog.i("\r\n");
                //加载超时
                final ADBoxTimer timer = new ADBoxTimer();

                final SerialBannerListener serialHook = new SerialBannerListener();


                timer.createAdTimer(ThirdSDKManager.getInstance().getLoadTimeout(), new ADBoxTimerListener() {
                    @Override
                    public void onTimeOut() {

                        // A timeout failure goes through the same hook as an adapter failure, with
                        // the network name "UNKNOWN", so the chain moves on in the same way.
                        InternalAd internalAd = new InternalAd.Builder().withChannel(alriTraChannel).withSoltId(slotId).withNetworkName("UNKNOWN").build();
                        //超时走了失败
                        serialHook.onInternalBannerLoadFailure(internalAd, "Load ad time out.", ADBoxErrorCodeEnum.LOAD_TIMEOUT);
                    }
                });

                // All context is bound before bannerLoad because the adapter reports its result
                // only through this hook.
                serialHook.bindManager(BannerManager.this);
                serialHook.bindTimer(timer);
                serialHook.bindListner(listener);
                serialHook.setPriority(priority);
                serialHook.setAlriTraChannel(alriTraChannel);
                serialHook.setUnitId(mConfig.getUnitId());
                serialHook.setSlotId(slotId);
                serialHook.setFloorPrice(String.valueOf(floorPrice));
                //添加bi
                serialHook.setFilterPriority(filterPriority);
                serialHook.setFilterId(filterId);
                serialHook.setConfigId(configId);

                serialHook.setSDK(adSDK);

                try {
                    // 上报BI事件: sdk发起广告加载
                    ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD, reportBiLog().append("mark", "serial")
                            .append("slotId", slotId)
                            .append("provider", AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                            .append("sdkVersion", alriTraChannel.getSDKVersion())
                            .append("adapterVersion", alriTraChannel.getAdapterVersion())
                            .append("priority", priority)
                            .append("filterPriority", filterPriority)
                            .append("filterId", filterId)
                            .append("configId", configId)
                    );

                    // The adapter gets the same AdConfig, which includes the banner interval set
                    // in loadAd, and the slot id taken from the provider params.
                    adSDK.bannerLoad(mActivity, mConfig, slotId, serialHook);

                } catch (Exception e) {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox banner load catch exception >>  " + e.getMessage());
                    // 关闭计时器

                    timer.cancelAdTimer();
                    // 上报BI事件: sdk广告加载失败
                    BIParams biParams = new BIParams.Builder()
                            .setPriority(priority)
                            .setSlotId(slotId)
                            .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                            .setSdk_version(alriTraChannel.getSDKVersion())
                            .setAdapter_version(alriTraChannel.getAdapterVersion())
                            .setErrMsg(e.getMessage())
                            .setErrCode(String.valueOf(ADBoxErrorCodeEnum.LOAD_BANNER_EXCEPTION))
                            .setFilterPriority(filterPriority)
                            .setFilterId(filterId)
                            .setConfigId(configId)
                            .build();
                    // Rethrown as LayerException so the error consumer treats a throwing adapter
                    // like any other provider failure.
                    throw new LayerException(biParams);
                }
            }
        }, new SerialSubscribeErrorConsumer(listener, mConfig.getUnitId(), new ReLoadListener() {
            // Reports the provider failure, then tries the next provider while mProviders is not
            // empty, falls back to the next layer while mLayers is not empty, and returns false
            // only when both are empty.
            @Override
            public boolean OnReloadBySerial(BIParams biParams) {
                // 上报BI事件: 链式异常，sdk层进行上报
                reportSingleAdLoadErrorEvent(biParams);
                if (mProviders.length() <= 0) {
                    if (mLayers.length() <= 0) {
                        SDKLog.i(mConfig.getUnitId() + " -> adbox banner loadAdBySerial OnReloadBySerial end");
                        return false;
                    } else {
                        SDKLog.i(mConfig.getUnitId() + " -> adbox banner loadAdBySerial OnReloadBySerial next loadLayersBySerial");
                        loadLayersBySerial();
                        return true;
                    }
                }
                SDKLog.i(mConfig.getUnitId() + " -> adbox banner loadAdBySerial OnReloadBySerial next");
                loadAdBySerial();
                return true;
            }

        })).dispose();
    }


    /**
     * Stores the network name passed in by the caller; it only replaces the default "UNKNOWN".
     */
    public void setBiddingNetworkName(String biddingNetworkName) {
        this.biddingNetworkName = biddingNetworkName;
    }

    /**
     * 公参上传
     *
     * @return ParamsBuilder
     */
    private ParamsBuilder reportBiLog() {
        // Builds the common BI parameters for this manager's unit id by delegating to the
        // inherited overload.
        return reportBiLog(mConfig.getUnitId());
    }

    /**
     * Reports a load-level failure: addStatusTag tags the message with the policy status, and
     * repeatTimes holds the retry count, "-1" for a final failure, or empty.
     */
    private void reportAdLoadErrorEvent(String errMsg, int errCode, String eventName, String repeatTimes) {
        ReportBIEvent.Builder().track(eventName, reportBiLog().append("mark", "serial")
                .append("errCode", String.valueOf(errCode))
                .append("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), errMsg))
                .append("repeatTimes", repeatTimes)
                .append("filterPriority", filterPriority)
                .append("filterId", filterId)
                .append("configId",configId));
    }

    /**
     * Reports the failure of one provider using the values captured in BIParams at the time of
     * failure, not the current fields, which may already belong to a later layer.
     */
    private void reportSingleAdLoadErrorEvent(BIParams biParams) {
        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, reportBiLog().append("mark", "serial")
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

}
