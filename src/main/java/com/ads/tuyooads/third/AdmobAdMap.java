/*
 * Singleton registry for a rewarded-video flow keyed by slot id. Callers store the loaded
 * RewardedAd and its listener under the same slot id and later look both up by that id.
 * Separately, they record which slot id is the one to play. All of this state lives in one shared
 * instance, so every caller sees the same maps.
 */
package com.ads.tuyooads.third;

import com.ads.tuyooads.listener.InternalRewardedVideosListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Map;

public class AdmobAdMap {

    /**
     * Kept apart from the maps and stays null until the setter is called.
     */
    private String rewardedVideoPlaySlotId;

    private Map<String, InternalRewardedVideosListener> rewardedVideosListenerMap;
    private Map<String, RewardedAd> rewardedVideoAdMap;

    private AdmobAdMap() {
        rewardedVideosListenerMap = new HashMap<>();
        rewardedVideoAdMap = new HashMap<>();
    }

    /**
     * The nested holder class is initialised on the first getInstance call, so JVM class
     * initialisation builds the instance lazily and only once.
     */
    private static class Holer {
        private static final AdmobAdMap INSTANCE = new AdmobAdMap();
    }

    public static AdmobAdMap getInstance() {
        return AdmobAdMap.Holer.INSTANCE;
    }

    public String getRewardedVideoPlaySlotId() {
        return rewardedVideoPlaySlotId;
    }

    public void setRewardedVideoPlaySlotId(String rewardedVideoPlaySlotId) {
        this.rewardedVideoPlaySlotId = rewardedVideoPlaySlotId;
    }

    public InternalRewardedVideosListener getRewardedVideosListener(String slotId) {
        return rewardedVideosListenerMap.get(slotId);
    }

    public void setRewardedVideosListener(String slotId, InternalRewardedVideosListener listener) {
        // put replaces any listener already stored for the same slot id, and get returns null for
        // an id never set.
        rewardedVideosListenerMap.put(slotId, listener);
    }

    public RewardedAd getRewardedVideoAd(String slotId) {
        return rewardedVideoAdMap.get(slotId);
    }

    public void setRewardedVideoAd(String slotId, RewardedAd rewardedAd) {
        rewardedVideoAdMap.put(slotId, rewardedAd);
    }
}
