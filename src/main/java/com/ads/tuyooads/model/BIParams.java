/*
 * Value object collecting the fields that describe one BI report: device and user identifiers,
 * provider and slot details, error code and message, version strings, and placement data such as
 * priorities, prices and banner size. Values are set on the nested Builder and copied into a new
 * BIParams by build, after which the object exposes them through getters only. Callers fill just
 * the fields relevant to their event, and any field left unset stays null, or 0.0 for the two
 * banner floats.
 */
package com.ads.tuyooads.model;

/**
 * Has no setters; a report's parameters are fixed once build has copied them.
 */
public class BIParams {
    //public params
    private String uuid;
    /**
     * Every field in this group is a String, so numeric values such as error codes are stored as
     * text.
     */
    private String imei;
    private String googleId;
    private String provider;
    private String providers;
    private String channelAppId;
    private String adType;
    private String errCode;
    private String errMsg;
    private String adid;
    private String adboxServer;
    private String policyId;
    private String userId;
    private String ctime;
    private String slotId;
    private String slotIds;
    private String mark;
    private String adbox_version;
    private String sdk_version;
    private String adapter_version;
    private String country;
    //data
    private String priority;
    /**
     * Priority, filter and config values are kept as text and copied unchanged into the report.
     */
    private String filterPriority;
    private String filterId;
    private String configId;
    /**
     * Prices are held as strings here, unlike the double floor price used by BiddingRequest.
     */
    private String floorPrice;
    private String biddingPrice;
    private String repeatTimes;
    private String networkName;
    /**
     * The only non-String fields; when unset they read as 0.0 rather than null.
     */
    private float bannerHeight;
    private float bannerWidth;

    /**
     * Each getter returns exactly what the builder held at build time, which is null when the
     * matching setter was never called.
     */
    public String getUuid() {
        return uuid;
    }

    public String getImei() {
        return imei;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getProvider() {
        return provider;
    }

    public String getProviders() {
        return providers;
    }

    public String getChannelAppId() {
        return channelAppId;
    }

    public String getAdType() {
        return adType;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getAdid() {
        return adid;
    }

    public String getAdboxServer() {
        return adboxServer;
    }

    public String getPolicyId() {
        return policyId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCtime() {
        return ctime;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSlotIds() {
        return slotIds;
    }

    public String getMark() {
        return mark;
    }

    public String getAdbox_version() {
        return adbox_version;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getAdapter_version() {
        return adapter_version;
    }

    public String getCountry() {
        return country;
    }

    public String getPriority() {
        return priority;
    }

    public String getFilterPriority() {
        return filterPriority;
    }

    public String getFilterId() {
        return filterId;
    }

    public String getConfigId() {
        return configId;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public String getBiddingPrice() {
        return biddingPrice;
    }

    public String getRepeatTimes() {
        return repeatTimes;
    }

    public String getNetworkName() {
        return networkName;
    }

    public float getBannerHeight() {
        return bannerHeight;
    }

    public float getBannerWidth() {
        return bannerWidth;
    }

    /**
     * Mutable builder with one field and one chainable setter per BIParams field; each setter
     * returns the same builder so a report can be assembled in a single expression.
     */
    public static final class Builder {
        private String uuid;
        private String imei;
        private String googleId;
        private String provider;
        private String providers;
        private String channelAppId;
        private String adType;
        private String errCode;
        private String errMsg;
        private String adid;
        private String adboxServer;
        private String policyId;
        private String userId;
        private String ctime;
        private String slotId;
        private String slotIds;
        private String mark;
        private String adbox_version;
        private String sdk_version;
        private String adapter_version;
        private String country;
        private String priority;
        private String filterPriority;
        private String filterId;
        private String configId;
        private String floorPrice;
        private String biddingPrice;
        private String repeatTimes;
        private String networkName;
        private float bannerHeight;
        private float bannerWidth;

        /**
         * Static factory giving a fresh builder, the same as calling the public constructor.
         */
        public static Builder Builder() {
            return new Builder();
        }

        /**
         * Leaves every String field null and both floats at 0.0, so only fields set explicitly
         * carry values.
         */
        public Builder() {

        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setGoogleId(String googleId) {
            this.googleId = googleId;
            return this;
        }

        public Builder setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder setProviders(String providers) {
            this.providers = providers;
            return this;
        }

        public Builder setChannelAppId(String channelAppId) {
            this.channelAppId = channelAppId;
            return this;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        /**
         * Takes the code as text; callers holding an int must convert it first, as String.valueOf
         * turns -1 into "-1".
         */
        public Builder setErrCode(String errCode) {
            this.errCode = errCode;
            return this;
        }

        /**
         * A null message is stored as given, since no default is applied.
         */
        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder setAdid(String adid) {
            this.adid = adid;
            return this;
        }

        public Builder setAdboxServer(String adboxServer) {
            this.adboxServer = adboxServer;
            return this;
        }

        public Builder setPolicyId(String policyId) {
            this.policyId = policyId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setCtime(String ctime) {
            this.ctime = ctime;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setSlotIds(String slotIds) {
            this.slotIds = slotIds;
            return this;
        }

        public Builder setMark(String mark) {
            this.mark = mark;
            return this;
        }

        public Builder setAdbox_version(String adbox_version) {
            this.adbox_version = adbox_version;
            return this;
        }

        public Builder setSdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
            return this;
        }

        public Builder setAdapter_version(String adapter_version) {
            this.adapter_version = adapter_version;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setPriority(String priority) {
            this.priority = priority;
            return this;
        }

        public Builder setFilterPriority(String filterPriority) {
            this.filterPriority = filterPriority;
            return this;
        }

        public Builder setFilterId(String filterId) {
            this.filterId = filterId;
            return this;
        }

        public Builder setConfigId(String configId) {
            this.configId = configId;
            return this;
        }

        public Builder setFloorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setBiddingPrice(String biddingPrice) {
            this.biddingPrice = biddingPrice;
            return this;
        }

        public Builder setRepeatTimes(String repeatTimes) {
            this.repeatTimes = repeatTimes;
            return this;
        }

        public Builder setNetworkName(String networkName) {
            this.networkName = networkName;
            return this;
        }

        /**
         * Banner size is kept as float, so fractional dimensions are kept as passed.
         */
        public Builder setBannerHeight(float bannerHeight) {
            this.bannerHeight = bannerHeight;
            return this;
        }

        public Builder setBannerWidth(float bannerWidth) {
            this.bannerWidth = bannerWidth;
            return this;
        }

        /**
         * Copies every builder field into a new object, so building twice gives two objects with
         * equal values, and setters called later affect only objects built after them.
         */
        public BIParams build() {
            BIParams biParams = new BIParams();
            biParams.uuid = uuid;
            biParams.imei = imei;
            biParams.googleId = googleId;
            biParams.provider = provider;
            biParams.providers = providers;
            biParams.channelAppId = channelAppId;
            biParams.adType = adType;
            biParams.errCode = errCode;
            biParams.errMsg = errMsg;
            biParams.adid = adid;
            biParams.adboxServer = adboxServer;
            biParams.policyId = policyId;
            biParams.userId = userId;
            biParams.ctime = ctime;
            biParams.slotId = slotId;
            biParams.slotIds = slotIds;
            biParams.mark = mark;
            biParams.adbox_version = adbox_version;
            biParams.sdk_version = sdk_version;
            biParams.adapter_version = adapter_version;
            biParams.country = country;
            biParams.priority = priority;
            biParams.filterPriority = filterPriority;
            biParams.filterId = filterId;
            biParams.configId = configId;
            biParams.floorPrice = floorPrice;
            biParams.biddingPrice = biddingPrice;
            biParams.repeatTimes = repeatTimes;
            biParams.networkName = networkName;
            biParams.bannerHeight = bannerHeight;
            biParams.bannerWidth = bannerWidth;
            return biParams;
        }
    }
}
