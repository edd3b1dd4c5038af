/*
 * Runs a serial waterfall load of native feed ads for one placement. createAdView maps each
 * successfully initialised channel to its native-feed adapter. loadAd then checks the placement
 * status and either uses a cached load config, refreshing it from the server in the background, or
 * fetches a config first. loadLayersBySerial walks the config's layers one at a time, and
 * loadAdBySerial walks each layer's providers one at a time, giving the adapter a
 * SerialNativeFeedListener and a timeout timer. Failures are raised as LayerException, and the
 * error consumer's reload callbacks move on to the next provider, then the next layer, until none
 * remain.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;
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
import com.ads.tuyooads.listener.NativeFeedListener;
import com.ads.tuyooads.listener.SerialNativeFeedListener;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.NativeFeedSdks;
import com.ads.tuyooads.sdk.SdkNativeFeed;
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

/**
 * Keeps all per-load state in fields rather than passing it along. Callbacks and timers that fire
 * later therefore read whatever the most recent loadAd and config parse stored, so one instance
 * drives one placement load at a time.
 */
public class NativeFeedManager extends AdManager<NativeFeedListener> {
    /**
     * Maps a channel name to its native-feed adapter. createAdView fills it and loadAdBySerial
     * reads it; while it is empty, loadAd refuses to start. Entries are added or overwritten but
     * never removed here.
     */
    private Map<String, SdkNativeFeed> sdkMap;
    /**
     * The config from the latest loadAd; its unit id keys every StatusManager call, cache lookup
     * and BI event in this class.
     */
    private AdConfig mConfig;
    /**
     * Layers still to try, parsed from the load config's "layers" key. The layer reload check
     * stops the chain once this array is empty.
     */
    private JSONArray mLayers;
    /**
     * Providers of the layer currently being tried. It starts empty so getProvidersLength works
     * before any layer is taken.
     */
    private JSONArray mProviders;
    /**
     * Scratch list that createAdView clears and refills from the init success queue on every call.
     */
    private ArrayList<AlriTraChannel> arrayList;
    private NativeFeedListener listener;
    /**
     * Priority of the current layer as a string, set per layer and cleared to empty when a new
     * config is parsed; it is copied into BI params and the load hook.
     */
    private String priority = "";
    /**
     * Filter and config identifiers from the load config, attached to every BI event and load hook
     * so reports can be tied to the config that produced them.
     */
    private String filterPriority = "";
    private String filterId = "";
    private String configId = "";
    private String biddingNetworkName = "UNKNOWN";

    /**
     * Starts with an empty adapter map, so loadAd logs an error and does nothing until
     * createAdView has run.
     */
    public NativeFeedManager() {
        sdkMap = new HashMap<>();
        arrayList = new ArrayList<>();
        mProviders = new JSONArray();
    }

    @Override
    public void createAdView(Activity activity) {
        this.mActivity = activity;
        // Cleared first because getSuccessQueue appends into the list it is given, and repeated
        // calls would otherwise revisit stale channels.
        arrayList.clear();
        InitQueue.getInstance().getSuccessQueue(arrayList);
        for (AlriTraChannel alriTraChannel : arrayList) {
            SdkNativeFeed sdkNativeFeed = NativeFeedSdks.get().getSDK(alriTraChannel.getChannel());
            if (sdkNativeFeed != null) {
                sdkMap.put(alriTraChannel.getChannel(), sdkNativeFeed);
            } else {
                SDKLog.i("NativeFeedManager createAdView don't find sdk channel ==> " + alriTraChannel.getChannel());
            }
        }
    }

    @Override
    public void setADListener(NativeFeedListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(AdConfig config) {
        this.mConfig = config;
        if (sdkMap != null && sdkMap.size() > 0) {
            // Tears down the previous ad for this unit before a new load starts; the teardown
            // itself runs later on the UI thread.
            destroyLastView();
            if (canLoad(mConfig.getUnitId())) {
                // The status is marked LOADING before any async work, so a second loadAd during
                // the request takes the frequency-count branch instead of starting a parallel
                // waterfall.
                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.LOADING);
                StatusManager.getInstance().resetFrequencyCount(mConfig.getUnitId());
                String configString = AdboxManager.getInstance().getAdCache().getLoadConfig(config.getUnitId());
                // With a cached config the waterfall starts at once from it, and the server
                // request runs with loading false. That refresh only updates the cache and reports
                // BI, and never drives a load or a listener failure.
                if (!TextUtils.isEmpty(configString)) {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load with cache config");
                    getLoadConfigSuccessCallback(configString);
                    requestAdSlotInfo(false);
                } else {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load with new config");
                    requestAdSlotInfo(true);
                }
            } else if (StatusManager.getInstance().isPolicyIdLoading(mConfig.getUnitId())) {
                // Each duplicate call bumps the counter, and its current value is reported as
                // repeatTimes.
                StatusManager.getInstance().addFrequencyCount(mConfig.getUnitId());
                SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed stop loading, errMsg: PolicyId is loading. Left retry times: " + StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId()));
                reportAdLoadErrorEvent("Don't call load method again while policyId is loading.", ADBoxErrorCodeEnum.LOAD_POLICYID, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId())));
                if (StatusManager.getInstance().isOverFrequencyCount(mConfig.getUnitId())) {
                    listener.onNativeFeedLoadFailed("Don't call load method again while policyId is loading.", ADBoxErrorCodeEnum.LOAD_POLICYID);
                }
            }
        } else {
            // An empty adapter map is treated as "not initialised"; no listener callback is made
            // on this path.
            SDKLog.e(mConfig.getUnitId() + " -> Please call initSDK before loadAd");
        }
    }

    /**
     * Hides and detaches the native feed view left from the previous load and clears its
     * StatusManager entry. It runs on the UI thread because it touches the view hierarchy. It is
     * posted asynchronously, so it reads mConfig when it runs, not when it was posted, and does
     * nothing when no activity has been set.
     */
    private void destroyLastView() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdBoxAd adBoxAd;
                    adBoxAd = StatusManager.getInstance().getAdBoxAdMap(mConfig.getUnitId());
                    if (adBoxAd != null) {
                        SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed destroy third sdk ad: " + adBoxAd.toString());
                        AdSdk sdk = adBoxAd.getSDK();
                        if (sdk != null) {
                            sdk.nativeFeedHide();
                            View mparentView = adBoxAd.getNativeFeedView();
                            if (mparentView != null) {
                                // Removed from its parent only if still attached; a view the app
                                // already removed is left alone.
                                if (mparentView.getParent() != null) {
                                    SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed destroy view from the parent");
                                    ((ViewGroup) mparentView.getParent()).removeView(mparentView);
                                }
                            }
                        }
                        // The entry is cleared even when the ad has no SDK, so the next load never
                        // finds this stale ad again.
                        StatusManager.getInstance().setAdBoxAdMap(mConfig.getUnitId(), null);
                    }
                }
            });
        }
    }

    /**
     * Loading needs both global third-party SDK init success and a placement status that
     * StatusManager allows.
     */
    public boolean canLoad(String placeId) {
        SDKLog.i("adbox current policyId: " + placeId + ", status: " + StatusManager.getInstance().getPolicyIdStatus(placeId));
        return ThirdSDKManager.getInstance().isinitSuccess() && StatusManager.getInstance().isPolicyIdCanLoad(placeId);
    }

    /**
     * Posts a request for the placement's load config. The loading flag decides who owns the
     * outcome: when true, this request's result starts the waterfall or ends the load with a
     * listener failure and status NONE. When false (a cached config is already in use), the result
     * is only stored or reported.
     */
    private void requestAdSlotInfo(final boolean loading) {
        try {
            ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT, reportBiLog());
            ((PostRequest) EasyHttpManager.newInstance().post("/api/adbox/1.8/load")
                    .upJson(EasyHttpManager.newInstance().prepareLoadParams(mConfig.getUnitId())))
                    .execute(new CallBack<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(HulkException e) {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed load response error >>  " + e.getCode() + "::" + e.getMessage());
                    e.printStackTrace();
                    // The config-fetch failure is reported even for a background refresh. Only a
                    // foreground load also resets status and reports a final load failure with
                    // repeatTimes -1.
                    reportAdLoadErrorEvent(e.getMessage(), e.getCode(), ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                    if (loading) {
                        StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                        reportAdLoadErrorEvent(e.getMessage(), e.getCode(), ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                        listener.onNativeFeedLoadFailed(e.getMessage(), e.getCode());
                    }
                }

                @Override
                public void onSuccess(String s) {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed load response success >>  " + s);
                    // Utils.checkConfig gates the response; a rejected body is reported as
                    // WRONG_CONFIG, with the raw body as the message.
                    if(Utils.checkConfig(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String fPriority = jsonObject.optString("filterPriority");
                            String fId = jsonObject.optString("filterId");
                            String cId = jsonObject.optString("configId");
                            ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS, reportBiLog().append("providers", ""
                            ).append("slotIds", ""
                            ).append("filterPriority", fPriority
                            ).append("filterId", fId
                            ).append("configId", cId));

                            // The cache is refreshed on every valid response, so the next loadAd
                            // for this unit takes the cached path.
                            AdboxManager.getInstance().getAdCache().storeLoadConfig(mConfig.getUnitId(), s);
                            if (loading) {
                                getLoadConfigSuccessCallback(s);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed load config onSuccess exception >>  " + e.getMessage());
                            reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON, ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                            if (loading) {
                                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                                listener.onNativeFeedLoadFailed(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON);
                            }
                        }
                    } else{
                        SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed get wrong load config");
                        reportAdLoadErrorEvent(s, ADBoxErrorCodeEnum.WRONG_CONFIG, ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                        if (loading) {
                            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                            reportAdLoadErrorEvent(s, ADBoxErrorCodeEnum.WRONG_CONFIG, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                            listener.onNativeFeedLoadFailed(s, ADBoxErrorCodeEnum.WRONG_CONFIG);
                        }
                    }
                }
            });
        } catch (Exception e) {
            SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed load request exception >>  " + e.getMessage());
            e.printStackTrace();
            reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_HTTP, ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
            if (loading) {
                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_HTTP, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                listener.onNativeFeedLoadFailed(e.getMessage(), ADBoxErrorCodeEnum.Exception_HTTP);
            }
        }
    }

    /**
     * Parses a load config into layers and filter fields, then starts the layer waterfall. A
     * missing or empty "layers" array ends the load with LOAD_NO_PROVIDERS. A parse exception
     * resets status and fails with Exception_JSON. It is called both for a cached config and for a
     * fresh foreground response.
     */
    private void getLoadConfigSuccessCallback(String loadConfig) {
        try {
            SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed load response >>  " + loadConfig);
            final JSONObject object = new JSONObject(loadConfig);
            SDKLog.i(mConfig.getUnitId() + " -> =============> nativeFeed start load Serial, loadFrequencyCount " + StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId()));
            mLayers = object.optJSONArray("layers");
            filterPriority =  object.optString("filterPriority");
            filterId = object.optString("filterId");
            configId = object.optString("configId");
            // Cleared so BI events from this load never carry the previous load's layer priority.
            priority = "";
            if (mLayers != null && mLayers.length() > 0) {
                loadLayersBySerial();
            } else {
                SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed layers is empty >>  " +  mConfig.getUnitId());
                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                reportAdLoadErrorEvent("load ad in layers: Providers is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
                listener.onNativeFeedLoadFailed("load ad in layers: Providers is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS);
            }
        } catch (Exception e) {
            SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed load response exception >>  " + e.getMessage());
            e.printStackTrace();
            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
            reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON, ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
            reportAdLoadErrorEvent("load ad in layers: Providers is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS, ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, String.valueOf(-1));
            listener.onNativeFeedLoadFailed(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON);
        }
    }

    /**
     * Remaining layer count. mLayers is only set once a config has been parsed or resetLayers has
     * run, so calling this earlier has nothing to measure.
     */
    public int getLayersLength() {
        return mLayers.length();
    }

    public int getProvidersLength() {
        return mProviders.length();
    }

    /**
     * Replaces both arrays with empty ones, so the reload callbacks in both loops find nothing
     * left and return false, ending the waterfall.
     */
    public void resetLayers() {
        mLayers = new JSONArray();
        mProviders = new JSONArray();
    }

    /**
     * Takes the next layer and starts its provider loop. A layer with no providers throws
     * LayerException, and the error consumer then calls the reload listener, which recurses while
     * layers remain. For this chain to end, mLayers must shrink as layers are taken, because its
     * length is the only stop condition.
     */
    public void loadLayersBySerial() {
        adObservable(mLayers).take(1).subscribe(
                new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject layer) throws Exception {
                        SDKLog.i("adObservable -->> loadLayersBySerial next");
                        SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed loadLayersBySerial: accept JSONObject >>  " + layer);

                        mProviders = layer.optJSONArray("providers");
                        // A layer without "priority" falls back to the default constant, so BI
                        // events always carry a numeric priority.
                        priority = String.valueOf(layer.optInt("priority", ADBoxConstant.ADBOX_DEFAULT_PRIORITY));

                        if (mProviders == null || mProviders.length() <= 0) {
                            SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed loadLayersBySerial: Providers is null");
                            BIParams params = new BIParams.Builder().setPriority(priority)
                                    .setErrMsg("load ad in layers: Providers is null")
                                    .setErrCode(String.valueOf(ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS))
                                    .build();
                            throw new LayerException(params);
                        }

                        SDKLog.i(mConfig.getUnitId() + " -> ============ begin load nativeFeed providers ============");
                        SDKLog.i(mConfig.getUnitId() + " -> ============ priority: " + priority);
                        loadAdBySerial();
                    }
                }, new SerialSubscribeErrorConsumer(listener, mConfig.getUnitId(), new ReLoadListener() {
                    @Override
                    public boolean OnReloadBySerial(BIParams params) {
                        if (mLayers.length() > 0) {
                            SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed loadLayersBySerial OnReloadBySerial next");
                            loadLayersBySerial();
                            return true;
                        } else {
                            SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed loadLayersBySerial OnReloadBySerial end");
                            return false;
                        }
                    }
                })).dispose();
    }

    /**
     * Takes the next provider in the current layer, resolves its channel and adapter, arms a load
     * timeout and calls the adapter's load with a hook carrying all reporting context. Any failure
     * here becomes a LayerException. The error consumer then reports it and moves on to the next
     * provider, then the next layer.
     */
    public void loadAdBySerial() {
        adObservable(mProviders).take(1).subscribe(new Consumer<JSONObject>() {
                                                       @Override
                                                       public void accept(final JSONObject jsonObject) throws Exception {
                                                           SDKLog.i("adObservable -->> loadAdBySerial next");
                                                           SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed loadAdBySerial: accept JSONObject >>  " + jsonObject);
                                                           JSONObject params = jsonObject.optJSONObject("params");
                                                           if (params == null) {
                                                               // A provider without a params object gets an empty
                                                               // one, so the slot id becomes an empty string
                                                               // instead of causing a null dereference.
                                                               params = new JSONObject();
                                                           }
                                                           final String slotId = params.optString("slotId");
                                                           // A missing floorPrice uses the default constant; it
                                                           // is later passed to the hook as a string.
                                                           final Double floorPrice = jsonObject.optDouble("floorPrice", ADBoxConstant.ADBOX_DEFAULT_FLOORPRICE);

                                                           final AlriTraChannel alriTraChannel = AdboxManager.getInstance().getChannelByProvider(jsonObject.optString("provider"));
                                                           SdkNativeFeed sdkAd = sdkMap.get(alriTraChannel.getChannel());
                                                           // A provider whose channel has no adapter in sdkMap,
                                                           // for example one that failed init, is skipped as
                                                           // LOAD_SDK_CONFIG and does not end the whole load.
                                                           if (sdkAd == null) {
                                                               SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed no corresponding sdk found >>  " + alriTraChannel.getChannel());

                                                               BIParams param = new BIParams.Builder(
                                                                       ).setPriority(priority
                                                                       ).setSlotId(slotId
                                                                       ).setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel)
                                                                       ).setSdk_version(alriTraChannel.getSDKVersion()
                                                                       ).setAdapter_version(alriTraChannel.getAdapterVersion()
                                                                       ).setErrMsg("No corresponding sdk found, please check config."
                                                                       ).setErrCode(String.valueOf(ADBoxErrorCodeEnum.LOAD_SDK_CONFIG)
                                                                       ).setFilterPriority(filterPriority
                                                                       ).setFilterId(filterId
                                                                       ).setConfigId(configId
                                                                       ).build();
                                                               throw new LayerException(param);
                                                           }

                                                           SDKLog.i("\r\n");
                                                           SDKLog.i(mConfig.getUnitId() + " -> ------------<<< begin load nativeFeed >>>------------");
                                                           SDKLog.i("------------<<< " + alriTraChannel.getChannel() + ","
                                                                   + "  policyId: " + mConfig.getUnitId() +  ","
                                                                   + "  slotId: " + slotId + ","
                                                                   + "  slot name: " + jsonObject.optString("name") + "\n");

                                                           SDKLog.i(mConfig.getUnitId() + " -> ------------<<< begin end nativeFeed >>>------------");
                                                           SDKLog.i("\r\n");

                                                           //超时
                                                           ADBoxTimer timer = new ADBoxTimer();
                                                           // One hook per provider attempt. The timeout closure
                                                           // and the adapter both report through it, so a
                                                           // timeout is handled exactly like a load failure
                                                           // from the SDK.
                                                           final SerialNativeFeedListener serialHook = new SerialNativeFeedListener();
                                                           // Armed before the adapter is called, so the timeout
                                                           // also covers a load call that never calls back.
                                                           timer.createAdTimer(ThirdSDKManager.getInstance().getLoadTimeout(), new ADBoxTimerListener() {
                                                               @Override
                                                               public void onTimeOut() {
                                                                   // The timeout has no SDK result to report, so it
                                                                   // builds a placeholder ad with network name UNKNOWN
                                                                   // for the failure callback.
                                                                   InternalAd tempAd = new InternalAd.Builder()
                                                                           .withChannel(alriTraChannel)
                                                                           .withSoltId(slotId)
                                                                           .withNetworkName("UNKNOWN")
                                                                           .build();

                                                                   serialHook.onInternalNativeFeedLoadFailure(tempAd, "Load ad time out.", ADBoxErrorCodeEnum.LOAD_TIMEOUT);
                                                               }
                                                           });

                                                           // The hook gets this manager, the timer and the app
                                                           // listener, so it can cancel the timeout and reach
                                                           // the manager or listener when the SDK responds.
                                                           serialHook.bindManager(NativeFeedManager.this);
                                                           serialHook.bindTimer(timer);
                                                           serialHook.bindListner(listener);
                                                           serialHook.setPriority(priority);
                                                           serialHook.setAlriTraChannel(alriTraChannel);
                                                           serialHook.setUnitId(mConfig.getUnitId());
                                                           serialHook.setSlotId(slotId);
                                                           serialHook.setFloorPrice(String.valueOf(floorPrice));
                                                           serialHook.setFilterPriority(filterPriority);
                                                           serialHook.setFilterId(filterId);
                                                           serialHook.setConfigId(configId);
                                                           serialHook.setSDK(sdkAd);

                                                           try {
                                                               ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD, reportBiLog(
                                                               ).append("mark", "serial"
                                                               ).append("slotId", slotId
                                                               ).append("provider", AdboxManager.getInstance().getProviderByChannel(alriTraChannel)
                                                               ).append("sdkVersion", alriTraChannel.getSDKVersion()
                                                               ).append("adapterVersion", alriTraChannel.getAdapterVersion()
                                                               ).append("priority", priority
                                                               ).append("filterPriority", filterPriority
                                                               ).append("filterId", filterId
                                                               ).append("configId", configId));
                                                               // The load event is tracked before the adapter call,
                                                               // so a load that throws at once still has a matching
                                                               // load record.
                                                               sdkAd.nativeFeedLoad(mActivity, mConfig, slotId, serialHook);
                                                           } catch (Exception e) {
                                                               SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed load catch exception >>  " + e.getMessage());

                                                               // Cancelled first so a synchronous exception is not
                                                               // also reported later as a timeout.
                                                               timer.cancelAdTimer();
                                                               BIParams errorParams = new BIParams.Builder(
                                                                       ).setPriority(priority
                                                                       ).setSlotId(slotId
                                                                       ).setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel)
                                                                       ).setSdk_version(alriTraChannel.getSDKVersion()
                                                                       ).setAdapter_version(alriTraChannel.getAdapterVersion()
                                                                       ).setErrMsg(e.getMessage()
                                                                       ).setErrCode(String.valueOf(ADBoxErrorCodeEnum.LOAD_NATIVEFEED_EXCEPTION)
                                                                       ).setFilterPriority(filterPriority
                                                                       ).setFilterId(filterId
                                                                       ).setConfigId(configId
                                                                       ).build();
                                                               throw new LayerException(errorParams);
                                                           }
                                                       }
                                                   }
                ,
                new SerialSubscribeErrorConsumer(listener, mConfig.getUnitId(), new AdManager.ReLoadListener() {
                    @Override
                    public boolean OnReloadBySerial(BIParams params) {
                        // Every provider failure is reported on its own before the waterfall moves
                        // on, using the BI params carried by the LayerException.
                        reportSingleAdLoadErrorEvent(params);
                        // Providers of the current layer are tried first, then the next layer;
                        // false is returned only when both arrays are empty.
                        if (mProviders.length() > 0) {
                            SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed loadAdBySerial OnReloadBySerial next");
                            loadAdBySerial();
                            return true;
                        } else if (mLayers.length() > 0) {
                            SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed loadAdBySerial OnReloadBySerial next loadLayersBySerial");
                            loadLayersBySerial();
                            return true;
                        } else {
                            SDKLog.i(mConfig.getUnitId() + " -> adbox nativeFeed loadAdBySerial OnReloadBySerial end");
                            return false;
                        }
                    }
                })).dispose();
    }

    /**
     * Overwrites the default UNKNOWN network name kept on this manager.
     */
    public void setBiddingNetworkName(String name) {
        this.biddingNetworkName = name;
    }

    /**
     * Shorthand for the base builder keyed by the current unit id.
     */
    private ParamsBuilder reportBiLog() {
        return reportBiLog(mConfig.getUnitId());
    }

    /**
     * Reports a placement-level load event. repeatTimes carries the duplicate-call count for a
     * rejected reload, -1 for a final load failure and empty for config-fetch failures. The
     * message is tagged by StatusManager with the unit's status.
     */
    private void reportAdLoadErrorEvent(String errorMsg, int errorCode, String eventName, String repeatTimes) {
        ReportBIEvent.Builder().track(eventName, reportBiLog(
        ).append("mark", "serial"
        ).append("errCode", String.valueOf(errorCode)
        ).append("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), errorMsg)
        ).append("filterPriority", filterPriority
        ).append("filterId", filterId
        ).append("configId", configId
        ).append("repeatTimes", repeatTimes));
    }

    /**
     * Reports one provider's failure from the BI params a LayerException carried, so slot,
     * provider, versions and filter fields match the attempt that failed, not the manager's
     * current fields.
     */
    private void reportSingleAdLoadErrorEvent(BIParams params) {
        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, reportBiLog(
        ).append("mark", "serial"
        ).append("slotId", params.getSlotId()
        ).append("provider", params.getProvider()
        ).append("errCode", params.getErrCode()
        ).append("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), params.getErrMsg())
        ).append("priority", params.getPriority()
        ).append("sdkVersion", params.getSdk_version()
        ).append("adapterVersion", params.getAdapter_version()
        ).append("filterPriority", params.getFilterPriority()
        ).append("filterId", params.getFilterId()
        ).append("configId", params.getConfigId()));
    }
}
