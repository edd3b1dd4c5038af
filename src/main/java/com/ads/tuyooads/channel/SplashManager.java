/*
 * Keeps one shared SplashManager that turns the splash strategy JSON into a single load call on a
 * third-party splash SDK. createAdView must run first: it stores the Activity, maps each
 * successfully initialised channel to its SdkSplash and caches the strategy JSON. setADListener
 * must also run before loading, because every error path ends in listener.onError. loadAd uses
 * only the first layer and its first provider, and it coordinates with StatusManager through the
 * per-policyId status. On the UI thread it hands the listener, channel, priority, slotId and floor
 * price to a SerialSplashListener and starts the SDK load. Each failure reports two BI events and
 * calls the listener.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.error.ADBoxErrorCodeEnum;
import com.ads.tuyooads.listener.SerialSplashListener;
import com.ads.tuyooads.listener.SplashListener;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.sdk.SdkSplash;
import com.ads.tuyooads.sdk.SplashSdks;
import com.ads.tuyooads.utils.ADBoxConstant;
import com.ads.tuyooads.utils.SDKLog;
import com.calrivik.log.builder.ParamsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashManager extends AdManager<SplashListener> {

    private AdConfig mConfig;
    /**
     * Reassigned only after a provider entry is found, so a run that fails earlier still reports
     * the channel of the previous load.
     */
    private AlriTraChannel alriTraChannel; // 当前层级sdk
    private String slotId; // 各三方积木块广告位id

    /**
     * Priority, slotId and the filter and config fields are overwritten on each loadAd and then
     * read again by the posted Runnable and by the error reports.
     */
    private String priority = ""; // 当前层级优先级
    private JSONObject splashJSONObject;
    private SplashListener listener;
    private ArrayList<AlriTraChannel> splashList = new ArrayList<>();
    /**
     * Keyed by channel name. createAdView adds entries but never clears this map, so channels
     * mapped by an earlier call stay available.
     */
    private Map<String, SdkSplash> splashMap = new HashMap<>();

    private String filterPriority = ""; // 二阶段filter修改到策略优先级
    private String filterId = ""; // 二阶段filter命中策略id

    private String configId = ""; // 此次adx请求参数


    private SplashManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and only once, on the first getInstance
     * call.
     */
    private static class Holder {
        private static final SplashManager instance = new SplashManager();
    }

    public static SplashManager getInstance() {
        return Holder.instance;
    }

    @Override
    public void createAdView(Activity mActivity) {
        this.mActivity = mActivity;
        // The list is cleared before InitQueue fills it, so channels from a previous call are not
        // counted twice.
        splashList.clear();
        InitQueue.getInstance().getSuccessQueue(splashList);
        for (AlriTraChannel item : splashList) {
            // A channel whose SDK has no SdkSplash implementation is logged and skipped. Loading
            // that channel later ends in the LOAD_NO_SDK error.
            SdkSplash sdk = SplashSdks.get().getSDK(item.getChannel());
            if (sdk != null) {
                splashMap.put(item.getChannel(), sdk);
            } else {
                SDKLog.i("SplashManager createAdView don't find sdk channel ==> " + item.getChannel());
            }
        }
        splashJSONObject = AdboxManager.getInstance().getSplashJSONObject();
        SDKLog.i("SplashManager createAdView splashJSONObject ==> " + splashJSONObject);
    }

    @Override
    public void setADListener(SplashListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true when the policyId has no status yet, or its status is NONE or SHOWING. A
     * LOADING or LOADED policyId is refused, which stops duplicate loads.
     */
    public boolean canLoad(String policyId) {
        SDKLog.i("adbox current policyId: " + policyId + ", status: " + StatusManager.getInstance().getPolicyIdStatus(policyId));
        return StatusManager.getInstance().isPolicyIdCanLoad(policyId);
    }

    @Override
    public void loadAd(AdConfig config) {
        mConfig = config;
        // 当前policyID可以load广告
        if (canLoad(mConfig.getUnitId())) {
            // 获取策略层级
            try {
                JSONArray layers = splashJSONObject.optJSONArray("layers");
                if (layers != null && layers.length() > 0) {
                    // Only index 0 of layers, and later of providers, is ever read. The layer and
                    // provider null checks return before the status is changed, so the status
                    // stays as it was.
                    JSONObject layer = layers.optJSONObject(0);// 使用第一层的配置
                    if (layer == null) {
                        SDKLog.i(mConfig.getUnitId() + " -> adbox splash no Providers in layers");
                        reportAdLoadErrorEvent("load ad in layers: Providers is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS);
                        return;
                    }

                    JSONArray providers = layer.optJSONArray("providers");
                    // If the layer has no "priority", the value falls back to
                    // ADBOX_DEFAULT_PRIORITY and is kept as a string for logging and BI.
                    priority = String.valueOf(layer.optInt("priority", ADBoxConstant.ADBOX_DEFAULT_PRIORITY)); //优先级
                    if (providers != null && providers.length() > 0) {
                        // 使用第一个provider
                        JSONObject provider = providers.optJSONObject(0);
                        if (provider == null) {
                            SDKLog.i(mConfig.getUnitId() + " -> adbox splash no provider in Providers");
                            reportAdLoadErrorEvent("load ad in Providers: Provider is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDER);
                            return;
                        }

                        // 修改为loading中
                        StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.LOADING);

                        JSONObject params = provider.optJSONObject("params");
                        if (params == null) {
                            // With no "params" object, the empty object makes slotId the empty
                            // string instead of throwing.
                            params = new JSONObject();
                        }

                        // 取出当前命中策略对应的filterPriority和filterId
                        filterPriority = splashJSONObject.optString("filterPriority");
                        filterId = splashJSONObject.optString("filterId");
                        configId = splashJSONObject.optString("configId");

                        // 取当前层级对应的广告代码位id
                        slotId = params.optString("slotId");
                        // The provider name from the config is mapped to a channel. A null result
                        // means the config names a provider that AdboxManager does not know.
                        alriTraChannel = AdboxManager.getInstance().getChannelByProvider(provider.optString("provider"));
                        // The floor price is a local, so the Runnable captures this call's value.
                        // It is passed on as text, for example "0.5".
                        final Double floorPrice = provider.optDouble("floorPrice", ADBoxConstant.ADBOX_DEFAULT_FLOORPRICE);
                        if (alriTraChannel != null) {
                            SdkSplash sdkSplash = splashMap.get(alriTraChannel.getChannel());
                            if (sdkSplash != null) {
                                SDKLog.i("\r\n");
                                SDKLog.i(mConfig.getUnitId() + " -> ============ begin load splash ============");
                                SDKLog.i("============ " + alriTraChannel.getChannel() + ",  policyId: " + mConfig.getUnitId()
                                        + ",  slotId: " + slotId + ",  slot name: " + provider.optString("name") + ",  priority:" + priority + "\n");
                                SDKLog.i(mConfig.getUnitId() + " -> ============ begin end splash ============");
                                SDKLog.i("\r\n");
                                // The SDK load is posted to the UI thread. The Runnable reads
                                // priority, slotId, alriTraChannel and mConfig from the fields
                                // when it runs, not when it is posted.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 调用层级sdk load接口
                                        SerialSplashListener mListener = new SerialSplashListener();
                                        mListener.bindListner(listener);
                                        mListener.bindManager(SplashManager.this);
                                        mListener.setAlriTraChannel(alriTraChannel);
                                        mListener.setUnitId(mConfig.getUnitId());
                                        mListener.setPriority(priority);
                                        mListener.setSlotId(slotId);
                                        mListener.setFloorPrice(String.valueOf(floorPrice));
                                        mListener.setSDK(sdkSplash);

                                        // The load BI event is tracked before splashLoad, so it is
                                        // recorded even when the SDK call then throws.
                                        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD,
                                                reportBiLog().append("slotId", slotId).append("provider", AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                                                        .append("priority", priority).append("sdkVersion", alriTraChannel.getSDKVersion())
                                                        .append("adapterVersion", alriTraChannel.getAdapterVersion())
                                                        .append("filterPriority", filterPriority).append("filterId", filterId)
                                                        .append("configId", configId));

                                        // Only exceptions thrown synchronously by splashLoad are
                                        // caught here. Later results reach the caller through the
                                        // SerialSplashListener.
                                        try {
                                            sdkSplash.splashLoad(mActivity, mConfig, slotId, mListener);
                                        } catch (Exception e) {
                                            SDKLog.i(mConfig.getUnitId() + " -> adbox splash load catch exception >>  " + e.getMessage());
                                            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                                            reportAdLoadErrorEvent(e.getMessage(), ADBoxErrorCodeEnum.LOAD_SPLASH_EXCEPTION);
                                        }
                                    }
                                });
                            } else {
                                SDKLog.i(mConfig.getUnitId() + " -> adbox splash sdk not init >>  " + alriTraChannel.getChannel());
                                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                                reportAdLoadErrorEvent("Loaded an uninitialized ad.", ADBoxErrorCodeEnum.LOAD_NO_SDK);
                            }
                        } else {
                            SDKLog.i(mConfig.getUnitId() + " -> adbox splash no corresponding sdk found >>  " + AdboxManager.getInstance().getProviderByChannel(alriTraChannel));
                            StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                            reportAdLoadErrorEvent("No corresponding sdk found, please check config.", ADBoxErrorCodeEnum.LOAD_SDK_CONFIG);
                        }
                    } else {
                        SDKLog.i(mConfig.getUnitId() + " -> adbox splash no corresponding sdk found, please check config.");
                        // No providers in the first layer: the status was never set to LOADING, so
                        // it is not reset here.
                        reportAdLoadErrorEvent("No corresponding sdk found, please check config.", ADBoxErrorCodeEnum.LOAD_SDK_CONFIG);
                    }
                } else {
                    SDKLog.i(mConfig.getUnitId() + " -> adbox splash no layers");
                    reportAdLoadErrorEvent("load ad in layers: Providers is null", ADBoxErrorCodeEnum.LOAD_NO_PROVIDERS);
                }
            } catch (Exception e) {
                SDKLog.i(mConfig.getUnitId() + " -> adbox splash load exception >>  " +  AdboxManager.getInstance().getProviderByChannel(alriTraChannel) + ", error message: " + e.getMessage());
                StatusManager.getInstance().setPolicyIdStatus(mConfig.getUnitId(), StatusManager.PolicyIdStatus.NONE);
                reportAdLoadErrorEvent(e.getMessage(), 100000);
                e.printStackTrace();
            }
        } else {
            SDKLog.i(mConfig.getUnitId() + " -> adbox splash is loading >>  policyId: " + mConfig.getUnitId());
            reportAdLoadErrorEvent("Don't call load method again while policyId is loading.", ADBoxErrorCodeEnum.LOAD_POLICYID);
        }
    }

    @Override
    public void showAd() {
        // Showing is left entirely to AdManager.
        super.showAd();
    }


    /******************************************************************** 打点数据 **********************************************************************/

    /**
     * 打点数据
     */
    private ParamsBuilder reportBiLog() {//当前adx请求返回的policyId来处理
        // Tags BI data with the unit id of the config passed to the latest loadAd, so it needs
        // loadAd to have set mConfig.
        return reportBiLog(mConfig.getUnitId());
    }

    /**
     * 加载异常，直接回调到SplashListener，onError(message)
     *
     * @param message     错误信息
     * @param errorCode   异常code
     */
    private void reportAdLoadErrorEvent(String message, int errorCode) {
        // Builds the onError prefix. For example, channel "x", unit id "1001" and message "m" give
        // "x::1001::m". With no channel yet, this gives "1001::m".
        String policyId = "";
        if (alriTraChannel != null) {
            policyId = alriTraChannel.getChannel() + "::";
        }
        String sdkVersion = alriTraChannel != null ? alriTraChannel.getSDKVersion() : "";
        String adapterVersion = alriTraChannel != null ? alriTraChannel.getAdapterVersion() : "";
        // Two events go out: a detailed load-fail event with slot, provider and versions, and a
        // shorter status-fail event. Both carry the message tagged with the current policyId
        // status.
        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL,
                reportBiLog().append("slotId", slotId).append("provider", AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                        .append("errCode", String.valueOf(errorCode)).append("errMsg", StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), message))
                        .append("sdkVersion", sdkVersion).append("adapterVersion", adapterVersion)
                        .append("priority", priority).append("filterPriority", filterPriority).append("filterId", filterId)
                        .append("configId", configId));

        //打点数据
        ReportBIEvent.Builder().track(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL,
                reportBiLog().append("errCode", String.valueOf(errorCode)).append("errMsg",
                        StatusManager.getInstance().addStatusTag(mConfig.getUnitId(), message)).append("filterPriority", filterPriority)
                        .append("filterId", filterId)
                        .append("configId", configId));

        // Runs last and without a null check, so setADListener must have been called before any
        // load error.
        listener.onError(policyId + mConfig.getUnitId() + "::" + message, errorCode);
    }
}
