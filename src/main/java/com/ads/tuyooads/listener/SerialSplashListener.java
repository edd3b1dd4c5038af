/*
 * Forwards splash-ad callbacks from the internal listener to a caller's SplashListener, tracking
 * the unit's status and reporting BI events along the way. The setters are called first to store
 * the channel, the caller's listener and the ids that describe the placement, and every callback
 * then reads these fields. Each callback replaces a null ad with an empty one, logs the event,
 * and, where the event changes it, updates the unit's status in the StatusManager singleton. It
 * then builds a BIParams from the stored ids and the ad's network name, reports it through
 * reportBiLog, and forwards the event to the bound listener; time-over skips both the status
 * update and the report.
 */
package com.ads.tuyooads.listener;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.channel.SplashManager;
import com.ads.tuyooads.channel.StatusManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.sdk.SdkSplash;
import com.ads.tuyooads.utils.SDKLog;

/**
 * One instance serves one placement: every callback reports the same stored slot, unit and config
 * ids, so a different placement needs its own configured instance.
 */
public class SerialSplashListener extends InternalSplashListener {
    //instance
    private SplashManager manager;
    /**
     * Read by every callback without a null check, for the log line, the provider lookup and the
     * SDK and adapter versions, so it must be set before any callback arrives.
     */
    private AlriTraChannel alriTraChannel;
    /**
     * Receives each event after status and reporting are done; it is dereferenced without a check,
     * so bindListner must run before the first callback.
     */
    private SplashListener rebackListener;
    private SdkSplash sdkSplash;
    //para
    private String priority;
    /**
     * Copied unchanged into every BIParams and reported under the filterPriority key.
     */
    private String filterPriority;
    private String filterId;
    private String configId;
    /**
     * Keys the StatusManager entry and is sent as policyId in every BI event, so status changes
     * and reports for this placement are grouped under it.
     */
    private String unitId;
    /**
     * Appears in each log line and is copied into each BIParams as its slot id.
     */
    private String slotId;
    private String floorPrice;

    /**
     * Replaces any earlier listener, so only the most recently bound one receives events.
     */
    public void bindListner(SplashListener reback) {
        rebackListener = reback;
    }

    public void bindManager(SplashManager manager) {
        this.manager = manager;
    }

    public void setAlriTraChannel(AlriTraChannel alriTraChannel) {
        this.alriTraChannel = alriTraChannel;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setFilterPriority(String priority) {
        this.filterPriority = priority;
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

    /**
     * The argument is stored as the slot id used in logs and BI reports.
     */
    public void setSlotId(String solt) {
        this.slotId = solt;
    }

    public void setFloorPrice(String price) {
        floorPrice = price;
    }

    public void setSDK(SdkSplash sdk) {
        this.sdkSplash = sdk;
    }

    @Override
    public void onInternalSplashError(InternalAd ad, String msg, int code) {
        // An empty InternalAd stands in for a null one so that ad.getNetworkName() below can be
        // called safely; its network name is whatever the builder leaves unset.
        ad = ad == null ? new InternalAd.Builder().build() : ad;
        SDKLog.i("============ adbox splash error >>  "
                + alriTraChannel.getChannel() + ", slotId:" + slotId);
        // A failed load leaves nothing to show, so the unit's status goes back to NONE before
        // reporting.
        StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
        // The numeric code is turned into text for the report, so a code of -1 is sent as "-1";
        // the message is passed on unchanged.
        BIParams biParams = new BIParams.Builder().setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg(msg)
                .setErrCode(String.valueOf(code))
                .setRepeatTimes("")
                .setNetworkName(ad.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId).build();
        // A failure is reported twice, as a load failure and as a load-status failure, with the
        // same parameters.
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, biParams);
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, biParams);
        // The caller hears about the error only after the status change and both reports have been
        // made.
        rebackListener.onError(msg, code);
    }

    @Override
    public void onInternalSplashShow(InternalAd ad) {
        ad = ad == null ? new InternalAd.Builder().build() : ad;
        SDKLog.i("============ adbox splash show >>  "
                + alriTraChannel.getChannel() + ", slotId:" + slotId);
        // Marks the unit as SHOWING; skip, dismiss and error each set it back to NONE.
        StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.SHOWING);

        BIParams biParams = new BIParams.Builder().setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg("")
                .setErrCode("")
                .setRepeatTimes("")
                .setNetworkName(ad.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId).build();
        // A splash shows right after loading, so a show counts as a load success, a load-status
        // success and a show success, reported in that order.
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_SUCCESS, biParams);
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_SUCCESS, biParams);
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_SUCCESS, biParams);
        rebackListener.onAdShow();
    }

    @Override
    public void onInternalSplashSkip(InternalAd ad) {
        ad = ad == null ? new InternalAd.Builder().build() : ad;
        SDKLog.i("============ adbox splash skip >>  "
                + alriTraChannel.getChannel() + ", slotId:" + slotId);
        // Skipping ends the display, so the unit returns to NONE just as it does on dismiss.
        StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
        BIParams biParams = new BIParams.Builder().setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg("")
                .setErrCode("")
                .setRepeatTimes("")
                .setNetworkName(ad.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId).build();
        // Only the skip event is reported; no close event is sent from this callback.
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SKIP, biParams);
        rebackListener.onAdSkip();
    }

    @Override
    public void onInternalSplashDismiss(InternalAd ad) {
        ad = ad == null ? new InternalAd.Builder().build() : ad;
        SDKLog.i("============ adbox splash close >>  "
                + alriTraChannel.getChannel() + ", slotId:" + slotId);
        // Closing ends the display, so the unit is freed by setting its status back to NONE.
        StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
        BIParams biParams = new BIParams.Builder().setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg("")
                .setErrCode("")
                .setRepeatTimes("")
                .setNetworkName(ad.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId).build();
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_CLOSE, biParams);
        rebackListener.onAdDismiss();
    }

    @Override
    public void onInternalSplashClick(InternalAd ad) {
        ad = ad == null ? new InternalAd.Builder().build() : ad;
        SDKLog.i("============ adbox splash click >>  "
                + alriTraChannel.getChannel() + ", slotId:" + slotId);

        //点击不影响广告位的填充与展示
        BIParams biParams = new BIParams.Builder().setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg("")
                .setErrCode("")
                .setRepeatTimes("")
                .setNetworkName(ad.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId).build();
        // Only a click event is sent, with empty error fields, before the caller is told.
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_CLICK, biParams);
        rebackListener.onAdClick();
    }

    @Override
    public void onInternalSplashTimeOver(InternalAd ad) {
        // Neither the status nor any BI event changes on time-over; the event is only logged and
        // forwarded.
        ad = ad == null ? new InternalAd.Builder().build() : ad;
        SDKLog.i("adbox splash time over >>  "
                + alriTraChannel.getChannel() + ", slotId:" + slotId);
        // The ad here is not read after the null check, because the listener call takes no
        // arguments.
        rebackListener.onAdTimeOver();
    }

    //收集bi日志
    private void reportBiLog(String eventName, BIParams params) {
        // Every event carries adType "splash" and this listener's unitId as policyId, whatever the
        // BIParams holds; the error message is passed through StatusManager.addStatusTag for the
        // same unit before it is appended.
        ReportBIEvent.Builder().track(eventName, ReportBIEvent
                .Builder().withGABuilder()
                .append("adType", "splash")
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
