/*
 * Acts as a process-wide registry keyed by SigMob placement id. It holds two kinds of listener for
 * each ad format: the SigMob SDK's own full-screen and rewarded listeners, and this program's
 * internal listeners. Callers store a listener with a set method and fetch it by the same
 * placement id. All four maps are created eagerly with the singleton, and a getter returns null
 * for an id that was never stored.
 */
package com.ads.tuyooads.third;

import com.ads.tuyooads.listener.InternalInterstitialListener;
import com.ads.tuyooads.listener.InternalRewardedVideosListener;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

public class SigMobListenerMap {

    private SigMobListenerMap() {
    }

    /**
     * SDK-side listeners; the interstitial map holds WindFullScreenVideoAdListener, so SigMob
     * interstitials go through the full-screen video listener type.
     */
    private Map<String, WindFullScreenVideoAdListener> sigMobInterstitialMap = new HashMap<>();
    private Map<String, WindRewardedVideoAdListener> sigMobRewardedVideosMap = new HashMap<>();

    /**
     * Internal listeners for the same placements, kept in separate maps from the SDK ones, so each
     * placement id can hold one entry of each kind.
     */
    private Map<String, InternalInterstitialListener> interstitialMap = new HashMap<>();
    private Map<String, InternalRewardedVideosListener> rewardedVideosMap = new HashMap<>();

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call.
     */
    private static class Holer {
        private static final SigMobListenerMap INSTANCE = new SigMobListenerMap();
    }

    public static SigMobListenerMap getInstance() {
        return Holer.INSTANCE;
    }

    /**
     * Replaces any listener already stored for this placementId.
     */
    public void setSigMobInterstitialMap(String placementId, WindFullScreenVideoAdListener mIntListener) {
        this.sigMobInterstitialMap.put(placementId, mIntListener);
    }

    /**
     * Returns null when no SDK listener is stored for the placement.
     */
    public WindFullScreenVideoAdListener getSigMobInterstitialMap(String placementId) {
        return sigMobInterstitialMap.get(placementId);
    }

    public void setSigMobRewardedVideosMap(String placementId, WindRewardedVideoAdListener rewardedVideoAdListener) {
        sigMobRewardedVideosMap.put(placementId, rewardedVideoAdListener);
    }

    public WindRewardedVideoAdListener getSigMobRewardedVideosMap(String placementId) {
        return sigMobRewardedVideosMap.get(placementId);
    }

    public void setInterstitialListenerMap(String placementId, InternalInterstitialListener interstitialListener) {
        this.interstitialMap.put(placementId, interstitialListener);
    }

    public InternalInterstitialListener getInterstitialListenerMap(String placementId) {
        return this.interstitialMap.get(placementId);
    }

    public void setRewardedVideosListenerMap(String placementId, InternalRewardedVideosListener rewardedVideosListener) {
        this.rewardedVideosMap.put(placementId, rewardedVideosListener);
    }

    public InternalRewardedVideosListener getRewardedVideosListenerMap(String placementId) {
        return this.rewardedVideosMap.get(placementId);
    }

}
