/*
 * Process-wide registry that stores interstitial ads, rewarded ads and bidding request and
 * response models under a slot id, so code handling one slot can store them and look them up
 * later. Each kind has its own map, and each setter and getter pair reads and writes only that
 * map. Nothing in the registry ever removes an entry.
 */
package com.ads.tuyooads.third;

import com.ads.tuyooads.model.BiddingRequest;
import com.ads.tuyooads.model.BiddingResponsed;
import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;

import java.util.HashMap;
import java.util.Map;

public class HeliumAdMap {
    private Map<String, HeliumInterstitialAd> interstitialAdMap;
    private Map<String, HeliumRewardedAd> rewardedVideoAdMap;
    private Map<String, BiddingRequest> biddingRequestMap;
    private Map<String, BiddingResponsed> biddingResponsedMap;

    /**
     * The maps are created once here, and the field references are never reassigned.
     */
    private HeliumAdMap() {
        interstitialAdMap = new HashMap<>();
        rewardedVideoAdMap = new HashMap<>();
        biddingRequestMap = new HashMap<>();
        biddingResponsedMap = new HashMap<>();
    }

    private static class Holer {
        private final static HeliumAdMap INSTANCE  = new HeliumAdMap();
    }

    public static HeliumAdMap getInstance(){
        return Holer.INSTANCE;
    }

    /**
     * A second put for the same slot id replaces the earlier ad. For example, set("s1", a) then
     * set("s1", b) makes get("s1") return b.
     */
    public void setHeliumInterstitialAd(String slotId, HeliumInterstitialAd heliumInterstitialAd){
        interstitialAdMap.put(slotId,heliumInterstitialAd);
    }

    /**
     * Returns null when nothing was stored for the slot id.
     */
    public HeliumInterstitialAd getHeliumInterstitialAd(String slotId){
        return interstitialAdMap.get(slotId);
    }

    public void setHeliumRewardedAd(String slotId, HeliumRewardedAd heliumRewardedAd){
        rewardedVideoAdMap.put(slotId,heliumRewardedAd);
    }

    public HeliumRewardedAd getHeliumRewardedAd(String slotId){
        return rewardedVideoAdMap.get(slotId);
    }


    public void setHeliumBiddingRequest(String slotId, BiddingRequest biddingRequest){
        biddingRequestMap.put(slotId,biddingRequest);
    }

    public BiddingRequest getHeliumBiddingRequest(String slotId){
        return biddingRequestMap.get(slotId);
    }


    public void setHeliumBiddingResponsed(String slotId, BiddingResponsed biddingResponsed){
        biddingResponsedMap.put(slotId,biddingResponsed);
    }

    public BiddingResponsed getHeliumBiddingResponsed(String slotId){
        return biddingResponsedMap.get(slotId);
    }

}
