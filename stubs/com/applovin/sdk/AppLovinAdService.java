// Stand-in for AppLovin's ad service (not served here): a zone's load fills on the main thread unless a test
// made "Applovin" fail its loads (standin.AdNetworks).
package com.applovin.sdk;

import standin.AdNetworks;

public class AppLovinAdService {
    /** AppLovin's no-fill error code. */
    private static final int NO_FILL = 204;

    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        final boolean fails = AdNetworks.failsLoad("Applovin");
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    listener.failedToReceiveAd(NO_FILL);
                } else {
                    listener.adReceived(new AppLovinAd() {
                        @Override
                        public String getZoneId() {
                            return zoneId;
                        }
                    });
                }
            }
        });
    }
}
