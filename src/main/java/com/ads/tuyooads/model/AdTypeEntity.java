/*
 * Plain holder for four integer values, one per ad format: reward, interstitial, native feed and
 * banner. Each has a setter and a getter and no other logic.
 */
package com.ads.tuyooads.model;

public class AdTypeEntity {

    /**
     * Fields that are never set read as 0.
     */
    private int reward;
    private int interstitial;
    private int nativeFeed;
    private int banner;

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setInterstitial(int interstitial) {
        this.interstitial = interstitial;
    }

    public void setNativeFeed(int nativeFeed) {
        this.nativeFeed = nativeFeed;
    }

    public void setBanner(int banner) {
        this.banner = banner;
    }

    public int getReward() {
        return reward;
    }

    public int getInterstitial() {
        return interstitial;
    }

    public int getNativeFeed() {
        return nativeFeed;
    }

    public int getBanner() {
        return banner;
    }
}
