/*
 * Loads and shows rewarded-video ads for one policy id, the unit id taken from the AdConfig.
 * createAdView builds a map from channel name to an SDK instance for each channel in InitQueue's
 * success queue. loadAd checks the per-unit status kept in StatusManager, then gets the layered
 * config from the cache or an HTTP POST. It walks the layers, and the providers inside each layer,
 * one at a time, handing each attempt to a SerialRewardedVideoListener. showAd runs on the UI
 * thread and shows the ad stored in StatusManager, either serially or through the parallel path.
 * createAdView must run before loadAd, and loadAd before showAd or canShow, because almost every
 * step reads mConfig and rewardMap.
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
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.listener.SerialRewardedVideoListener;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.RewardedSdks;
import com.ads.tuyooads.sdk.SdkRewarded;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.ADBoxConstant;
import com.ads.tuyooads.utils.SDKLog;
import com.ads.tuyooads.utils.Utils;
import com.calrivik.log.builder.ParamsBuilder;
import com.google.gson.Gson;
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
 * Keeps per-instance load state for one unit id, while extraRewardInfo is static and therefore
 * shared by every RewardedManager in the process.
 */
public class RewardedManager extends AdManager<RewardedVideosListener> {

    /**
     * Stays null until loadAd assigns it, and nearly every method reads mConfig.getUnitId(), so
     * loadAd has to be the first call after createAdView.
     */
    private AdConfig mConfig;
    /**
     * The app's callback receiver; loadAd and the load paths call it without a null check, so
     * setADListener must run before loadAd.
     */
    private RewardedVideosListener listener;
    /**
     * Layer array from the load config; the header-bidding success callback replaces it with the
     * layers it returns, and the reload callbacks end the walk once its length reaches zero.
     */
    private JSONArray mLayers;

    /**
     * These three values are copied from the parsed config in getLoadConfigSuccessCallback and
     * attached to almost every BI event; they stay empty strings until a config has been parsed.
     */
    private String filterPriority = "";
    private String filterId = "";
    private String configId = "";
    private int loadParallel;// 0: 串行， 1：并行
    /**
     * Keyed by channel name; filled by createAdView, and loadAd re-puts the stored ad's SDK under
     * its channel so showSerialAd can look it up by the same key.
     */
    private Map<String, SdkRewarded> rewardMap = new HashMap<String, SdkRewarded>();
    /**
     * Scratch list that InitQueue fills with successfully initialised channels on each
     * createAdView call.
     */
    private ArrayList<AlriTraChannel> rewardList = new ArrayList<>();
    /**
     * Parallel path: channels other than the layer's top provider that finished loading, in the
     * order they succeeded; showParallelAd shows entry 0 first.
     */
    private ArrayList<AlriTraChannel> rewardStatus = new ArrayList<>();
    /**
     * Parallel path: counts providers skipped for having no SDK or an already loaded channel; when
     * it equals the provider count, the load failure goes to the listener.
     */
    private int failedSDKCount;
    /**
     * Parallel path: channel of the layer's first provider once it has loaded; showParallelAd
     * prefers it over anything in rewardStatus.
     */
    private AlriTraChannel topSuccess;
    /**
     * hasCallback records that the app has already received a load result in the current parallel
     * round, and topCallback records that the top provider has finished, whether it succeeded or
     * failed.
     */
    private volatile boolean hasCallback = false;
    private volatile boolean topCallback = false;
    /**
     * Providers in the current layer still waiting to report; set to the layer size and
     * decremented once per success or failure in ParallelHook.
     */
    private int parallelCount;
    /**
     * First provider object of the current layer; ParallelHook resolves its channel to decide
     * which result counts as the top one.
     */
    private JSONObject levelTop;
    /**
     * Provider array of the layer currently being walked; null until the first layer is accepted.
     */
    private JSONArray mProviders;
    /**
     * Priority of the current layer, kept as a string for BI events; cleared for each new config
     * so the previous load's value is not reported.
     */
    private String priority = "";
    /**
     * JSON or plain string sent to the reward endpoint and passed to onRewardedVideoCompleted;
     * ParallelHook clears it after notifying the server.
     */
    private static String extraRewardInfo;
    /**
     * Reported as networkName in show events; a load does not reset it, so it keeps whatever value
     * setBiddingNetworkName last set.
     */
    private String biddingNetworkName = "UNKNOWN";

    /**
     * rewardList is cleared, but rewardMap is not: a later call overwrites entries per channel and
     * keeps entries for channels that have left the success queue. Channels with no registered SDK
     * get no entry, so later loads for their providers fail with LOAD_SDK_CONFIG.
     */
    @Override
    public void createAdView(Activity mActivity) {
        this.mActivity = mActivity;
        rewardList.clear();
        InitQueue.getInstance().getSuccessQueue(rewardList);
        for (AlriTraChannel channel : rewardList) {
            SdkRewarded sdk = RewardedSdks.get().getSDK(channel.getChannel());
            if (sdk != null) {
                // newInstance lives on AdSdk, hence the cast; it gives this manager its own SDK
                // object instead of the registered shared one.
                SdkRewarded rewarded = (SdkRewarded) ((AdSdk) sdk).newInstance();
                if (rewarded != null) {
                    rewardMap.put(channel.getChannel(), rewarded);
                } else {
                    // If newInstance yields null, the registered SDK object itself is used, so
                    // this manager may share it with others.
                    rewardMap.put(channel.getChannel(), sdk);
                }
            } else {
                SDKLog.i("RewardedManager createAdView don't find sdk channel ==> " + channel.getChannel());
            }
        }
    }


    @Override
    public void setADListener(RewardedVideosListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses between three outcomes: report an ad that is already loaded, start a fresh load, or
     * count a repeated call made while a load is running; any other status does nothing.
     */
    @Override
    public void loadAd(AdConfig config) {
        mConfig = config;
        // An empty map means createAdView was not called or found no SDK; this case only logs and
        // invokes no listener callback.
        if (rewardMap == null || rewardMap.size() <= 0) {
            SDKLog.e(mConfig.getUnitId() + " -> Please call createView before loadAd");
            return;
        }

        // canShow requires a stored AdBoxAd, so calling loadAd again after a successful load
        // answers immediately instead of loading a second ad.
        if (canShow()) {
            AdBoxAd serialSuccess = StatusManager.getInstance().getAdBoxAdMap(mConfig.getUnitId());
            if (serialSuccess != null) {
                SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo already load success: " + "serialSuccess:" + serialSuccess.toString());
                // Re-registers the stored ad's SDK under its channel so showSerialAd shows the
                // exact instance that loaded, then fires both success callbacks: the plain one and
                // the one carrying the AdBoxAd.
                rewardMap.put(serialSuccess.getChannel().getChannel(), serialSuccess.getSDK());
                listener.onRewardedVideoLoadSuccess();
                listener.onRewardedVideoLoadSuccess(serialSuccess);
            } else {
                // Only reached if the stored ad was cleared between the canShow check and this
                // read, for example by destroyLastAd on the UI thread; resetting to NONE lets the
                // next loadAd start over.
                SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo already load but no ad");
                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                listener.onRewardedVideoLoadFailure("Manager status is loaded but no ad", ADBoxErrorCodeEnum.LOADED_STATUS_WRONG);
            }
            return;
        }

        if (canLoad(mConfig.getUnitId())) {
            // Hides and clears the previously stored ad before the new load; this runs
            // asynchronously on the UI thread, so it may finish after loadAd returns.
            destroyLastAd();
            // A load started during a show is marked LOADING_IN_SHOW, which resetStatus later
            // turns back into SHOWING if the load fails.
            if (StatusManager.getInstance().isPolicyIdShowing(mConfig.getUnitId())) {
                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.LOADING_IN_SHOW);
            } else {
                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.LOADING);
            }
            // Restarts the counter of repeated load calls that the loading branch below
            // increments.
            StatusManager.getInstance().resetFrequencyCount(mConfig.getUnitId());

            // With a cached config the load starts at once from the cache, and
            // requestAdSlotInfo(false) only refreshes the cache for next time, so its failures
            // never reach the listener.
            String cacheLayers = AdboxManager.getInstance().getAdCache().getLoadConfig(mConfig.getUnitId());
            if (!TextUtils.isEmpty(cacheLayers)) {
                SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load with cache config");

                getLoadConfigSuccessCallback(cacheLayers);

                /* 后台刷新缓存的配置 */
                requestAdSlotInfo(false);

            } else {
                SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load with new config");

                // With no cached config the HTTP response itself drives the load (isLoad true),
                // and its failures reset the status and notify the listener.
                requestAdSlotInfo(true);
            }
        } else if (StatusManager.getInstance().isPolicyIdLoading(mConfig.getUnitId())) {
            // Each extra call during loading increments the counter and emits a fail event
            // carrying the count as repeatTimes; the listener is told only once StatusManager says
            // the count is over its limit, and silent otherwise.
            StatusManager.getInstance().addFrequencyCount(mConfig.getUnitId());
            reportAdLoadErrorEvent("Don't call load method again while policyId is loading.",
                    ADBoxErrorCodeEnum.LOAD_POLICYID,
                    ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL,
                    String.valueOf(StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId())));

            SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo stop loading, errMsg: PolicyId is loading. Left retry times: "
                    + StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId()));
            if (StatusManager.getInstance().isOverFrequencyCount(mConfig.getUnitId())) {
                listener.onRewardedVideoLoadFailure("Don't call load method again while policyId is loading.", ADBoxErrorCodeEnum.LOAD_POLICYID);
            }
        }
    }

    /**
     * Needs mActivity from createAdView and does nothing without it; the stored ad is read inside
     * the Runnable, so it is whatever is stored when the UI thread runs it.
     */
    private void destroyLastAd() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdBoxAd serialSuccess = StatusManager.getInstance().getAdBoxAdMap(mConfig.getUnitId());
                    if (serialSuccess != null) {
                        SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo destroy third sdk ad: " + serialSuccess.toString());
                        AdSdk sdk = serialSuccess.getSDK();
                        if (sdk != null) {
                            sdk.rewardedVideoHide();
                        }
                        StatusManager.getInstance().setAdBoxAdMap(mConfig.getUnitId(), null);
                    }
                }
            });
        }
    }

    /**
     * Both conditions must hold: the third-party SDKs finished initialising, and the unit's status
     * allows a new load.
     */
    public boolean canLoad(String policyId) {
        SDKLog.i("adbox current policyId: " + policyId + ", status: "
                + StatusManager.getInstance().getPolicyIdStatus(policyId));
        return ThirdSDKManager.getInstance().isinitSuccess() && StatusManager.getInstance().isPolicyIdCanLoad(policyId);
    }

    /**
     * A stored ad alone is not enough; the status must also allow showing, and mConfig must
     * already be set by loadAd.
     */
    public boolean canShow() {
        SDKLog.i("adbox current policyId: " + mConfig.getUnitId() + ", status: "
                + StatusManager.getInstance().getPolicyIdStatus(mConfig.getUnitId()));
        return StatusManager.getInstance().getAdBoxAdMap(mConfig.getUnitId()) != null && StatusManager.getInstance().isPolicyIdCanShow(mConfig.getUnitId());
    }

    /**
     * Posts the unit's load parameters to the load endpoint. isLoad decides whether a result also
     * starts the ad load and whether failures reset status and notify the listener; with isLoad
     * false, failures only produce BI events.
     */
    private void requestAdSlotInfo(final boolean isLoad) {
        try {
            ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT, reportBiLog());

            ((PostRequest) EasyHttpManager.newInstance().post("/api/adbox/1.8/load")
                    .upJson(EasyHttpManager.newInstance().prepareLoadParams(mConfig.getUnitId())))
                    .execute(new CallBack<String>() {
                @Override
                public void onStart() {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load config onStart");
                }

                @Override
                public void onCompleted() {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load config onCompleted");
                }

                @Override
                public void onSuccess(String response) {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load config onSuccess >>  " + response);
                    // A response that passes checkConfig is stored in the cache before the load
                    // starts, so the next loadAd for this unit takes the cached branch.
                    if (Utils.checkConfig(response)) {
                        try {
                            JSONObject configJson = new JSONObject(response);

                            // These locals shadow the fields of the same names and are used only
                            // for this event; the fields change only when
                            // getLoadConfigSuccessCallback parses a config.
                            String filterPriority = configJson.optString("filterPriority");
                            String filterId = configJson.optString("filterId");
                            String configId = configJson.optString("configId");
                            ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS,
                                    reportBiLog().append("providers", "")
                                            .append("slotIds", "")
                                            .append("filterPriority", filterPriority)
                                            .append("filterId", filterId)
                                            .append("configId", configId));
                            // Stored even when isLoad is false, which is how the background
                            // refresh updates the cached config.
                            AdboxManager.getInstance().getAdCache().storeLoadConfig(mConfig.getUnitId(), response);

                            if (isLoad) {
                                getLoadConfigSuccessCallback(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load config onSuccess exception >>  " + e.getMessage());

                            // Config json ERROR
                            reportAdLoadErrorEvent(e.getMessage(),
                                    ADBoxErrorCodeEnum.Exception_JSON,
                                    ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                            // Resetting the status lets a later loadAd pass canLoad again; the
                            // background refresh skips this so a load already running from the
                            // cache keeps its status.
                            if (isLoad) {
                                resetStatus();
                                listener.onRewardedVideoLoadFailure(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON);
                            }
                        }
                    } else {
                        SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo get wrong load config");

                        // An invalid config is always reported as a config failure; during a
                        // foreground load a second LOAD_STATUS_FAIL event with repeatTimes "-1"
                        // follows before the listener is told.
                        reportAdLoadErrorEvent(response,
                                ADBoxErrorCodeEnum.WRONG_CONFIG,
                                ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                        if (isLoad) {
                            resetStatus();
                            reportAdLoadErrorEvent(response,
                                    ADBoxErrorCodeEnum.WRONG_CONFIG,
                                    ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL,
                                    String.valueOf(-1));
                            listener.onRewardedVideoLoadFailure(response, ADBoxErrorCodeEnum.WRONG_CONFIG);
                        }
                    }
                }

                @Override
                public void onError(HulkException e) {
                    // The HulkException code is passed unchanged as errCode to both the BI events
                    // and the listener.
                    SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load config onError error >>  " + e.getCode() + "::" + e.getMessage());
                    e.printStackTrace();

                    // Load ERROR
                    reportAdLoadErrorEvent(e.getMessage(), e.getCode(),
                            ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
                    if (isLoad) {
                        resetStatus();
                        reportAdLoadErrorEvent(e.getMessage(), e.getCode(),
                                ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL,
                                String.valueOf(-1));
                        listener.onRewardedVideoLoadFailure(e.getMessage(), e.getCode());
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building or sending the request, as opposed to
            // failures delivered through onError.
            SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load request exception >>  " + e.getMessage());
            e.printStackTrace();

            reportAdLoadErrorEvent(e.getMessage(),
                    ADBoxErrorCodeEnum.Exception_HTTP,
                    ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");
            if (isLoad) {
                resetStatus();
                reportAdLoadErrorEvent(e.getMessage(),
                        ADBoxErrorCodeEnum.Exception_HTTP,
                        ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL,
                        String.valueOf(-1));
                listener.onRewardedVideoLoadFailure(e.getMessage(), ADBoxErrorCodeEnum.Exception_HTTP);
            }
        }
    }

    /**
     * Parses a config string, from the cache or the network, into the fields used by the walk. A
     * non-empty headerBidding array hands loading to HeaderBiddingManager, which resumes the
     * serial walk when done; otherwise the walk starts directly. An empty or missing layers array,
     * or any exception, resets the status and reports a failure.
     */
    private void getLoadConfigSuccessCallback(String response) {
        try {
            SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load config >>  " + response);

            JSONObject jsonObject = new JSONObject(response);
            // Defaults to ADBOX_DEFAULT_LOADPARALLEL when absent; the load here always takes the
            // serial path, and showAd reads this value only to choose the show marker.
            loadParallel = jsonObject.optInt("loadParallel", ADBoxConstant.ADBOX_DEFAULT_LOADPARALLEL);
            SDKLog.i(mConfig.getUnitId() + " -> =============>rewardedVideo start load loadParallel " + loadParallel
                    + ", loadFrequencyCount " + StatusManager.getInstance().getFrequencyCount(mConfig.getUnitId()));

            mLayers = jsonObject.optJSONArray("layers");
            filterPriority = jsonObject.optString("filterPriority");
            filterId = jsonObject.optString("filterId");
            configId = jsonObject.optString("configId");
            // Cleared so that events before the first layer is accepted do not carry the previous
            // load's priority.
            priority = "";

            if (mLayers != null && mLayers.length() > 0) {

                boolean isAlreadyLoad = false;
                // isAlreadyLoad marks that header bidding owns the load, so the common serial
                // start below is skipped and the walk is not started twice.
                if (jsonObject.has("headerBidding")) {
                    JSONArray bidding = jsonObject.optJSONArray("headerBidding");

                    if (bidding != null && bidding.length() > 0) {
                        isAlreadyLoad = true;
                        SDKLog.i(mConfig.getUnitId() + " -> =============>rewardedVideo start HeaderBidding request and load");

                        // The bidding BI parameters take adType and slotId straight from the
                        // config JSON, with mark "serial" because the result feeds the serial
                        // walk.
                        BIParams biParams = new BIParams.Builder()
                                .setMark("serial")
                                .setAdType(jsonObject.optString("adType"))
                                .setPolicyId(jsonObject.optString("slotId"))
                                .setFilterPriority(filterPriority)
                                .setFilterId(filterId)
                                .setConfigId(configId)
                                .build();

                        HeaderBiddingManager.getInstance().loadBiddingLayers(mActivity,
                                new SerialRewardedVideoListener(),
                                mLayers,
                                bidding,
                                rewardMap,
                                new HeaderBiddingRespondedListener() {
                                    // Replaces mLayers with the layers that bidding returned and
                                    // posts the walk to the main looper, so it runs on the main
                                    // thread whichever thread delivers the result.
                                    @Override
                                    public void onSuccess(final JSONArray layers) {
                                        SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo HeaderBiddingRespondedListener onSuccess");
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mLayers = layers;
                                                loadLayersBySerial();
                                            }
                                        });
                                    }

                                    // A bidding failure does not fail the load: the original
                                    // mLayers from the config are walked serially instead.
                                    @Override
                                    public void onFailed(String errorMessage, int errorCode) {
                                        SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo HeaderBiddingRespondedListener onFailed: errorMessage: " + errorMessage + ", errorCode: " + errorCode);
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadLayersBySerial();
                                            }
                                        });
                                    }
                                },
                                biParams);
                    }
                }

                if (!isAlreadyLoad) {
                    SDKLog.i(mConfig.getUnitId() + " -> =============>rewardedVideo start common load");
                    loadLayersBySerial();
                }
            } else {
                SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo layers is empty >>  " + mConfig.getUnitId());

                // Status is reset before the listener is told, so a loadAd issued from inside the
                // failure callback can pass canLoad.
                resetStatus();
                // Providers is null
                reportAdLoadErrorEvent("load ad in layers: Providers is null",
                        ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS,
                        ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL,
                        String.valueOf(-1));
                listener.onRewardedVideoLoadFailure("load ad in layers: Providers is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS);
            }
        } catch (Exception e) {
            // Covers malformed JSON and any exception raised while starting the walk; it emits
            // both a config failure event and a LOAD_NO_PROVIDERS event before the listener gets
            // Exception_JSON.
            SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load config exception >>  " + e.getMessage());
            e.printStackTrace();

            resetStatus();
            // Config data to json exception
            reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON,
                    ADBoxEventEnum.ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL, "");

            // Providers is null
            reportAdLoadErrorEvent("load ad in layers: Providers is null",
                    ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS,
                    ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL,
                    String.valueOf(-1));
            listener.onRewardedVideoLoadFailure(e.getMessage(), ADBoxErrorCodeEnum.Exception_JSON);
        }
    }

    /**
     * mLayers is null until the first config is parsed, so this is only meaningful after a load
     * has begun.
     */
    public int getLayersLength() {
        return mLayers.length();
    }

    /**
     * mProviders is null until loadLayersBySerial accepts its first layer.
     */
    public int getProvidersLength() {
        return mProviders.length();
    }

    public AdConfig getConfig() {
        return mConfig;
    }

    /**
     * Empty arrays make both reload callbacks see length zero and return false, so the serial walk
     * stops at the next failure.
     */
    public void resetLayers() {
        mLayers = new JSONArray();
        mProviders = new JSONArray();
    }

    /**
     * Handles one layer per call: take(1) accepts the next element that adObservable emits from
     * mLayers. Further layers are reached by calling this method again, as the reload listener
     * does when a layer has no providers. Nothing happens unless the unit is still in a loading
     * status, which stops the walk once a load succeeds or the status is reset.
     */
    public void loadLayersBySerial() {

        if (StatusManager.getInstance().isPolicyIdLoading(mConfig.getUnitId())) {

            adObservable(mLayers)
                    .take(1)
                    .subscribe(new Consumer<JSONObject>() {
                                   @Override
                                   public void accept(JSONObject jsonObject) throws Exception {
                                       SDKLog.i("adObservable -->> loadLayersBySerial next");
                                       SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo loadLayersBySerial: accept JSONObject >>  " + jsonObject);

                                       // Providers, priority, parallelCount and levelTop are all
                                       // replaced together, so everything that follows reads the
                                       // state of this layer only.
                                       mProviders = jsonObject.optJSONArray("providers");
                                       // Example: a layer without "priority" reports
                                       // String.valueOf(ADBOX_DEFAULT_PRIORITY) in every event of
                                       // this layer.
                                       priority = String.valueOf(jsonObject.optInt("priority", ADBoxConstant.ADBOX_DEFAULT_PRIORITY));
                                       // A layer with a missing or empty providers array is not
                                       // fatal; the LayerException goes to
                                       // SerialSubscribeErrorConsumer, whose reload listener moves
                                       // on to the next layer.
                                       if (mProviders == null || mProviders.length() <= 0) {
                                           SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo loadLayersBySerial: Providers is null");

                                           BIParams biParams = new BIParams.Builder()
                                                   .setPriority(priority)
                                                   .setErrMsg("load ad in layers: Providers is null")
                                                   .setErrCode(String.valueOf(ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS))
                                                   .build();
                                           throw new LayerException(biParams);
                                       }

                                       // Set for the parallel hooks, which count down
                                       // parallelCount and treat the first provider as the top
                                       // one.
                                       parallelCount = mProviders.length();
                                       levelTop = mProviders.optJSONObject(0);
                                       SDKLog.i(mConfig.getUnitId() + " -> ============ begin load rewardedVideo providers ============");
                                       SDKLog.i(mConfig.getUnitId() + " -> ============ priority: " + priority);

                                       loadAdBySerial();
                                   }
                               }, new SerialSubscribeErrorConsumer(listener,
                            mConfig.getUnitId(), new ReLoadListener() {
                        @Override
                        public boolean OnReloadBySerial(BIParams biParams) {
                            // Returns false once mLayers has no entries left, ending the walk;
                            // otherwise it starts the next layer and returns true.
                            if (mLayers.length() <= 0) {
                                SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo loadLayersBySerial OnReloadBySerial end");
                                return false;
                            } else {
                                SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo loadLayersBySerial OnReloadBySerial next");
                                loadLayersBySerial();
                                return true;
                            }
                        }
                    })).dispose();
        } else {
            SDKLog.i("adbox current policyId: " + mConfig.getUnitId() + ", status: "
                    + StatusManager.getInstance().getPolicyIdStatus(mConfig.getUnitId()));
        }
    }

    /**
     * Tries one provider of the current layer per call, again via take(1). Each provider that is
     * skipped or throws becomes a LayerException, which the reload listener reports and then
     * follows with the next provider, the next layer, or the end of the walk. A successful start
     * hands the outcome to a SerialRewardedVideoListener and the load timer.
     */
    public void loadAdBySerial() {
        if (StatusManager.getInstance().isPolicyIdLoading(mConfig.getUnitId())) {
            adObservable(mProviders)
                    .take(1)
                    .subscribe(new Consumer<JSONObject>() {
                                   /**
                                    * 根据provider寻找对应的渠道并加载广告
                                    */
                                   @Override
                                   public void accept(JSONObject jsonObject) throws Exception {
                                       SDKLog.i("adObservable -->> loadAdBySerial next");
                                       SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo loadAdBySerial: accept JSONObject >>  " + jsonObject);

                                       // A provider without "params" uses an empty object, so
                                       // slotId and biddingToken become empty strings rather than
                                       // throwing.
                                       JSONObject params = jsonObject.optJSONObject("params");
                                       if (params == null) {
                                           params = new JSONObject();
                                       }

                                       final String slotId = params.optString("slotId");
                                       // Falls back to ADBOX_DEFAULT_FLOORPRICE when absent, and
                                       // is passed on to the hook as a string.
                                       Double floorPrice = jsonObject.optDouble("floorPrice", ADBoxConstant.ADBOX_DEFAULT_FLOORPRICE);
                                       String biddingToken = params.optString("biddingToken");
                                       // Only providers with a token replace mConfig's
                                       // bidding-token map, with one entry from slotId to token;
                                       // providers without one leave the previous map in place.
                                       if (!TextUtils.isEmpty(biddingToken)) {
                                           Map<String, String> map = new HashMap<String, String>();
                                           map.put(slotId, biddingToken);
                                           mConfig.setBiddingToken(map);
                                       }

                                       // The provider name is mapped to a channel, and that
                                       // channel's name is the key into rewardMap built by
                                       // createAdView.
                                       final AlriTraChannel alriTraChannel = AdboxManager.getInstance().getChannelByProvider(jsonObject.optString("provider"));
                                       final SdkRewarded rewarded = rewardMap.get(alriTraChannel.getChannel());

                                       // The slot currently on screen for this unit is skipped, so
                                       // the new load never targets the ad being shown; the
                                       // exception moves the walk to the next provider.
                                       String showSlotId = StatusManager.getInstance().getShowSlotIdMap(mConfig.getUnitId());
                                       if (!TextUtils.isEmpty(showSlotId) && showSlotId.equals(slotId)) {
                                           SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo skip showing slotId: channel: " + alriTraChannel.getChannel()
                                                   + ",  policyId: " + mConfig.getUnitId() + ",  slotId: " + slotId
                                                   + ",  slot name: " + jsonObject.optString("name"));

                                           BIParams biParams = new BIParams.Builder()
                                                   .setPriority(priority)
                                                   .setSlotId(slotId)
                                                   .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                                                   .setSdk_version(alriTraChannel.getSDKVersion())
                                                   .setAdapter_version(alriTraChannel.getAdapterVersion())
                                                   .setErrMsg("Load showing slotId")
                                                   .setErrCode(String.valueOf(ADBoxErrorCodeEnum.LOAD_SHOWING_SLOTID))
                                                   .build();
                                           throw new LayerException(biParams);
                                       } else if (rewarded == null) {
                                           // Reached when createAdView made no SDK entry for this
                                           // channel; the error tells the operator to check the
                                           // config.
                                           SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo no corresponding sdk found >>  " + alriTraChannel.getChannel());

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
                                       } else {
                                           SDKLog.i("\r\n");
                                           SDKLog.i(mConfig.getUnitId() + " -> ------------<<< begin load rewardedVideo >>>------------");
                                           SDKLog.i("------------<<< " + alriTraChannel.getChannel() + ",  policyId: " + mConfig.getUnitId()
                                                   + ",  slotId: " + slotId + ",  slot name: " + jsonObject.optString("name") + "\n");
                                           SDKLog.i(mConfig.getUnitId() + " -> ------------<<< begin end rewardedVideo >>>------------");
                                           SDKLog.i("\r\n");

                                           // The timer is created per attempt; if it fires first,
                                           // the hook receives the same failure call an SDK would
                                           // make, with LOAD_TIMEOUT and networkName "UNKNOWN", so
                                           // timeouts follow the normal failure path.
                                           ADBoxTimer timer = new ADBoxTimer();

                                           // The hook is fully bound before rewardedVideoLoad is
                                           // called, so a callback arriving during that call
                                           // already finds the manager, listener, timer, channel
                                           // and BI fields.
                                           final SerialRewardedVideoListener serialHook = new SerialRewardedVideoListener();
                                           timer.createAdTimer(ThirdSDKManager.getInstance().getLoadTimeout(), new ADBoxTimerListener() {

                                               @Override
                                               public void onTimeOut() {
                                                   InternalAd internalAd = new InternalAd.Builder()
                                                           .withChannel(alriTraChannel)
                                                           .withSoltId(slotId)
                                                           .withNetworkName("UNKNOWN")
                                                           .build();

                                                   serialHook.onInternalRewardedVideoLoadFailure(internalAd, "Load ad time out.", ADBoxErrorCodeEnum.LOAD_TIMEOUT);
                                               }
                                           });

                                           // deal the callback
                                           serialHook.bindManager(RewardedManager.this);
                                           serialHook.bindListner(listener);
                                           serialHook.bindTimer(timer);
                                           serialHook.setAlriTraChannel(alriTraChannel);
                                           serialHook.setUnitId(mConfig.getUnitId());
                                           serialHook.setSlotId(slotId);
                                           serialHook.setFloorPrice(String.valueOf(floorPrice));
                                           serialHook.setPriority(priority);
                                           serialHook.setFilterPriority(filterPriority);
                                           serialHook.setFilterId(filterId);
                                           serialHook.setConfigId(configId);
                                           serialHook.setSDK(rewarded);

                                           try {
                                               // The ADS_LOAD event is sent before the SDK call, so
                                               // every attempt is recorded even if the SDK throws.
                                               ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD,
                                                       reportBiLog().append("mark", "serial")
                                                               .append("slotId", slotId)
                                                               .append("provider", AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                                                               .append("priority", priority)
                                                               .append("sdkVersion", alriTraChannel.getSDKVersion())
                                                               .append("adapterVersion", alriTraChannel.getAdapterVersion())
                                                               .append("filterPriority", filterPriority)
                                                               .append("filterId", filterId)
                                                               .append("configId", configId));
                                               rewarded.rewardedVideoLoad(mActivity, mConfig, slotId, serialHook);
                                           } catch (Exception e) {
                                               SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo load catch exception >>  " + e.getMessage());
                                               // The timer is cancelled so this attempt does not
                                               // also report a timeout failure after the exception
                                               // has already moved the walk on.
                                               timer.cancelAdTimer();

                                               BIParams biParams = new BIParams.Builder()
                                                       .setPriority(priority)
                                                       .setSlotId(slotId)
                                                       .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                                                       .setSdk_version(alriTraChannel.getSDKVersion())
                                                       .setAdapter_version(alriTraChannel.getAdapterVersion())
                                                       .setErrMsg(e.getMessage())
                                                       .setErrCode(String.valueOf(ADBoxErrorCodeEnum.LOAD_REWARD_EXCEPTION))
                                                       .setFilterPriority(filterPriority)
                                                       .setFilterId(filterId)
                                                       .setConfigId(configId)
                                                       .build();
                                               throw new LayerException(biParams);
                                           }
                                       }
                                   }
                               }, new SerialSubscribeErrorConsumer(listener, mConfig.getUnitId(), new ReLoadListener() {
                        @Override
                        public boolean OnReloadBySerial(BIParams biParams) {
                            // Every provider failure is reported as its own ADS_LOAD_FAIL event
                            // before deciding where the walk goes next.
                            reportSingleAdLoadErrorEvent(biParams);

                            // The order is: next provider while mProviders has entries, otherwise
                            // the next layer while mLayers has entries, otherwise return false to
                            // end the walk.
                            if (mProviders.length() <= 0) {
                                if (mLayers.length() <= 0) {
                                    SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo loadAdBySerial OnReloadBySerial end");
                                    return false;
                                } else {
                                    SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo loadAdBySerial OnReloadBySerial next loadLayersBySerial");
                                    loadLayersBySerial();
                                    return true;
                                }
                            } else {
                                SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo loadAdBySerial OnReloadBySerial next");
                                loadAdBySerial();
                                return true;
                            }
                        }
                    }))
                    .dispose();
        } else {
            SDKLog.i("adbox current policyId: " + mConfig.getUnitId() + ", status: "
                    + StatusManager.getInstance().getPolicyIdStatus(mConfig.getUnitId()));
        }
    }

    /**
     * Affects only the networkName field of later show events.
     */
    public void setBiddingNetworkName(String biddingNetworkName) {
        this.biddingNetworkName = biddingNetworkName;
    }

    /**
     * adbox对外接口方法上传报数
     */
    @Override
    public void showAd() {
        // Runs on the UI thread. The marker is "serial" when loadParallel is 0 or the parallel
        // path holds nothing; for example, loadParallel 1 with topSuccess null and rewardStatus
        // empty still gives "serial". An ADS_SHOW event is always sent first, then either the show
        // or the failure reports.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String marker;
                if (loadParallel == 0 || (topSuccess == null && rewardStatus.isEmpty())) {
                    marker = "serial";
                } else {
                    marker = "parallel";
                }

                // When the stored ad cannot be shown, provider is reported as "UNKNOWN", followed
                // by SHOW_NO_LOAD if the unit is idle or NO_AD_SHOW otherwise, and finally a
                // playback-error callback to the app.
                if (canShow()) {
                    AdBoxAd serialSuccess = StatusManager.getInstance().getAdBoxAdMap(mConfig.getUnitId());
                    AlriTraChannel alriTraChannel = serialSuccess.getChannel();
                    SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo showAd >>  " + alriTraChannel);
                    ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW,
                            reportBiLog()
                                    .append("mark", marker)
                                    .append("provider", AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                                    .append("priority", priority)
                                    .append("sdkVersion", alriTraChannel.getSDKVersion())
                                    .append("adapterVersion", alriTraChannel.getAdapterVersion())
                                    .append("networkName", biddingNetworkName)
                                    .append("filterPriority", filterPriority)
                                    .append("filterId", filterId)
                                    .append("configId", configId)
                    );

                    // The choice uses the marker computed above, so the reported mark always
                    // matches the show path taken.
                    if ("serial".equals(marker)) {
                        // serial
                        showSerialAd(alriTraChannel);
                    } else {
                        // parallel
                        showParallelAd();
                    }
                } else {
                    SDKLog.i("adbox rewardedVideo can not show, policyId: " + mConfig.getUnitId() + ", status: "
                            + StatusManager.getInstance().getPolicyIdStatus(mConfig.getUnitId()));
                    ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW,
                            reportBiLog()
                                    .append("mark", marker)
                                    .append("provider", "UNKNOWN")
                                    .append("priority", priority)
                                    .append("networkName", biddingNetworkName)
                                    .append("filterPriority", filterPriority)
                                    .append("filterId", filterId)
                                    .append("configId", configId)
                    );

                    if (StatusManager.getInstance().isPolicyIdIdle(mConfig.getUnitId())) {
                        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_FAIL,
                                reportBiLog()
                                        .append("mark", marker)
                                        .append("errCode", String.valueOf(ADBoxErrorCodeEnum.SHOW_NO_LOAD))
                                        .append("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(),
                                                "Show ad but not load."))
                                        .append("priority", priority)
                                        .append("networkName", "UNKNOWN")
                                        .append("filterPriority", filterPriority)
                                        .append("filterId", filterId)
                                        .append("configId", configId)
                        );
                    } else {
                        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_FAIL,
                                reportBiLog()
                                        .append("mark", marker)
                                        .append("errCode", String.valueOf(ADBoxErrorCodeEnum.NO_AD_SHOW))
                                        .append("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(),
                                                "No ad but call ShowAd() method."))
                                        .append("priority", priority)
                                        .append("networkName", "UNKNOWN")
                                        .append("filterPriority", filterPriority)
                                        .append("filterId", filterId)
                                        .append("configId", configId)
                        );
                    }
                    listener.onRewardedVideoPlaybackError();
                }
            }
        });
    }

    /**
     * If the channel has no SDK in rewardMap, nothing is shown and no callback or event follows.
     */
    private void showSerialAd(AlriTraChannel alriTraChannel) {
        final SdkRewarded rewarded = rewardMap.get(alriTraChannel.getChannel());
        if (rewarded != null) {
            // The stored ad is cleared before showing, so a second showAd fails canShow instead of
            // showing the same ad twice.
            StatusManager.getInstance().setAdBoxAdMap(mConfig.getUnitId(), null);

            SDKLog.i(mConfig.getUnitId() + " -> ============ adbox rewardedVideo SERIAL showAd >>  " + alriTraChannel.getChannel());
            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.SHOWING);
            ADBoxTimer timer = new ADBoxTimer();
            // If the status is still SHOWING after ADBOX_TIMEOUT_SHOW, it falls back to NONE and
            // the showing slot is forgotten, so the unit cannot stay stuck in SHOWING.
            timer.createAdTimer(ADBoxConstant.ADBOX_TIMEOUT_SHOW, new ADBoxTimerListener() {
                @Override
                public void onTimeOut() {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo reset status from showing");
                    if (StatusManager.getInstance().isPolicyIdShowing(mConfig.getUnitId())) {
                        StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                        StatusManager.getInstance().setShowSlotIdMap(mConfig.getUnitId(), null);
                    }
                }
            });
            // Stored in StatusManager so the timeout can be cancelled through cancelShowTimeout
            // for this unit.
            StatusManager.getInstance().setShowTimeout(mConfig.getUnitId(), timer);

            try {
                rewarded.rewardedVideoShow();
            } catch (Exception e) {
                SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo show catch exception: " + e.getMessage());

                // On a show exception the timeout and showing slot are cleared and the status is
                // restored: an in-show loaded or loading state is kept, anything else becomes
                // NONE.
                StatusManager.getInstance().cancelShowTimeout(mConfig.getUnitId());
                StatusManager.getInstance().setShowSlotIdMap(mConfig.getUnitId(), null);

                if (StatusManager.getInstance().isPolicyIdLoadedInShow(mConfig.getUnitId())) {
                    StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.LOADED_IN_SHOW);
                } else if (StatusManager.getInstance().isPolicyIdLoadingInShow(mConfig.getUnitId())) {
                    StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.LOADING_IN_SHOW);
                } else {
                    StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                }

                ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_FAIL,
                        reportBiLog()
                                .append("mark", "serial")
                                .append("errCode", String.valueOf(ADBoxErrorCodeEnum.SHOW_REWARD_EXCEPTION))
                                .append("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), e.getMessage()))
                                .append("provider", AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                                .append("priority", priority)
                                .append("sdkVersion", alriTraChannel.getSDKVersion())
                                .append("adapterVersion", alriTraChannel.getAdapterVersion())
                                .append("networkName", biddingNetworkName)
                                .append("filterPriority", filterPriority)
                                .append("filterId", filterId)
                                .append("configId", configId)
                );
                listener.onRewardedVideoPlaybackError();
            }
        }
    }

    /**
     * The map is serialised to a JSON object string with Gson; an empty map gives "{}".
     */
    public void setExtraRewardInfo(Map<String, String> extraRewardInfo) {
        this.extraRewardInfo = new Gson().toJson(extraRewardInfo);
        SDKLog.i("adbox rewardedVideo setExtraRewardInfo------->>>" + this.extraRewardInfo);
    }

    /**
     * Stores the string as given, with no serialisation, in the same static field.
     */
    public void setExtraRewardInfo(String extraRewardInfo) {
        this.extraRewardInfo = extraRewardInfo;
    }

    public String getExtraRewardInfo() {
        return this.extraRewardInfo;
    }

    /**
     * A failed load started during a show returns to SHOWING; any other failed load returns to
     * NONE, which lets canLoad accept the next loadAd.
     */
    private void resetStatus() {
        if (StatusManager.getInstance().isPolicyIdLoadingInShow(mConfig.getUnitId())) {
            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.SHOWING);
        } else {
            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
        }
    }

    /**
     * Base event builder for this unit, taken from the AdManager overload that accepts a unit id.
     */
    private ParamsBuilder reportBiLog() {
        return reportBiLog(mConfig.getUnitId());
    }

    /**
     * The message is tagged with the unit's status via addStatusTag. repeatTimes is "" for config
     * failures, "-1" for failed foreground loads, and the frequency count for repeated calls made
     * while loading.
     */
    private void reportAdLoadErrorEvent(String errMsg,
                                        int errCode, String event, String repeatTimes) {
        ReportBIEvent.Builder().track(event,
                reportBiLog()
                        .append("errCode", String.valueOf(errCode))
                        .append("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), errMsg))
                        // 重复次数
                        .append("repeatTimes", repeatTimes)
                        .append("filterPriority", filterPriority)
                        .append("filterId", filterId)
                        .append("configId", configId)
        );
    }

    /**
     * All fields come from the BIParams carried by the LayerException, so a field the builder did
     * not set is reported as whatever its getter returns.
     */
    private void reportSingleAdLoadErrorEvent(BIParams biParams) {
        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL,
                reportBiLog().append("mark", "serial")
                        .append("slotId", biParams.getSlotId())
                        .append("provider", biParams.getProvider())
                        .append("errCode", biParams.getErrCode())
                        .append("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), biParams.getErrMsg()))
                        .append("priority", biParams.getPriority())
                        .append("sdkVersion", biParams.getSdk_version())
                        .append("adapterVersion", biParams.getAdapter_version())
                        .append("filterPriority", biParams.getFilterPriority())
                        .append("filterId", biParams.getFilterId())
                        .append("configId", biParams.getConfigId())
        );
    }

    /**
     * Sends a reward notice to the reward endpoint; an empty or null rewardInfo sends nothing. The
     * response is only logged, and failures are not retried.
     */
    public void notifyServerShowReward(final String rewardInfo) {
        try {
            JSONObject obj = new JSONObject();

            if (!TextUtils.isEmpty(rewardInfo)) {
                obj.put("uuid", EasyHttpManager.newInstance().getLocalUUID());
                obj.put("adid", AdboxManager.getInstance().getAdid());
                obj.put("userId", AdboxManager.getInstance().getUserId());
                // ctime is in whole seconds; for example, 12345678 ms becomes 12345.
                obj.put("ctime", System.currentTimeMillis() / 1000);
                obj.put("rewardInfo", rewardInfo);
            } else {
                SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo no more notify server show reward");
                return;
            }
            SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo notify server show reward: " + obj);

            ((PostRequest) EasyHttpManager.newInstance().post("/api/adbox/1.8/reward").upJson(obj.toString()))
                    .execute(new CallBack<String>() {
                @Override
                public void onStart() {
                    SDKLog.i(mConfig.getUnitId() + " -> ============ adbox rewardedVideo notify server get reward onStart");
                }

                @Override
                public void onCompleted() {
                    SDKLog.i(mConfig.getUnitId() + " -> ============ adbox rewardedVideo notify server get reward onCompleted");
                }

                @Override
                public void onSuccess(String response) {
                    SDKLog.i(mConfig.getUnitId() + " -> ============ adbox rewardedVideo notify server get reward onSuccess: " + response);
                }

                @Override
                public void onError(HulkException e) {
                    SDKLog.i(mConfig.getUnitId() + " -> ============ adbox rewardedVideo notify server get reward onError: " + e.getMessage());
                }
            });
        } catch (Exception e) {
            SDKLog.i(mConfig.getUnitId() + " -> adbox rewardedVideo notify server show reward exception");
            e.printStackTrace();
        }
    }

    /* 并行逻辑 */

    private void loadAdByParallel() {
        // Walks provider indexes 0 to length-1. getJSONObject throws for an entry that is not an
        // object, and the filter drops null results.
        Flowable.range(0, mProviders.length())
                .map(new Function<Integer, JSONObject>() {
                    @Override
                    public JSONObject apply(Integer integer) throws Exception {
                        return mProviders.getJSONObject(integer);
                    }
                })
                .filter(new Predicate<JSONObject>() {
                    @Override
                    public boolean test(JSONObject jsonObject) throws Exception {
                        if (null != jsonObject) {
                            return true;
                        }
                        return false;
                    }
                })
                .subscribe(new Consumer<JSONObject>() {

                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        final String slotId = jsonObject.getJSONObject("params").optString("slotId");
                        final AlriTraChannel alriTraChannel = AdboxManager.getInstance().getChannelByProvider(jsonObject.optString("provider"));
                        SdkRewarded rewarded = rewardMap.get(alriTraChannel.getChannel());

                        // A channel already in rewardStatus is handled like a channel with no SDK
                        // and counted as failed.
                        if (rewarded != null && !rewardStatus.contains(alriTraChannel)) {
                            SDKLog.i("\r\n");
                            SDKLog.i("============begin load reward============");
                            SDKLog.i("============" + alriTraChannel.getChannel() + "\n");
                            SDKLog.i("============begin end reward============");
                            SDKLog.i("\r\n");
                            // Each provider gets its own hook carrying its slot id and channel,
                            // forwarding to the app listener.
                            final ParallelHook parallelHook = new ParallelHook(slotId);
                            parallelHook.setAlriTraChannel(alriTraChannel);
                            parallelHook.bindListner(listener);
                        } else {
                            SDKLog.i("adbox rewardedVideo no corresponding sdk found >>  " + alriTraChannel.getChannel());
                            // Example: with 3 providers and 3 misses, 3 - 3 = 0 and the failure
                            // goes to the listener once.
                            failedSDKCount += 1;
                            if ((mProviders.length() - failedSDKCount) == 0) {
                                listener.onRewardedVideoLoadFailure("No corresponding sdk found, please check config.", ADBoxErrorCodeEnum.LOAD_SDK_CONFIG);
                            }
                        }
                    }
                })
                .dispose();
    }

    /**
     * Returns the channel that was shown, or null when nothing was available; showAd ignores the
     * return value.
     */
    private AlriTraChannel showParallelAd() {
        AlriTraChannel alriTraChannel = null;
        // The top provider is preferred; otherwise the oldest non-top success is shown. The flags
        // are cleared before the SDK call so the next parallel round starts fresh.
        if (topSuccess != null) {
            SdkRewarded rewarded = rewardMap.get(topSuccess.getChannel());
            if (rewarded != null) {
                alriTraChannel = topSuccess;
                SDKLog.i("adbox rewardedVideo PARALLEL top showAd >>  " + alriTraChannel.getChannel());

                hasCallback = false;
                topSuccess = null;
                topCallback = false;
                rewarded.rewardedVideoShow();
            }
        } else if (rewardStatus.size() > 0) {
            AlriTraChannel channel = rewardStatus.get(0);
            if (channel != null) {
                SdkRewarded rewarded = rewardMap.get(channel.getChannel());
                if (rewarded != null) {
                    alriTraChannel = channel;
                    SDKLog.i("adbox rewardedVideo PARALLEL showAd >>  " + alriTraChannel.getChannel());

                    hasCallback = false;
                    topSuccess = null;
                    topCallback = false;
                    rewarded.rewardedVideoShow();
                    // The entry is removed only after rewardedVideoShow returns, so an exception
                    // from the SDK leaves it in the list.
                    rewardStatus.remove(0);
                }
            }
        }
        return alriTraChannel;
    }

    /**
     * Per-provider listener for the parallel path. It counts results down via parallelCount and
     * forwards at most one load result per round to the app listener, preferring the top provider.
     * It also passes playback events through, and after a completed video is closed it notifies
     * the reward endpoint.
     */
    private class ParallelHook extends RewardedVideosListener {
        private AlriTraChannel alriTraChannel;

        private String slotId;
        private RewardedVideosListener rebackListener;
        /**
         * Set on completion and consumed on close, so the server is notified at most once per
         * completed video.
         */
        private boolean videoCompleteTag = false;

        private ParallelHook(String slotId) {
            this.slotId = slotId;
        }

        private void setAlriTraChannel(AlriTraChannel alriTraChannel) {
            this.alriTraChannel = alriTraChannel;
        }

        private void bindListner(RewardedVideosListener listerer) {
            this.rebackListener = listerer;
        }

        @Override
        public void onRewardedVideoLoadSuccess() {
            // Example with A (top), B and C: if A fails first and B then succeeds, B joins
            // rewardStatus and success is reported at once, without waiting for C. If B succeeds
            // before A reports, nothing is sent until A succeeds (immediate success) or until the
            // last result arrives.
            parallelCount--;
            SDKLog.i("adbox rewardedVideo load success >>  " + alriTraChannel.getChannel() + ", " + AdboxManager.getInstance().formatProviderByJSONObject(levelTop).getProvider());

            //判断当前channel是否是levelTop
            AlriTraChannel topSlot;
            // Top-ness is decided by comparing channel names, so any provider on the same channel
            // as levelTop counts as the top one.
            topSlot = AdboxManager.getInstance().getChannelByProvider(AdboxManager.getInstance().formatProviderByJSONObject(levelTop).getProvider());
            if (alriTraChannel.getChannel().equals(topSlot.getChannel())) {
                SDKLog.i("adbox rewardedVideo level top load success >>>" + alriTraChannel.getChannel());
                rebackListener.onRewardedVideoLoadSuccess();
                topCallback = true;
                topSuccess = alriTraChannel;
                hasCallback = true;
            } else if (!alriTraChannel.getChannel().equals(topSlot.getChannel()) && !rewardStatus.contains(alriTraChannel)) {
                // Added at most once per channel, so a repeated success from the same channel does
                // not create a second show entry.
                rewardStatus.add(alriTraChannel);
            }

            SDKLog.i("adbox rewardedVideo load success >>  " + topCallback + ", " + rewardStatus.size() + "， " + hasCallback);
            // Top already finished and at least one other provider is ready: report success now,
            // once.
            if (topCallback && rewardStatus.size() > 0 && !hasCallback) {
                rebackListener.onRewardedVideoLoadSuccess();
                hasCallback = true;
            }

            // Once every provider has reported, any ready non-top channel yields a single success
            // if none was sent yet.
            if (parallelCount <= 0) {
                if (rewardStatus.size() > 0 && !hasCallback) {
                    rebackListener.onRewardedVideoLoadSuccess();
                    hasCallback = true;
                }
            }
        }

        @Override
        public void onRewardedVideoLoadFailure(String errorMessage, int errorCode) {
            SDKLog.i("adbox rewardedVideo load failed >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);

            SDKLog.i("adbox rewardedVideo load failed >>  " + errorMessage + ", code:" + errorCode);

            // The top provider's failure marks the top as finished, unless the app has already
            // been answered this round.
            parallelCount--;
            AlriTraChannel topSlot;
            topSlot = AdboxManager.getInstance().getChannelByProvider(AdboxManager.getInstance().formatProviderByJSONObject(levelTop).getProvider());
            if (alriTraChannel.getChannel().equals(topSlot.getChannel()) && !hasCallback) {
                SDKLog.i("adbox rewardedVideo leveltop load failed >>  ");
                topCallback = true;
            }

            // After the last result with no answer yet: success if any non-top channel loaded,
            // otherwise this last provider's error. For example, if A and B both fail, B's message
            // and code go to the app.
            if (parallelCount <= 0) {
                if (!hasCallback) {
                    if (rewardStatus.size() > 0) {
                        rebackListener.onRewardedVideoLoadSuccess();
                    } else {
                        rebackListener.onRewardedVideoLoadFailure(errorMessage, errorCode);
                    }
                    hasCallback = true;
                }
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            super.onRewardedVideoStarted();
            SDKLog.i("adbox rewardedVideo play start >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
            // AdCache 上报展现
            AdboxManager.getInstance().getAdCache().addCount(alriTraChannel.getChannel(), PlayCache.AdType.REWARD);

            // The channel's REWARD play count in AdCache has already been incremented at this
            // point.
            rebackListener.onRewardedVideoStarted();
        }

        @Override
        public void onRewardedVideoPlaybackError() {
            super.onRewardedVideoPlaybackError();
            SDKLog.i("adbox rewardedVideo play error >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);

            rebackListener.onRewardedVideoPlaybackError();
        }

        @Override
        public void onRewardedVideoClicked() {
            super.onRewardedVideoClicked();
            SDKLog.i("adbox rewardedVideo click >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);

            rebackListener.onRewardedVideoClicked();
        }

        @Override
        public void onRewardedVideoClosed() {
            // Close is forwarded before the server notice; the shared extraRewardInfo is cleared
            // afterwards, so a second close does not resend it.
            super.onRewardedVideoClosed();
            SDKLog.i("adbox rewardedVideo close >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);

            rebackListener.onRewardedVideoClosed();
            if (videoCompleteTag) {
                notifyServerShowReward(extraRewardInfo);
                videoCompleteTag = false;
                extraRewardInfo = null;
            }
        }

        @Override
        public void onRewardedVideoCompleted(String rewardInfo) {
            super.onRewardedVideoCompleted(rewardInfo);
            SDKLog.i("adbox rewardedVideo play end >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);

            // Completion drops the channel from the ready list and clears both flags, so the next
            // parallel round can report again.
            rewardStatus.remove(alriTraChannel);
            topCallback = false;
            hasCallback = false;
            // The app receives the stored extraRewardInfo, not the rewardInfo argument the SDK
            // passed in.
            rebackListener.onRewardedVideoCompleted(extraRewardInfo);
            videoCompleteTag = true;
        }
    }
}
