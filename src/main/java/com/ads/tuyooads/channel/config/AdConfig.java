/*
 * Holds per-request ad settings: unit id, banner width and height, user id, reward name and count,
 * orientation, splash timeout and debug flag. These are set only through the nested Builder, whose
 * build() copies its fields into a new AdConfig. Bidding tokens and the banner refresh interval
 * are not copied by build(); they are set on the built object through their own setters. Defaults
 * come from the builder: size 0, user id "0", reward count 1, vertical orientation and timeout 0.
 */
package com.ads.tuyooads.channel.config;

import java.util.Map;

public class AdConfig {

    //banner时的宽
    private float width;
    //banner时的高
    private float hight;

    private String unitId;
    /**
     * Null until setBiddingToken is called, because build() never fills it.
     */
    private Map<String, String> biddingTokenMap;
    //banner广告刷新间隔
    private int bannerIntervalTime;
    //用户id
    private String userId;
    //奖励名字
    private String rewardName;
    //奖励数值
    private int rewardCount;
    private boolean debug;
    private Orientation orientation;
    private int splasTimeOut;


    public String getUnitId() {
        return unitId;
    }

    public float getWidth() {
        return width;
    }

    public float getHight() {
        return hight;
    }

    public boolean isDebug() {
        return debug;
    }

    public Map<String, String> getBiddingTokenMap() {
        return biddingTokenMap;
    }

    /**
     * Keeps the caller's map reference, so later changes to that map are seen through
     * getBiddingTokenMap.
     */
    public void setBiddingToken(Map<String, String> biddingTokenMap) {
        this.biddingTokenMap = biddingTokenMap;
    }

    public int getBannerIntervalTime() {
        return bannerIntervalTime;
    }

    public void setBannerIntervalTime(int bannerIntervalTime) {
        this.bannerIntervalTime = bannerIntervalTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public int getSplasTimeOut() {
        return splasTimeOut;
    }

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    public final static class Builder {

        /**
         * Has no default, so build() leaves the unit id null unless withUnitId was called.
         */
        private String unitId;//广告位id
        private float width = 0f; //banner时的宽
        private float hight = 0f; //banner时的高
        private String userId = "0";
        /**
         * Default reward label, used when withRewardName is not called.
         */
        private String rewardName = "10金币";
        private int rewardCount = 1;
        private boolean debug;
        private Orientation orientation = Orientation.VERTICAL;
        private int splasTimeOut = 0;

        /**
         * Static factory named like the class; it does the same as new Builder().
         */
        public static Builder Builder() {
            return new Builder();
        }

        public Builder withUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }


        public Builder withWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder withHight(float hight) {
            this.hight = hight;
            return this;
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder withRewardCount(int rewardCount) {
            this.rewardCount = rewardCount;
            return this;
        }

        public Builder withOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder withSplasTimeOut(int splasTimeOut) {
            this.splasTimeOut = splasTimeOut;
            return this;
        }


        /**
         * Each call returns a fresh AdConfig, so one builder can produce several configs; a setter
         * changed between calls affects only the later ones.
         */
        public AdConfig build() {
            AdConfig adConfig = new AdConfig();
            adConfig.rewardName = this.rewardName;
            adConfig.rewardCount = this.rewardCount;
            adConfig.debug = this.debug;
            adConfig.userId = this.userId;
            adConfig.unitId = this.unitId;
            adConfig.width = this.width;
            adConfig.hight = this.hight;
            adConfig.orientation = this.orientation;
            adConfig.splasTimeOut = this.splasTimeOut;
            return adConfig;
        }


    }

}
