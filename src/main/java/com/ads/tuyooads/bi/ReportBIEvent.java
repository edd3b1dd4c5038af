/*
 * Sends analytics events through a GA SDK instance built once from AdboxManager's activity and
 * server URL. Callers get the singleton through Builder(), start a parameter set with
 * withGABuilder(), add event-specific fields, and then pass the set with an event code to track().
 */
package com.ads.tuyooads.bi;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.networks.EasyHttpManager;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.calrivik.log.GASDK2InnerFactory;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.logapi.IGASDK;

public class ReportBIEvent {
    private IGASDK gaInstance;

    /**
     * Runs once, on the first Builder() call. It dereferences AdboxManager's config, so
     * AdboxManager must already hold a config at that point.
     */
    private ReportBIEvent() {
        if (gaInstance == null) {
            GAConfiguration gaConfiguration = new GAConfiguration.Builder().withContext(AdboxManager.getInstance().getActivity()).withBaseUrl(AdboxManager.getInstance().getConfig().getGAServerUrl()).withProjectId("20203")
                    .withClientId("H5_2.0_weixin.weixin.0-hall20203.facebook.fbljxc").withGameId("20203").build();
            gaInstance = GASDK2InnerFactory.createGASDK(gaConfiguration);
        }
    }

    private static class Holder {
        private static final ReportBIEvent INSTANCE = new ReportBIEvent();
    }

    public static ReportBIEvent Builder() {
        return ReportBIEvent.Holder.INSTANCE;
    }

    public IGASDK withGAInstance() {
        return this.gaInstance;
    }

    public ParamsBuilder withGABuilder() {
        // Each call starts a fresh ParamsBuilder with the shared fields, whose keys match
        // ADBoxEventKeyEnum values. ctime is in whole seconds, so 1234567 ms becomes 1234.
        return ParamsBuilder.newInstance().append("adbox_version", "1.8.0")
                .append("adboxSubVersion", "1.8.0.5")
                .append("appVersion", EasyHttpManager.newInstance().getAppVersionName())
                .append("appVersionCode", EasyHttpManager.newInstance().getAppVersionCode())
                .append("adid", AdboxManager.getInstance().getConfig().getAdid())
                .append("userId", AdboxManager.getInstance().getUserId())
                .append("ctime", String.valueOf(System.currentTimeMillis() / 1000))
                .append("country", ThirdSDKManager.getInstance().getCountry())
                .append("uuid", EasyHttpManager.newInstance().getLocalUUID())
                .append("imei", EasyHttpManager.newInstance().getIMEI())
                .append("gaid", EasyHttpManager.newInstance().getGoogleId())
                .append("idfa", "");
    }

    /**
     * Sets the user id on the GA instance again before every event, so a setUserId call made after
     * startup shows up in later events.
     */
    public void track(String gameEventType, ParamsBuilder paramsBuilder) {
        gaInstance.setUserId(AdboxManager.getInstance().getUserId());
        gaInstance.track(EventType.ADBOX, gameEventType, paramsBuilder);
    }
}
