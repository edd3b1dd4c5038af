/*
 * Singleton registry mapping zone ids to the interstitial and rewarded-video listeners to call
 * back. It keeps one map per format, so one zone id can hold a listener in each. Callers register
 * a listener under a zone id and fetch it by the same id; ids never registered give null.
 */
package com.ads.tuyooads.third;

import com.ads.tuyooads.listener.InternalInterstitialListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;

import java.util.HashMap;
import java.util.Map;

public class VungleAdsMap {

    private Map<String, InternalInterstitialListener>       interstitialListenerMap;
    private Map<String, InternalRewardedVideosListener>     rewardedVideosListenerMap;

    private VungleAdsMap(){
        interstitialListenerMap = new HashMap<>();
        rewardedVideosListenerMap = new HashMap<>();
    }

    /**
     * Lazy holder singleton, built once on the first getInstance call.
     */
    private static class Holer {
        private static final VungleAdsMap INSTANCE = new VungleAdsMap();
    }

    public static VungleAdsMap getInstance() {
        return VungleAdsMap.Holer.INSTANCE;
    }

    public InternalInterstitialListener getInterstitialListener(String zoneId) {
        return interstitialListenerMap.get(zoneId);
    }

    public void setInterstitialListener(String zoneId, InternalInterstitialListener listener) {
        // Replaces any earlier interstitial listener stored for this zone id.
        interstitialListenerMap.put(zoneId, listener);
    }

    public InternalRewardedVideosListener getRewardedVideosListener(String zoneId) {
        return rewardedVideosListenerMap.get(zoneId);
    }

    public void setRewardedVideosListener(String zoneId, InternalRewardedVideosListener listener) {
        rewardedVideosListenerMap.put(zoneId, listener);
    }

}
