/*
 * Handles one ad source's interstitial callbacks while interstitials are loaded one source at a
 * time. It checks load results against a shared timer, keeps per-unit state in StatusManager keyed
 * by unitId, reports each event to BI and then forwards it to the outer InterstitialListener. On a
 * failed load it asks the InterstitialManager for the next step: the next provider, then layered
 * loading, and finally a no-fill failure. The bind and set methods must run before any callback
 * arrives, because the callbacks use the timer, channel, manager and outer listener without null
 * checks.
 */
package com.ads.tuyooads.listener;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.cache.KVCache.PlayCache;
import com.ads.tuyooads.channel.InterstitialManager;
import com.ads.tuyooads.channel.StatusManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.error.ADBoxErrorCodeEnum;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.SdkInterstitial;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.SDKLog;

import java.util.Map;

public class SerialInterstitialListener extends InternalInterstitialListener {

    /**
     * Channel of the source this listener serves; used for log lines, the BI provider lookup, SDK
     * and adapter versions, and the per-channel play count.
     */
    private AlriTraChannel alriTraChannel;
    /**
     * Shared load timer; once its timeout flag is set, load callbacks only log and change no
     * state.
     */
    private ADBoxTimer adBoxTimer;
    /**
     * Manager that decides what loads next after a failure, and whose config holds the bidding
     * tokens.
     */
    private InterstitialManager manager;
    /**
     * Outer listener that receives every result this class passes on.
     */
    private InterstitialListener rebackListener;
    /**
     * Only copied into BI parameters; none of these strings affects control flow.
     */
    private String priority;
    private String slotId;
    private String floorPrice;
    /**
     * Loaded SDK object; on success it is wrapped into the stored AdBoxAd.
     */
    private SdkInterstitial sdkInterstitial;

    /**
     * Key for every StatusManager read and write, prefixed to log lines and reported as policyId.
     */
    private String unitId;

    private String filterPriority;
    private String filterId;

    private String configId;

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void bindListner(InterstitialListener listener) {
        // Every callback calls this listener with no null check, so it must be bound before
        // loading starts.
        this.rebackListener = listener;
    }

    /**
     * 设置timer
     *
     * @param timer
     */
    public void bindTimer(ADBoxTimer timer) {
        // Load success and failure both read this timer, so a missing timer fails on the first
        // load callback.
        this.adBoxTimer = timer;
    }

    /**
     * 设置manager
     *
     * @param manager
     */
    public void bindManager(InterstitialManager manager) {
        // Used by both load callbacks to reset layers, clear tokens or continue the serial load.
        this.manager = manager;
    }

    public void setAlriTraChannel(AlriTraChannel channel) {
        this.alriTraChannel = channel;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setFilterPriority(String filterPriority) {
        this.filterPriority = filterPriority;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
    }

    /**
     * On success this object is cast to AdSdk, so it must implement that type as well or the cast
     * throws.
     */
    public void setSDK(SdkInterstitial sdkInterstitial) {
        this.sdkInterstitial = sdkInterstitial;
    }

    @Override
    public void onInternalInterstitialLoadSuccess(InternalAd internalAd) {
        // A missing ad is replaced by an empty one so that later getNetworkName calls have an
        // object to read from.
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }

        InternalAd finalInternalAd = internalAd;

        // Acts only if the timer has not fired yet, and cancels it so a timeout cannot follow a
        // success; a success that arrives after the timeout is only logged and the ad is not
        // stored.
        if (!adBoxTimer.getTimeoutStatus()) {
            adBoxTimer.cancelAdTimer();

            SDKLog.i(unitId + " -> ============ adbox interstitial load success >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);

            // Marking the unit LOADED and storing the ad below are what later make
            // onInternalInterstitialLoadFailure ignore late failures for this unit.
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.LOADED);

            BIParams biParams = new BIParams.Builder().setSlotId(slotId).setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                    .setPriority(priority).setErrMsg("").setErrCode("").setRepeatTimes("")
                    .setNetworkName(finalInternalAd.getNetworkName()).setSdk_version(alriTraChannel.getSDKVersion()).setAdapter_version(alriTraChannel.getAdapterVersion())
                    .setFilterPriority(filterPriority).setFilterId(filterId).setConfigId(configId).build();

            /**
             * 广告加载成功时上送加载请求成功
             * **/
            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_SUCCESS, biParams);
            // Both the request-success event and the overall load-status event are sent with the
            // same parameters.
            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_SUCCESS, biParams);

            // Bundles channel, slot, SDK object and floor price into the ad that the outer
            // listener receives and StatusManager keeps under unitId.
            AdBoxAd adBoxAd = new AdBoxAd.Builder().withChannel(alriTraChannel).withSoltId(slotId).withSDK((AdSdk) sdkInterstitial).withFloorPrice(floorPrice).build();
            StatusManager.getInstance().setAdBoxAdMap(unitId, adBoxAd);

            // 重置层数
            manager.resetLayers();

            // 记录加载成功的网络名称
            manager.setBiddingNetworkName(finalInternalAd.getNetworkName());

            // Both overloads are called, the no-argument one first, so listeners implementing
            // either form are notified.
            rebackListener.onInterstitialLoaded();
            rebackListener.onInterstitialLoaded(adBoxAd);
        } else {
            SDKLog.i(unitId + " -> adbox interstitial load time out >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
        }
    }

    @Override
    public void onInternalInterstitialLoadFailure(InternalAd internalAd, String error, int errorCode) {
        // 如果已经处于加载成功状态，则不回调失败回调
        if (StatusManager.getInstance().isPolicyIdCanShow(unitId) && StatusManager.getInstance().getAdBoxAdMap(unitId) != null) {
            SDKLog.i(unitId + " -> ============ adbox interstitial already load success >>  " + alriTraChannel.getChannel()
                    + ", slotId:" + slotId + ", status: " + StatusManager.getInstance().getPolicyIdStatus(unitId));
            return;
        }

        // Same empty-ad fallback as on success, so the network name lookups below have an object.
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }

        SDKLog.i(unitId + " -> adbox interstitial adBoxTimer: " + adBoxTimer + ", TimeoutStatus: " + adBoxTimer.getTimeoutStatus());
        // Late failures after the timeout are dropped, just like late successes; otherwise the
        // timer is cancelled before the next source is tried.
        if (!adBoxTimer.getTimeoutStatus()) {
            adBoxTimer.cancelAdTimer();

            /** {@link alriTraChannel}  顺出首填方式下，该参数表示加载的渠道 */
            SDKLog.i(unitId + " -> ============ adbox interstitial load failed >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);

            SDKLog.i(unitId + " -> ============ adbox interstitial load failed >>  " + error + ", code:" + errorCode);

            // 清除该slot的bidding token
            Map<String, String> biddingTokenMap = manager.getConfig().getBiddingTokenMap();
            if (biddingTokenMap != null) {
                biddingTokenMap.put(slotId, null);
                manager.getConfig().setBiddingToken(biddingTokenMap);
            }

            BIParams biParams = new BIParams.Builder().setSlotId(slotId).setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                    .setPriority(priority).setErrMsg(error).setErrCode(String.valueOf(errorCode)).setRepeatTimes("")
                    .setNetworkName(internalAd.getNetworkName()).setSdk_version(alriTraChannel.getSDKVersion()).setAdapter_version(alriTraChannel.getAdapterVersion()).setFilterPriority(filterPriority).setFilterId(filterId).setConfigId(configId).build();

            /**
             * 广告加载失败时上送加载请求失败
             * **/
            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, biParams);

            /** 继续加载 */
            if (manager.getProvidersLength() > 0) {
                manager.loadAdBySerial();
            } else if (manager.getLayersLength() > 0) {
                // 切换成分层加载
                manager.loadLayersBySerial();
            } else {
                /** 瀑布流结束 回调失败*/
                SDKLog.i(unitId + " -> ============ adbox interstitial load failed");

                // Resetting to NONE means the unit is neither loaded nor showing, so a later load
                // can start from scratch.
                StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);

                // Final no-fill report: provider UNKNOWN, empty slot and priority, repeatTimes
                // "-1", and no SDK or adapter versions, since no single source applies.
                BIParams biParams1 = new BIParams.Builder().setSlotId("")
                        .setProvider("UNKNOWN").setPriority("").setErrMsg("Load waterfall end and no fill").setErrCode(String.valueOf(ADBoxErrorCodeEnum.WATERFALL_NO_FILL))
                        .setRepeatTimes(String.valueOf(-1)).setNetworkName(internalAd.getNetworkName())
                        .setFilterPriority(filterPriority).setFilterId(filterId).setConfigId(configId).build();

                /**
                 * 全部加载结束可能还是没有广告时上送加载情况
                 * **/
                reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, biParams1);
                // Only reached once every provider and layer has failed within the time limit;
                // this is the single failure the outer listener receives for the whole sequence.
                rebackListener.onInterstitialFailed("Load waterfall end and no fill", ADBoxErrorCodeEnum.WATERFALL_NO_FILL);
            }
        } else {
            SDKLog.i(unitId + " -> adbox interstitial load time out >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
        }
    }

    @Override
    public void onInternalInterstitialDisplayStarted(InternalAd internalAd) {
        // Display callbacks do not check the timer, so they run whatever state the load left.
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }

        SDKLog.i(unitId + " -> ============ adbox interstitial show start >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);

        // Records which slot is showing for this unit; close and display error clear it again.
        StatusManager.getInstance().setShowSlotIdMap(unitId, slotId);

        // Increments the interstitial play count for this channel in the ad cache, once per
        // display start.
        AdboxManager.getInstance().getAdCache().addCount(alriTraChannel.getChannel(), PlayCache.AdType.INTERSTITIAL);
        BIParams biParams = new BIParams.Builder().setSlotId(slotId).setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority).setErrMsg("").setErrCode("").setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName()).setSdk_version(alriTraChannel.getSDKVersion()).setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority).setFilterId(filterId).setConfigId(configId).build();
        /**
         * 广告开始播放时上送展示成功
         * **/
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_SUCCESS, biParams);
        rebackListener.onInterstitialShown();
    }

    @Override
    public void onInternalInterstitialDisplayCompleted(InternalAd internalAd) {
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        // Completion is only logged; no state change, BI event or outer callback follows.
        SDKLog.i(unitId + " -> ============ adbox interstitial show Completed >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
    }

    @Override
    public void onInternalInterstitialDisplayError(InternalAd internalAd, String error, int errorCode) {
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }

        SDKLog.i(unitId + " -> ============ adbox interstitial playback error >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);

        SDKLog.i(unitId + " -> ============ adbox interstitial playback error >>  " + error + ", code:" + errorCode);

        // Cleanup for a failed display matches onInternalInterstitialClosed: cancel the show
        // timeout, reset status to NONE, clear the showing slot.
        StatusManager.getInstance().cancelShowTimeout(unitId);

        StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);

        StatusManager.getInstance().setShowSlotIdMap(unitId, null);

        BIParams biParams = new BIParams.Builder().setSlotId(slotId).setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority).setErrMsg(error).setErrCode(String.valueOf(errorCode)).setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName()).setSdk_version(alriTraChannel.getSDKVersion()).setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority).setFilterId(filterId).setConfigId(configId).build();

        /**
         * 广告播放时错误报告
         * **/
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_FAIL, biParams);
        // Passes the source's own error text and code through unchanged.
        rebackListener.onInterstitialPlaybackError(error, errorCode);
    }

    @Override
    public void onInternalInterstitialClicked(InternalAd internalAd) {
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId + " -> ============ adbox interstitial click >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);

        BIParams biParams = new BIParams.Builder().setSlotId(slotId).setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority).setErrMsg("").setErrCode("").setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName()).setSdk_version(alriTraChannel.getSDKVersion()).setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority).setFilterId(filterId).setConfigId(configId).build();

        /**
         * 广告点击时记录点击时机
         * **/
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_CLICK, biParams);
        // Clicks report BI and notify the listener but leave StatusManager untouched.
        rebackListener.onInterstitialClicked();
    }

    @Override
    public void onInternalInterstitialClosed(InternalAd internalAd) {
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }

        SDKLog.i(unitId + " -> ============ adbox interstitial close >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);

        // Cancels the show timeout first so it cannot fire for an ad that has already closed.
        StatusManager.getInstance().cancelShowTimeout(unitId);

        // Returning to NONE, together with the stored ad, is what allows a new load for this unit.
        StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);

        StatusManager.getInstance().setShowSlotIdMap(unitId, null);

        BIParams biParams = new BIParams.Builder().setSlotId(slotId).setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority).setErrMsg("").setErrCode("").setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName()).setSdk_version(alriTraChannel.getSDKVersion()).setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority).setFilterId(filterId).setConfigId(configId).build();
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_CLOSE, biParams);
        rebackListener.onInterstitialClosed();
    }


    /**
     * Builds one tracked event from the params, adding the fixed values "interstitial" and
     * "serial" and unitId as policyId; errMsg goes through StatusManager.addStatusTag for this
     * unit, so even an empty message can carry status text.
     */
    private void reportBiLog(String eventCode, BIParams biparams) {
        ReportBIEvent.Builder().track(eventCode, ReportBIEvent.Builder().withGABuilder()
                .append("adType", "interstitial")
                .append("mark", "serial")
                .append("policyId",unitId)
                .append("slotId", biparams.getSlotId())
                .append("provider", biparams.getProvider())
                .append("errCode", biparams.getErrCode())
                .append("errMsg", StatusManager.getInstance().addStatusTag(unitId, biparams.getErrMsg()))
                .append("priority", biparams.getPriority())
                .append("repeatTimes", biparams.getRepeatTimes())
                .append("networkName", biparams.getNetworkName())
                .append("sdkVersion", biparams.getSdk_version())
                .append("adapterVersion", biparams.getAdapter_version())
                .append("filterPriority", biparams.getFilterPriority())
                .append("filterId", biparams.getFilterId())
                .append("configId", biparams.getConfigId()));
    }

}
