/*
 * Receives one banner adapter's load, click, close and impression callbacks during a serial
 * waterfall, reports them as BI events and forwards them to the media-facing BannerListener. Load
 * results are accepted only while the shared ADBoxTimer has not timed out. An accepted success
 * caches an AdBoxAd in StatusManager under unitId. An accepted failure asks BannerManager for the
 * next provider, then the next layer, and reports no fill when both run out. The bind and set
 * methods must run before any callback, because the callbacks dereference the channel, timer,
 * manager and listener without null checks.
 */
package com.ads.tuyooads.listener;

import android.view.View;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.bi.ADBoxEventEnum;
import com.ads.tuyooads.bi.ReportBIEvent;
import com.ads.tuyooads.channel.BannerManager;
import com.ads.tuyooads.channel.StatusManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.error.ADBoxErrorCodeEnum;
import com.ads.tuyooads.model.AdBoxAd;
import com.ads.tuyooads.model.BIParams;
import com.ads.tuyooads.model.InternalAd;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.SdkBanner;
import com.ads.tuyooads.timer.ADBoxTimer;
import com.ads.tuyooads.utils.SDKLog;

/**
 * SerialBannerListener
 * Reback Banner events in the Serial request type
 */
public class SerialBannerListener extends InternalBannerListener {
    /**
     * Drives the waterfall: it reports how many providers and layers remain and starts the next
     * serial load after a failure.
     */
    private BannerManager manager;
    /**
     * Media-facing listener; of the load outcomes it receives only the accepted success or the
     * final no-fill, never a single adapter's failure.
     */
    private BannerListener rebackListener;
    /**
     * Shared timeout timer; once getTimeoutStatus is true, load results from this adapter are
     * logged and otherwise ignored.
     */
    private ADBoxTimer adBoxTimer;
    /**
     * Used only when building the AdBoxAd cached on success; it is not included in BI reports.
     */
    private String floorPrice;
    private String unitId; //策略广告位 id
    private String configId; //配置广告个体 id
    private String slotId;//广告个体 id
    private String priority; //广告个体优先级
    private String filterId; //策略广告个体 id
    private String filterPriority;//策略广告个体优先级
    /**
     * Source of the channel name, provider, SDK version and adapter version used in logs and BI
     * records.
     */
    private AlriTraChannel alriTraChannel;
    /**
     * Cast to AdSdk when the loaded ad is cached, so the instance set here must also be an AdSdk
     * or the success path throws ClassCastException.
     */
    private SdkBanner sdkBanner;

    public SerialBannerListener() {
    }

    public void bindListner(BannerListener rebackListener) {
        this.rebackListener = rebackListener;
    }

    public void bindTimer(ADBoxTimer adBoxTimer) {
        this.adBoxTimer = adBoxTimer;
    }

    public void bindManager(BannerManager manager) {
        this.manager = manager;
    }

    public void setAlriTraChannel(AlriTraChannel alriTraChannel) {
        this.alriTraChannel = alriTraChannel;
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

    public void setPriority(String priority) {
        this.priority = priority;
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

    public void setSDK(SdkBanner sdkBanner) {
        this.sdkBanner = sdkBanner;
    }

    /**
     * On an accepted load it cancels the timer before doing anything else and clears the unit's
     * policy status to NONE. It then reports two success events, caches the ad and resets the
     * manager's layers. Last, it passes the network name to the manager and calls both
     * onBannerLoaded overloads.
     */
    @Override
    public void onInternalBannerLoadSuccess(InternalAd ad, View adView) {
        // A null ad is swapped for an empty built InternalAd so that getNetworkName can still be
        // called below; every callback in this class opens with the same substitution.
        if (ad == null) {
            ad = new InternalAd.Builder().build();
        }
        //after the timeout callback, do not process the bannerListener of the adapter
        if (adBoxTimer.getTimeoutStatus()) {
            SDKLog.i(unitId + " -> adbox banner load time out >>  " + alriTraChannel.getChannel() + ", " + "slotId:" + slotId);
        } else {
            adBoxTimer.cancelAdTimer();
            SDKLog.i(unitId + " -> ============ adbox banner load success >>  " + alriTraChannel.getChannel() + ", " + "slotId:" + slotId);
            //reset adbox
            StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);

            //adapter bi event reporting
            BIParams biParams = new BIParams.Builder()
                    .setSlotId(slotId)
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
                    .setConfigId(configId)
                    .build();
            // Both events share one record: the per-adapter load success and the overall
            // load-status success, which on the failure side is reported only at waterfall end.
            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_SUCCESS, biParams);
            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_SUCCESS, biParams);

            //the policyId of Map-key is the only identifier
            AdBoxAd adBoxAd = new AdBoxAd.Builder()
                    .withChannel(alriTraChannel)
                    .withSoltId(slotId)
                    .withBannerView(adView)
                    .withSDK((AdSdk) sdkBanner)
                    .withFloorPrice(floorPrice)
                    .build();
            // Keyed by unitId, the same value reported as policyId in every BI record.
            StatusManager.getInstance().setAdBoxAdMap(unitId, adBoxAd);
            manager.resetLayers();

            //reback to media
            manager.setBiddingNetworkName(ad.getNetworkName());
            // Both overloads fire in this order: the view alone first, then the view with the
            // cached AdBoxAd.
            rebackListener.onBannerLoaded(adView);
            rebackListener.onBannerLoaded(adView, adBoxAd);
        }
    }

    /**
     * A failure that arrives after the timeout is only logged. Otherwise the timer is cancelled,
     * LOAD_FAIL is reported for this adapter, and the waterfall moves on.
     */
    @Override
    public void onInternalBannerLoadFailure(InternalAd ad, String errMsg, int errorCode) {
        if (ad == null) {
            ad = new InternalAd.Builder().build();
        }
        if (adBoxTimer.getTimeoutStatus()) {
            SDKLog.i(unitId + " -> adbox banner load time out >>  " + alriTraChannel.getChannel() + ", " + "slotId:" + slotId);
        } else {
            adBoxTimer.cancelAdTimer();
            SDKLog.i(unitId + " -> ============ adbox banner load failed >>  " + alriTraChannel.getChannel() + ", " + "slotId:" + slotId);
            SDKLog.i(unitId + " -> ============ adbox banner load failed >>  " + errMsg + ", code:" + errorCode);
            //adapter bi event reporting
            BIParams biParams = new BIParams.Builder()
                    .setSlotId(slotId)
                    .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                    .setPriority(priority)
                    .setErrMsg(errMsg)
                    .setErrCode(String.valueOf(errorCode))
                    .setRepeatTimes("")
                    .setNetworkName(ad.getNetworkName())
                    .setSdk_version(alriTraChannel.getSDKVersion())
                    .setAdapter_version(alriTraChannel.getAdapterVersion())
                    .setFilterPriority(filterPriority)
                    .setFilterId(filterId)
                    .setConfigId(configId)
                    .build();
            reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_FAIL, biParams);

            //load next adapter
            if (manager.getProvidersLength() > 0) {
                manager.loadAdBySerial();
                //next layer

            } else if (manager.getLayersLength() > 0) {
                manager.loadLayersBySerial();
            } else {
                SDKLog.i(unitId + " -> ============ adbox banner load failed");
                //load waterfall end
                StatusManager.getInstance().setPolicyIdStatus(unitId, StatusManager.PolicyIdStatus.NONE);
                //add bi event code
                BIParams biParamsAll = new BIParams.Builder()
                        .setSlotId("")
                        .setProvider("UNKNOWN")
                        .setPriority("")
                        .setErrMsg("Load waterfall end and no fill")
                        .setErrCode(String.valueOf(ADBoxErrorCodeEnum.WATERFALL_NO_FILL))
                        .setRepeatTimes(String.valueOf(-1))
                        .setNetworkName(ad.getNetworkName())
                        .setFilterPriority(filterPriority)
                        .setFilterId(filterId)
                        .setConfigId(configId)
                        .build();
                // The waterfall-end record has an empty slot id, provider UNKNOWN and repeatTimes
                // -1, and leaves the SDK and adapter versions unset. It is reported as the
                // load-status failure that pairs with the status success sent on a successful
                // load.
                reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_LOAD_STATUS_FAIL, biParamsAll);
                // This is the only place a load failure reaches the media listener, and it always
                // arrives with WATERFALL_NO_FILL and a fixed message.
                rebackListener.onBannerFailed("Load waterfall end and no fill", ADBoxErrorCodeEnum.WATERFALL_NO_FILL);
            }
        }
    }

    /**
     * Click, close, impression and impression-failure callbacks do not check the timer, so they
     * are reported even after a load timeout.
     */
    @Override
    public void onInternalBannerClicked(InternalAd ad) {
        if (ad == null) {
            ad = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId+ " -> ============ adbox banner click >>  " + alriTraChannel.getChannel() + ", " + "slotId:" + slotId);

        //adapter bi event reporting
        BIParams biParams = new BIParams.Builder()
                .setSlotId(slotId)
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
                .setConfigId(configId)
                .build();
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_CLICK, biParams);
        // The BI event is sent before the media listener is notified.
        rebackListener.onBannerClicked();
    }

    @Override
    public void onInternalBannerClosed(InternalAd ad) {
        if (ad == null) {
            ad = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId+ " -> ============ adbox banner close >>  " + alriTraChannel.getChannel() + ", " + "slotId:" + slotId);
        // A close is forwarded as onBannerCollapsed without any BI event, and the substituted ad
        // is not used.
        rebackListener.onBannerCollapsed();
    }

    @Override
    public void onInternalBannerImpression(InternalAd ad) {
        if (ad == null) {
            ad = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId+ " -> ============ adbox banner impression >>  " + alriTraChannel.getChannel() + ", " + "slotId:" + slotId);
        //adapter bi event reporting
        BIParams biParams = new BIParams.Builder()
                .setSlotId(slotId)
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
                .setConfigId(configId)
                .build();
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_SUCCESS, biParams);
        rebackListener.onBannerImpression();
    }

    @Override
    public void onInternalBannerImpressionFailure(InternalAd ad, String errMsg, int errorCode) {
        if (ad == null) {
            ad = new InternalAd.Builder().build();
        }
        SDKLog.i(unitId+ " -> ============ adbox banner impression failed >>  " + alriTraChannel.getChannel() + ", " + "slotId:" + slotId);
        //adapter bi event reporting
        BIParams biParams = new BIParams.Builder()
                .setSlotId(slotId)
                .setProvider(AdboxManager.getInstance().getProviderByChannel(alriTraChannel))
                .setPriority(priority)
                .setErrMsg(errMsg)
                .setErrCode(String.valueOf(errorCode))
                .setRepeatTimes("")
                .setNetworkName(ad.getNetworkName())
                .setSdk_version(alriTraChannel.getSDKVersion())
                .setAdapter_version(alriTraChannel.getAdapterVersion())
                .setFilterPriority(filterPriority)
                .setFilterId(filterId)
                .setConfigId(configId)
                .build();
        // An impression failure is reported to BI only; the media listener is not told about it.
        reportBiLog(ADBoxEventEnum.ADBOX_EVENT_ADS_SHOW_FAIL, biParams);
    }


    /**
     * Builds one record tagged with adType banner and mark serial, the unit's policyId and every
     * BIParams field, then tracks it under the given event name. Before it is added, the error
     * message is passed through StatusManager.addStatusTag for this unit.
     */
    private void reportBiLog(String reportEvent, BIParams params) {
        ReportBIEvent.Builder()
                .track(reportEvent, ReportBIEvent.Builder().withGABuilder()
                        .append("adType", "banner")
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
