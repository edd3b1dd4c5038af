/*
 * Acts as a process-wide registry that maps an IronSource instance id to the internal interstitial
 * or rewarded-video listener registered for it. Callers store a listener with a set method and
 * later fetch it by the same id. Each map is created lazily on first use, so the getters work even
 * before anything has been stored.
 */
package com.ads.tuyooads.third;

import com.ads.tuyooads.listener.InternalInterstitialListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;

import java.util.HashMap;
import java.util.Map;

public class ISourceListenerMap {
    private static volatile ISourceListenerMap instance;

    private ISourceListenerMap() {
    }

    /**
     * Uses the holder idiom: the JVM creates INSTANCE when getInstance first loads this nested
     * class, and never again after that.
     */
    private static class Holer {
        private static final ISourceListenerMap INSTANCE = new ISourceListenerMap();
    }

    public static ISourceListenerMap getInstance() {
        return Holer.INSTANCE;
    }

    private Map<String, InternalInterstitialListener> interstitialMap;

    /**
     * Replaces any listener already stored under the same instanceId, so each id maps to one
     * listener at a time.
     */
    public void setInterstitialListenerInMap(String instanceId, InternalInterstitialListener interstitialListener) {
        makeInterstitialListenerMap();
        this.interstitialMap.put(instanceId, interstitialListener);
    }

    /**
     * Returns null when no listener was ever stored for this id; the lazy creation step only keeps
     * the map access from failing.
     */
    public InternalInterstitialListener getInterstitialListenerFromMap(String instanceId) {
        makeInterstitialListenerMap();
        return this.interstitialMap.get(instanceId);
    }

    /**
     * Creates the map only while the field is still null, so entries stored earlier are kept.
     */
    private void makeInterstitialListenerMap() {
        if (this.interstitialMap == null) {
            this.interstitialMap = new HashMap<>();
        }
    }


    private Map<String, InternalRewardedVideosListener> rewardedVideosMap;

    public void setRewardedVideosListenerInMap(String instanceId, InternalRewardedVideosListener rewardedVideosListener) {
        makeRewardedVideosListenerMap();
        this.rewardedVideosMap.put(instanceId, rewardedVideosListener);
    }

    /**
     * Also returns null for an id that has no registered rewarded-video listener.
     */
    public InternalRewardedVideosListener getRewardedVideosListenerFromMap(String instanceId) {
        makeRewardedVideosListenerMap();
        return this.rewardedVideosMap.get(instanceId);
    }

    private void makeRewardedVideosListenerMap() {
        if (this.rewardedVideosMap == null) {
            this.rewardedVideosMap = new HashMap<>();
        }
    }
}
