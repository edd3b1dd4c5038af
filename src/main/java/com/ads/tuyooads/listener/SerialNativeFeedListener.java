/*
 * Turns one ad network's native-feed callbacks during a serial waterfall load into BI events and
 * calls on an outer NativeFeedListener. Before the network can call back, the bind and set methods
 * must supply the channel, listener, timer, manager and SDK object, because the callbacks read
 * them without null checks. Load results count only while the shared ADBoxTimer has not timed out.
 * A success caches an AdBoxAd in StatusManager under unitId and forwards the view. A failure asks
 * NativeFeedManager for the next provider or layer, and reports no-fill only when both are used
 * up.
 */
package com.ads.tuyooads.listener;

import android.view.View;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.channel.NativeFeedManager;
import com.ads.tuyooads.channel.StatusManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.error.ADBoxErrorCodeEnum;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.SdkNativeFeed;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.SDKLog;

/**
 * The string fields are copied into every BIParams, so a field that was never set reaches BI as
 * null rather than as an empty string.
 */
public class SerialNativeFeedListener extends InternalNativeFeedListener {
    /**
     * Its timeout flag is checked first in both load callbacks. The click, close and impression
     * callbacks never read it.
     */
    private ADBoxTimer adBoxTimer;
    /**
     * Serves as the key for the policy status and the cached ad in StatusManager, and is sent as
     * policyId in every BI event.
     */
    private String unitId;
    private String slotId;
    /**
     * Read only on success, when it is copied into the cached AdBoxAd. It is never sent to BI.
     */
    private String floorPrice;
    private String filterPriority;
    private String priority;
    private String filterId;
    private String configId;
    /**
     * Receives the final outcome of the load: one success, one waterfall no-fill, or the later
     * click, close and impression events.
     */
    private NativeFeedListener rebackListener;
    private AlriTraChannel alriTraChannel;
    /**
     * Cast to AdSdk when the AdBoxAd is built on success, so the object passed to setSDK must also
     * implement AdSdk or a ClassCastException is thrown there.
     */
    private SdkNativeFeed sdkNativeFeed;
    /**
     * Drives the waterfall. Failures step it forward, and a success resets its layers and records
     * the winning network.
     */
    private NativeFeedManager manager;

    public void bindListner(NativeFeedListener listener) {
        rebackListener = listener;
    }

    public void bindTimer(ADBoxTimer timer) {
        adBoxTimer = timer;
    }

    public void bindManager(NativeFeedManager manager) {
        this.manager = manager;
    }

    public void setAlriTraChannel(AlriTraChannel alriTraChannel) {
        this.alriTraChannel = alriTraChannel;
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

    public void setSDK(SdkNativeFeed sdkNativeFeed) {
        this.sdkNativeFeed = sdkNativeFeed;
    }

    @Override
    public void onInternalNativeFeedLoadSuccess(InternalAd internalAd, View nativeFeed) {
        //avoid NPE
        if (internalAd == null) {
            // The empty InternalAd lets every getNetworkName call below run without a check. The
            // reported name is then whatever the builder leaves by default.
            internalAd = new InternalAd.Builder().build();
        }
        // Once the timer has fired, the load is already settled elsewhere, so a late success is
        // only logged.
        if (!adBoxTimer.getTimeoutStatus()) {
            // Cancelling first keeps the timeout from firing after this success has been
            // delivered.
            adBoxTimer.cancelAdTimer();
            SDKLog.i(unitId + " -> ============ adbox nativeFeed load success >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
            // The result is now final, so the unit's policy status goes back to NONE.
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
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
            // Two events are sent with the same parameters: one for this provider's fill and one
            // for the overall load status of the unit.
            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_SUCCESS, biParams);
            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_SUCCESS, biParams);
            //同一个策略平台只记录一个广告最后缓存
            AdBoxAd adBoxAd = new AdBoxAd.Builder()
                    .withChannel(alriTraChannel)
                    .withSoltId(slotId)
                    .withNativeFeedView(nativeFeed)
                    .withSDK((AdSdk) sdkNativeFeed)
                    .withFloorPrice(floorPrice)
                    .build();
            // The ad is stored before the listener is called, so a listener that looks up the
            // unit's cached ad finds this one.
            StatusManager.getInstance().setAdBoxAdMap(unitId, adBoxAd);
            // Layer state is cleared when a provider wins, so the manager does not hold on to
            // waterfall progress from this load.
            manager.resetLayers();
            //记录此次广告胜出的networkName
            manager.setBiddingNetworkName(internalAd.getNetworkName());
            // Both overloads are called, in this order. A listener that implements both sees two
            // callbacks for one fill.
            rebackListener.onNativeFeedLoadSuccess(nativeFeed);
            rebackListener.onNativeFeedLoadSuccess(nativeFeed, adBoxAd);
        } else {
            // A late result sends no BI event, is not cached and does not reach rebackListener.
            SDKLog.i(unitId + " -> adbox nativeFeed load time out >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
        }
    }

    @Override
    public void onInternalNativeFeedLoadFailure(InternalAd internalAd, String errorMsg, int errorCode) {
        //avoid NPE
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        // A failure after timeout is dropped in the same way, so it never moves the waterfall
        // forward.
        if (!adBoxTimer.getTimeoutStatus()) {
            // Cancelled before the next provider or layer is started.
            adBoxTimer.cancelAdTimer();
            SDKLog.i(unitId + " -> ============ adbox nativeFeed load failed >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
            SDKLog.i(unitId + " -> ============ adbox nativeFeed load failed >>  " + errorMsg + ", code:" + errorCode);
            BIParams biParams = new BIParams.Builder()
                    .setSlotId(slotId)
                    .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                    .setPriority(priority)
                    .setErrMsg(errorMsg)
                    .setErrCode(String.valueOf(errorCode))
                    .setRepeatTimes("")
                    .setNetworkName(internalAd.getNetworkName())
                    .setSdk_version(alriTraChannel.getSDKVersion())
                    .setAdapter_version(alriTraChannel.getAdapterVersion())
                    .setFilterPriority(filterPriority)
                    .setFilterId(filterId)
                    .setConfigId(configId)
                    .build();
            // Every failed provider gets its own fail event, even when the waterfall then goes on.
            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, biParams);
            //如果当前层的网络有失败的，继续下一级失败判断
            if (manager.getProvidersLength() > 0) {
                manager.loadAdBySerial();
            } else if (manager.getLayersLength() > 0) {
                manager.loadLayersBySerial();
            } else {
                SDKLog.i(unitId + " -> ============ adbox nativeFeed load failed");
                // Only a finished waterfall resets the policy status on failure. Intermediate
                // failures leave it unchanged.
                StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
                // This event sums up the whole waterfall rather than one provider, so slotId and
                // priority are empty, provider is UNKNOWN, repeatTimes is "-1", and no SDK or
                // adapter version is set.
                BIParams failParams = new BIParams.Builder()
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
                reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, failParams);
                // This is the only path that reports a load failure to rebackListener.
                rebackListener.onNativeFeedLoadFailed("Load waterfall end and no fill", ADBoxErrorCodeEnum.WATERFALL_NO_FILL);
            }
        } else {
            SDKLog.i(unitId + " -> adbox nativeFeed load time out >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
        }
    }

    @Override
    public void onInternalNativeFeedClicked(InternalAd internalAd) {
        //avoid NPE
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        // The display callbacks below run whatever the timer says and always both report to BI and
        // forward to rebackListener, except impression failure.
        SDKLog.i(unitId + " -> ============ adbox nativeFeed click >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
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
        // Called only after the click event has been built and sent to BI.
        rebackListener.onNativeFeedClicked();
    }

    @Override
    public void onInternalNativeFeedClosed(InternalAd internalAd) {
        //avoid NPE
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId + " -> ============ adbox nativeFeed closed >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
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
        // The close event goes to BI before the listener is told.
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_CLOSE, biParams);
        rebackListener.onNativeFeedClosed();
    }

    @Override
    public void onInternalNativeFeedImpression(InternalAd internalAd) {
        //avoid NPE
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId + " -> ============ adbox nativeFeed impression >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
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
        // An impression is reported to BI as a show success.
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_SUCCESS, biParams);
        rebackListener.onNativeFeedImpression();
    }

    @Override
    public void onInternalNativeFeedImpressionFailure(InternalAd internalAd, String errorMsg, int errorCode) {
        //avoid NPE
        if (internalAd == null) {
            internalAd = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId + " -> ============ adbox nativeFeed impression failed >>  " + alriTraChannel.getChannel() + ", slotId:" + slotId);
        BIParams biParams = new BIParams.Builder()
                .setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg(errorMsg)
                .setErrCode(String.valueOf(errorCode))
                .setRepeatTimes("")
                .setNetworkName(internalAd.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId)
                .build();
        // An impression failure is reported to BI only. rebackListener gets no call for it.
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_FAIL, biParams);
    }

    /**
     * Sends one GA-style event. adType is fixed as nativeFeed and mark as serial, and the rest
     * comes from params, so every callback in this listener shares one schema.
     */
    private void reportBiLog(String eventName, BIParams params) {
        // Every field is appended, even empty ones, so BI always receives the same set of keys.
        ReportBIEvent.Builder()
                .track(eventName,
                        ReportBIEvent.Builder()
                                .withGABuilder()
                                .append("adType", "nativeFeed")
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
                                .append("configId", params.getConfigId())
                );
    }
}
