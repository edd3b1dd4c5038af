/*
 * Handles the internal rewarded-video callbacks for one slot tried during a serial load, keeps the
 * per-policy state in the StatusManager singleton current, reports a BI event for each callback
 * and forwards results to the bound public listener. Every callback dereferences the timer,
 * manager, channel and bound listener without null checks, so all bind and set calls must happen
 * before the ad SDK can call back. A load success stops the timer, stores an AdBoxAd under unitId
 * and resets the manager's layers. A load failure asks the manager for the next provider, then the
 * next layer, and reports waterfall no fill only when both are used up. Show, click, close and
 * reward callbacks update show state, and reportBiLog tags every event with adType rewardedVideo
 * and mark serial.
 */
package com.ads.tuyooads.listener;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.cache.KVCache.PlayCache;
import com.ads.tuyooads.channel.RewardedManager;
import com.ads.tuyooads.channel.StatusManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.error.ADBoxErrorCodeEnum;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.SdkRewarded;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.SDKLog;

import java.util.Map;

/**
 * 串竞
 */
public class SerialRewardedVideoListener extends InternalRewardedVideosListener {

    /**
     * Public listener that receives the forwarded load, show, click, close and reward callbacks.
     */
    private RewardedVideosListener rebackListener;
    /**
     * Drives the serial load: on failure it is asked for remaining providers and layers, and it
     * also holds the bidding tokens and the extra reward info.
     */
    private RewardedManager manager;
    private AlriTraChannel alriTraChannel;
    /**
     * Policy id used as the key in every StatusManager call and sent as policyId in every BI
     * event.
     */
    private String unitId;
    private String slotId;
    private String priority;

    /**
     * The filter and config values are never read here except to copy them unchanged into each BI
     * event.
     */
    private String filterPriority;
    private String filterId;
    private String configId;
    private String floorPrice;
    /**
     * Must also be an AdSdk, because load success casts it to AdSdk when building the AdBoxAd.
     */
    private SdkRewarded sdkRewarded;
    /**
     * Load timeout timer; once it reports a timeout, later load results for this slot are dropped.
     */
    private ADBoxTimer adBoxTimer;

    public void bindListner(RewardedVideosListener listener) {
        this.rebackListener = listener;
    }

    public void bindTimer(ADBoxTimer timer) {
        this.adBoxTimer = timer;
    }

    public void bindManager(RewardedManager manager) {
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

    public void setSDK(SdkRewarded sdkRewarded) {
        this.sdkRewarded = sdkRewarded;
    }

    /**
     * Turns a load success into LOADED state, a stored AdBoxAd and both onRewardedVideoLoadSuccess
     * callbacks, unless the load already timed out.
     */
    @Override
    public void onInternalRewardedVideoLoadSuccess(InternalAd internalAd) {
        // A null ad is replaced by an empty built one so the getNetworkName calls below cannot
        // throw.
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        // A result that arrives after the timeout is dropped with no state change, BI event or
        // callback.
        if (adBoxTimer.getTimeoutStatus()) {
            SDKLog.i(unitId + " -> adbox rewardedVideo load time out >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
            return;
        }
        // Cancelled before any state change so the timer cannot fire a timeout after this success.
        adBoxTimer.cancelAdTimer();
        SDKLog.i(unitId + " -> ============ adbox rewardedVideo load success >>  " +
                alriTraChannel.getChannel() + ", slotId:" + slotId
                + ", status: " + StatusManager.getInstance().getPolicyIdStatus(unitId));
        // A load started while a show was pending becomes LOADED_IN_SHOW; any other load becomes
        // plain LOADED.
        if (StatusManager.getInstance().isPolicyIdLoadingInShow(unitId)) {
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.LOADED_IN_SHOW);
        } else {
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.LOADED);
        }

        // track 请求成功
        BIParams biParams = new BIParams.Builder()
                .setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg("")
                .setErrCode("")
                .setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId)
                .build();
        // Two BI events are sent with the same parameters: one for this slot's success and one for
        // the overall load status.
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_SUCCESS, biParams);
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_SUCCESS, biParams);

        final AdBoxAd adBoxAd = new AdBoxAd
                .Builder()
                .withChannel(alriTraChannel)
                .withSoltId(slotId)
                .withSDK((AdSdk) sdkRewarded)
                .withFloorPrice(floorPrice)
                .build();
        // Stored under unitId before the listener is told; the load-failure guard reads this map
        // to ignore late failures once an ad is in place.
        StatusManager.getInstance().setAdBoxAdMap(unitId, adBoxAd);
        // Layers are reset so the next load starts the waterfall again instead of going on from
        // the layer that filled.
        manager.resetLayers();
        manager.setBiddingNetworkName(internalAd.getNetworkName());
        // The no-argument callback fires first, then the overload that carries the loaded ad.
        rebackListener.onRewardedVideoLoadSuccess();
        rebackListener.onRewardedVideoLoadSuccess(adBoxAd);
    }

    /**
     * Either moves the serial waterfall on to the next provider or layer, or ends it with a
     * no-fill failure when nothing is left.
     */
    @Override
    public void onInternalRewardedVideoLoadFailure(InternalAd internalAd, String msg, int code) {
        // Checked before the timeout check: if the policy can already show and an ad is stored,
        // this failure is ignored so it cannot undo an earlier success.
        if (StatusManager.getInstance().isPolicyIdCanShow(unitId)
                && StatusManager.getInstance().getAdBoxAdMap(unitId) != null) {
            SDKLog.i(unitId + " -> ============ adbox rewardedVideo already load success >>  " +
                    alriTraChannel.getChannel() + ", slotId:" + slotId
                    + ", status: " + StatusManager.getInstance().getPolicyIdStatus(unitId));
            return;
        }
        // Normalised after the guard, because the guard path never reads the ad.
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        // As with success, a failure after the timeout is dropped without moving the waterfall.
        if (adBoxTimer.getTimeoutStatus()) {
            SDKLog.i(unitId + " -> adbox rewardedVideo load time out >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
            return;
        }
        // Stops the timer before the next provider or layer is started below, which may bind the
        // same timer again.
        adBoxTimer.cancelAdTimer();
        SDKLog.i(unitId + " -> ============ adbox rewardedVideo load failed >>  " +
                alriTraChannel.getChannel() + ", slotId:" + slotId);
        SDKLog.i(unitId + " -> ============ adbox rewardedVideo load failed >>  " + msg + ", code:" + code);

        // Puts a null token for this slot and writes the map back, so the failed slot's bidding
        // token is not reused; skipped when there is no token map.
        Map<String, String> biddingTokenMap = manager.getConfig().getBiddingTokenMap();
        if (biddingTokenMap != null) {
            biddingTokenMap.put(slotId, null);
            manager.getConfig().setBiddingToken(biddingTokenMap);
        }

        // track 请求失败
        BIParams biParams = new BIParams.Builder()
                .setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg(msg)
                .setErrCode(String.valueOf(code))
                .setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId)
                .build();
        // Sent for every slot failure, even when the waterfall goes on.
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, biParams);

        // Order matters: remaining providers in the current layer first, then remaining layers.
        // For example, 0 providers and 2 layers calls loadLayersBySerial, and 0 and 0 ends the
        // load.
        if (manager.getProvidersLength() > 0) {
            manager.loadAdBySerial();
        } else if (manager.getLayersLength() > 0) {
            manager.loadLayersBySerial();
        } else {
            // Nothing is left to try, so the state is reset and the whole load is reported as no
            // fill.
            SDKLog.i(unitId + " -> ============ adbox rewardedVideo load failed");
            // A load that began during a show goes back to SHOWING while an ad is still on screen;
            // every other case clears the policy to NONE.
            if (StatusManager.getInstance().isPolicyIdLoadingInShow(unitId)) {
                if (StatusManager.getInstance().isAdShowing()) {
                    StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.SHOWING);
                } else {
                    StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
                }
            } else {
                StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
            }
            // track 请求全部失败
            BIParams biParams2 = new BIParams.Builder()
                    .setSlotId("")
                    .setProvider("UNKNOWN")
                    .setPriority("")
                    .setErrMsg("Load waterfall end and no fill")
                    .setErrCode(String.valueOf(ADBoxErrorCodeEnum.WATERFALL_NO_FILL))
                    .setRepeatTimes(String.valueOf(-1))
                    .setNetworkName(internalAd.getNetworkName())
                    .setFilterPriority(filterPriority)
                    .setFilterId(filterId)
                    .setConfigId(configId)
                    .build();
            // Summary event with provider UNKNOWN, empty slot and priority, repeatTimes -1 and no
            // SDK or adapter version set.
            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, biParams2);
            // The message and code match those in the summary BI event above.
            rebackListener.onRewardedVideoLoadFailure("Load waterfall end and no fill", ADBoxErrorCodeEnum.WATERFALL_NO_FILL);
        }
    }

    /**
     * Records which slot is showing for the policy, counts the play and tells the listener that
     * playback started.
     */
    @Override
    public void onInternalRewardedVideoDisplayStarted(InternalAd internalAd) {
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId + " -> ============ adbox rewardedVideo play start >>  " +
                alriTraChannel.getChannel() + ", slotId:" + slotId + ", status: " + StatusManager.getInstance().getPolicyIdStatus(unitId));
        // Stored per unitId so later lookups know which slot is on screen; the error and close
        // callbacks set it back to null.
        StatusManager.getInstance().setShowSlotIdMap(unitId, slotId);
        // Adds one reward-type play to the ad cache count for this channel.
        AdboxManager.getInstance().getAdCache().addCount(alriTraChannel.getChannel(), PlayCache.AdType.REWARD);
        BIParams biParams = new BIParams.Builder()
                .setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg("")
                .setErrCode("")
                .setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId)
                .build();
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_SUCCESS, biParams);
        rebackListener.onRewardedVideoStarted();
    }

    /**
     * Only reports a BI event; the public listener gets no callback here, and the reward is
     * forwarded separately by onInternalRewardedVideoRewarded.
     */
    @Override
    public void onInternalRewardedVideoDisplayCompleted(InternalAd internalAd) {
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId + " -> ============ adbox rewardedVideo play end >>  " +
                alriTraChannel.getChannel() + ", slotId:" + slotId + ", status: " + StatusManager.getInstance().getPolicyIdStatus(unitId));
        BIParams biParams = new BIParams.Builder()
                .setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg("")
                .setErrCode("")
                .setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId)
                .build();
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_COMPLETE, biParams);
    }

    /**
     * Ends a failed show: cancels the show timeout, restores the load state, clears the showing
     * slot and sends onRewardedVideoPlaybackError.
     */
    @Override
    public void onInternalRewardedVideoDisplayError(InternalAd internalAd, String msg, int code) {
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId + " -> ============ adbox rewardedVideo play error >>  " +
                alriTraChannel.getChannel() + ", slotId:" + slotId + ", status: " + StatusManager.getInstance().getPolicyIdStatus(unitId));
        SDKLog.i(unitId + " -> ============ adbox rewardedVideo play error >>  " + msg + ", code:" + code);
        // Cancelled first so a pending show timeout cannot change the policy state again after
        // this error.
        StatusManager.getInstance().cancelShowTimeout(unitId);
        // A load that finished or is still running during the show keeps its in-show state;
        // otherwise the policy is cleared to NONE.
        if (StatusManager.getInstance().isPolicyIdLoadedInShow(unitId)) {
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.LOADED_IN_SHOW);
        } else if (StatusManager.getInstance().isPolicyIdLoadingInShow(unitId)) {
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.LOADING_IN_SHOW);
        } else {
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
        }
        // Clears the slot recorded by onInternalRewardedVideoDisplayStarted.
        StatusManager.getInstance().setShowSlotIdMap(unitId, null);
        BIParams biParams = new BIParams.Builder()
                .setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg(msg)
                .setErrCode(String.valueOf(code))
                .setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId)
                .build();
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_FAIL, biParams);
        rebackListener.onRewardedVideoPlaybackError();
    }

    /**
     * Reports the click to BI and forwards it; policy state and the showing slot are left as they
     * are.
     */
    @Override
    public void onInternalRewardedVideoClicked(InternalAd internalAd) {
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId + " -> ============ adbox rewardedVideo click >>  " +
                alriTraChannel.getChannel() + ", slotId:" + slotId + ", status: " + StatusManager.getInstance().getPolicyIdStatus(unitId));
        BIParams biParams = new BIParams.Builder()
                .setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg("")
                .setErrCode("")
                .setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId)
                .build();
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_CLICK, biParams);
        rebackListener.onRewardedVideoClicked();
    }

    /**
     * Runs the same state steps as a display error, in the same order, but reports a close event
     * and sends onRewardedVideoClosed.
     */
    @Override
    public void onInternalRewardedVideoClosed(InternalAd internalAd) {
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId + " -> ============ adbox rewardedVideo close >>  " +
                alriTraChannel.getChannel() + ", slotId:" + slotId
                + ", status: " + StatusManager.getInstance().getPolicyIdStatus(unitId));
        // Show timeout is cancelled before the status is rewritten, so the state set below stays
        // in place.
        StatusManager.getInstance().cancelShowTimeout(unitId);
        // Same rule as for a display error: in-show load states are kept and everything else
        // becomes NONE.
        if (StatusManager.getInstance().isPolicyIdLoadedInShow(unitId)) {
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.LOADED_IN_SHOW);
        } else if (StatusManager.getInstance().isPolicyIdLoadingInShow(unitId)) {
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.LOADING_IN_SHOW);
        } else {
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
        }
        // No slot is showing for this policy after the close.
        StatusManager.getInstance().setShowSlotIdMap(unitId, null);
        BIParams biParams = new BIParams.Builder()
                .setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg("")
                .setErrCode("")
                .setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId)
                .build();
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_CLOSE, biParams);
        rebackListener.onRewardedVideoClosed();
    }

    /**
     * Notifies the server and the listener with the current extra reward info, then clears it.
     */
    @Override
    public void onInternalRewardedVideoRewarded(InternalAd internalAd) {
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId + " -> ============ adbox rewardedVideo rewarded >>  " +
                alriTraChannel.getChannel() + ", slotId:" + slotId + ", status: " + StatusManager.getInstance().getPolicyIdStatus(unitId));
        // The server is notified before the BI event and before the listener callback.
        manager.notifyServerShowReward(manager.getExtraRewardInfo());
        BIParams biParams = new BIParams.Builder()
                .setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg("")
                .setErrCode("")
                .setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId)
                .build();
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_REWARD, biParams);
        // Reads the extra reward info again, so it must not be cleared until after this call.
        rebackListener.onRewardedVideoCompleted(manager.getExtraRewardInfo());
        // Cleared to an empty string so the next reward does not resend this payload.
        manager.setExtraRewardInfo("");
    }

    // 上报至BI用的特殊方法
    private void reportBiLog(String event, BIParams params) {
        // Builds one GA-style payload per event with fixed adType and mark values; errMsg goes
        // through StatusManager.addStatusTag for unitId instead of being sent as is, and fields a
        // BIParams never set are sent with whatever its getters return.
        ReportBIEvent.Builder().track(event, ReportBIEvent.Builder().withGABuilder()
                .append("adType", "rewardedVideo")
                .append("mark", "serial")
                .append("policyId", unitId)
                .append("slotId", params.getSlotId())
                .append("provider", params.getProvider())
                .append("errCode", params.getErrCode())
                .append("errMsg", StatusManager.getInstance().addStatusTag(unitId, params.getErrMsg()))
                .append("priority", params.getPriority())
                .append("repeatTimes", params.getRepeatTimes())
                .append("networkName", params.getNetworkName())
                .append("sdkVersion", params.getSdk_version())
                .append("adapterVersion", params.getAdapter_version())
                .append("filterPriority", params.getFilterPriority())
                .append("filterId", params.getFilterId())
                .append("configId", params.getConfigId()));
    }

}
