/*
 * Keeps one process-wide registry of Facebook Audience Network ad objects keyed by slot id, with
 * one HashMap per format: banner, interstitial, rewarded video and native feed. Callers store an
 * ad after creating it and fetch it by slot id. They dispose of it through the matching destroy
 * method, which calls the ad's own destroy and leaves the key mapped to null. Interstitial and
 * rewarded video also track the slot currently playing, and their destroy-all methods skip that
 * slot. None of the maps is synchronized, so concurrent callers must order their calls themselves.
 */
package com.ads.tuyooads.third;

import android.text.TextUtils;

import com.ads.tuyooads.utils.SDKLog;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.RewardedVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AudNetAdMap {
    /**
     * After a destroy the key stays present with a null value, so get returns null both for
     * destroyed slots and for slots never stored.
     */
    private Map<String, AdView> bannerAdMap = new HashMap<>();
    private Map<String, InterstitialAd> interstitialAdMap = new HashMap<>();
    private Map<String, RewardedVideoAd> rewardedVideoAdMap = new HashMap<>();
    private Map<String, NativeAd> nativeFeedAdMap = new HashMap<>();

    /**
     * Slot id last marked as playing. Only its setter changes it, and while it is null or empty no
     * slot counts as playing.
     */
    private String interstitialPlayingSlotId;
    private String rewardedVideoPlayingSlotId;

    private AudNetAdMap() {
    }

    /**
     * INSTANCE is created when getInstance first touches Holer, and class initialization makes
     * that creation happen exactly once.
     */
    private static class Holer {
        private static final AudNetAdMap INSTANCE = new AudNetAdMap();
    }

    public static AudNetAdMap getInstance() {
        return Holer.INSTANCE;
    }

    public void setBannerAd(String slotId, AdView bannerAd) {
        bannerAdMap.put(slotId, bannerAd);
    }

    public AdView getBannerAd(String slotId) {
        return bannerAdMap.get(slotId);
    }

    public void destroyBannerAd(String slotId) {
        AdView bannerAd = bannerAdMap.get(slotId);
        if (bannerAd != null) {
            bannerAd.destroy();
            // Replacing the value rather than removing the key is not a structural change, so the
            // destroy-all loops can call this while iterating the key set without a
            // ConcurrentModificationException.
            bannerAdMap.put(slotId, null);
        }
    }

    public void destroyAllBannerAd() {
        Set<String> keys = bannerAdMap.keySet();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            destroyBannerAd(key);
        }
    }

    public void setNativeFeedAd(String slotId, NativeAd rewardedVideoAd) {
        nativeFeedAdMap.put(slotId, rewardedVideoAd);
    }

    public NativeAd getNativeFeedAd(String slotId) {
        return nativeFeedAdMap.get(slotId);
    }

    public void destroyNativeFeed(String slotId) {
        NativeAd nativeFeedAd = nativeFeedAdMap.get(slotId);
        if (nativeFeedAd != null) {
            nativeFeedAd.destroy();
            nativeFeedAdMap.put(slotId, null);
        }
    }

    public void destroyAllNativeFeed() {
        Set<String> keys = nativeFeedAdMap.keySet();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            destroyNativeFeed(key);
        }
    }

    public void setInterstitialAd(String slotId, InterstitialAd interstitialAd) {
        interstitialAdMap.put(slotId, interstitialAd);
    }

    public InterstitialAd getInterstitialAd(String slotId) {
        return interstitialAdMap.get(slotId);
    }

    public void setInterstitialPlayingSlotId(String slotId) {
        interstitialPlayingSlotId = slotId;
    }

    public boolean isInterstitialPlaying(String slotId) {
        // Returns true only when a non-empty playing id equals slotId. For example, playing id "a"
        // with slotId "a" gives true, while a null playing id gives false for any slotId.
        if (!TextUtils.isEmpty(interstitialPlayingSlotId) && interstitialPlayingSlotId.equals(slotId)) {
            return true;
        }
        return false;
    }

    public void destroyInterstitialAd(String slotId) {
        InterstitialAd iAd = interstitialAdMap.get(slotId);
        if (iAd != null) {
            iAd.destroy();
            interstitialAdMap.put(slotId, null);
        }
    }

    public void destroyAllInterstitialAd() {
        Set<String> keys = interstitialAdMap.keySet();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            // the interstitial currently on screen is kept alive
            if (!key.equals(interstitialPlayingSlotId)) {
                destroyInterstitialAd(key);
            }
        }
    }

    public void setRewardedVideoAd(String slotId, RewardedVideoAd rewardedVideoAd) {
        rewardedVideoAdMap.put(slotId, rewardedVideoAd);
    }

    public RewardedVideoAd getRewardedVideoAd(String slotId) {
        return rewardedVideoAdMap.get(slotId);
    }

    public void setRewardedVideoPlayingSlotId(String slotId) {
        rewardedVideoPlayingSlotId = slotId;
    }

    public boolean isRewardedVideoPlaying(String slotId) {
        if (!TextUtils.isEmpty(rewardedVideoPlayingSlotId) && rewardedVideoPlayingSlotId.equals(slotId)) {
            return true;
        }
        return false;
    }

    public void destroyRewardedVideoAd(String slotId) {
        RewardedVideoAd rAd = rewardedVideoAdMap.get(slotId);
        if (rAd != null) {
            rAd.destroy();
            rewardedVideoAdMap.put(slotId, null);
        }
    }

    public void destroyAllRewardedVideoAd() {
        Set<String> keys = rewardedVideoAdMap.keySet();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            // the rewarded video currently on screen is kept alive
            if (!key.equals(rewardedVideoPlayingSlotId)) {
                destroyRewardedVideoAd(key);
            }
        }
    }

    /**
     * Destroys every format, including the interstitial and rewarded video marked as playing,
     * unlike the per-format destroy-all methods; the keys remain afterwards with null values.
     */
    public void destroyAllAd() {
        Set<String> bannerKeys = bannerAdMap.keySet();
        for (String s : bannerKeys) {
            destroyBannerAd(s);
        }
        Set<String> interstitialKeys = interstitialAdMap.keySet();
        for (String s : interstitialKeys) {
            destroyInterstitialAd(s);
        }
        Set<String> rewardedVideoKeys = rewardedVideoAdMap.keySet();
        for (String s : rewardedVideoKeys) {
            destroyRewardedVideoAd(s);
        }
        Set<String> nativeFeedKeys = nativeFeedAdMap.keySet();
        for (String s : nativeFeedKeys) {
            destroyNativeFeed(s);
        }
    }

    /**
     * Logs the rewarded video stored under slot "asd" three times: after a destroy, after storing
     * the given ad, and after a second destroy, expecting null, the ad, then null. It also
     * destroys any ad already stored under that slot.
     */
    public void test(RewardedVideoAd rewardedVideoAd) {
        AudNetAdMap.getInstance().destroyRewardedVideoAd("asd");
        SDKLog.i("getRewardedVideoAd : " + AudNetAdMap.getInstance().getRewardedVideoAd("asd"));
        AudNetAdMap.getInstance().setRewardedVideoAd("asd", rewardedVideoAd);
        SDKLog.i("getRewardedVideoAd : " + AudNetAdMap.getInstance().getRewardedVideoAd("asd"));
        AudNetAdMap.getInstance().destroyRewardedVideoAd("asd");
        SDKLog.i("getRewardedVideoAd : " + AudNetAdMap.getInstance().getRewardedVideoAd("asd"));
    }
}
