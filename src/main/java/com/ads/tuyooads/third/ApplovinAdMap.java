/*
 * Singleton lookup table keyed by zone id, covering the interstitial and rewarded-video formats.
 * For each format it holds the listener to notify and the slot id the zone belongs to. Callers
 * store these per zone and later resolve them through the getters; a zone id that was never
 * registered yields null. One instance holds all four maps, and every caller shares it.
 */
package com.ads.tuyooads.third;

import com.ads.tuyooads.listener.InternalInterstitialListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;

import java.util.HashMap;
import java.util.Map;

public class ApplovinAdMap {

    /**
     * Listener and slot-id maps are independent per format, so setting a listener for a zone does
     * not record its slot id; each must be set on its own.
     */
    private Map<String, InternalInterstitialListener> interstitialListenerMap;
    private Map<String, InternalRewardedVideosListener> rewardedVideosListenerMap;
    private Map<String, String> interstitialSlotIdAdMap;
    private Map<String, String> rewardedVideoSlotIdMap;

    private ApplovinAdMap() {
        interstitialListenerMap = new HashMap<>();
        rewardedVideosListenerMap = new HashMap<>();
        interstitialSlotIdAdMap = new HashMap<>();
        rewardedVideoSlotIdMap = new HashMap<>();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call and only once.
     */
    private static class Holer {
        private static final ApplovinAdMap INSTANCE = new ApplovinAdMap();
    }

    public static ApplovinAdMap getInstance() {
        return ApplovinAdMap.Holer.INSTANCE;
    }

    public InternalInterstitialListener getInterstitialListener(String zoneId) {
        return interstitialListenerMap.get(zoneId);
    }

    public void setInterstitialListener(String zoneId, InternalInterstitialListener listener) {
        interstitialListenerMap.put(zoneId, listener);
    }

    public InternalRewardedVideosListener getRewardedVideosListener(String zoneId) {
        return rewardedVideosListenerMap.get(zoneId);
    }

    public void setRewardedVideosListener(String zoneId, InternalRewardedVideosListener listener) {
        rewardedVideosListenerMap.put(zoneId, listener);
    }

    public String getInterstitialSlotId(String zoneId) {
        return interstitialSlotIdAdMap.get(zoneId);
    }

    /**
     * A later call with the same zone id overwrites the slot id stored earlier.
     */
    public void setInterstitialSlotId(String zoneId, String slotId) {
        interstitialSlotIdAdMap.put(zoneId, slotId);
    }

    public String getRewardedVideoSlotId(String zoneId) {
        return rewardedVideoSlotIdMap.get(zoneId);
    }

    public void setRewardedVideoSlotId(String zoneId, String slotId) {
        rewardedVideoSlotIdMap.put(zoneId, slotId);
    }
}
