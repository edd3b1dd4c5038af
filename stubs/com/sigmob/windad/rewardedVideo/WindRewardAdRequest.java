// Stand-in for SigMob (com.sigmob.windad 2.x), not served: fills, shows, clicks and closes through the listener
// the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "Sigmob").
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindRewardAdRequest {
    final String placementId;

    /**
     * userId and options are dropped in this stub, unlike SigMob's request, which keeps them.
     */
    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
