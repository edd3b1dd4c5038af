/*
 * Describes one header-bidding request: the ad type, slot id, floor price, hosting Activity,
 * banner size and the two listeners that receive ad and bidding events. A Builder with non-null
 * string defaults creates it; after that only the ad listener can be replaced, through
 * updateAdListener.
 */
package com.ads.tuyooads.model;

import android.app.Activity;

import com.ads.tuyooads.listener.AdListener;
import com.ads.tuyooads.listener.HeaderBiddingRequestListener;

/**
 * All fields are set in Builder.build; updateAdListener is the only method that changes a request
 * after that.
 */
public class BiddingRequest {

    private String adType;//广告类型
    private String slotId;//广告代码位
    /**
     * Held as a double, so it can be compared numerically with the bidding price in
     * BiddingResponsed; it defaults to 0 when not set.
     */
    private double floorPrice;//广告代码位设置的最低底价
    private Activity activity;
    private AdListener adListener;//广告事件的监听者

    private float bannerHeight;//banner 广告的高度
    private float bannerWidth;//banner 广告的宽度

    private HeaderBiddingRequestListener headerBiddingRequestListener;//头部竞价请求事件监听者

    public Activity getActivity() {
        return activity;
    }

    public HeaderBiddingRequestListener getHeaderBiddingRequestListener() {
        return headerBiddingRequestListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Swaps the listener on an existing request, so events read through getAdListener after this
     * call go to the new listener.
     */
    public void updateAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAdType() {
        return adType;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public float getBannerHeight() {
        return bannerHeight;
    }

    public float getBannerWidth() {
        return bannerWidth;
    }

    public static final class Builder {
        private String adType;
        private String slotId;
        private double floorPrice;
        private Activity activity;
        private AdListener adListener;

        private float bannerHeight;
        private float bannerWidth;

        private HeaderBiddingRequestListener headerBiddingRequestListener;

        /**
         * Strings start empty rather than null and numbers at 0, so an unset ad type or slot id
         * reads as "", while the Activity and both listeners stay null until set.
         */
        public Builder() {
            adType = "";
            slotId = "";
            floorPrice = 0;
            bannerHeight = 0;
            bannerWidth = 0;
        }

        /**
         * Static factory equal to calling the public constructor.
         */
        public static Builder Builder() {
            return new Builder();
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setFloorPrice(double floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder setHeaderBiddingRequestListener(HeaderBiddingRequestListener headerBiddingRequestListener) {
            this.headerBiddingRequestListener = headerBiddingRequestListener;
            return this;
        }

        public Builder setBannerHeight(float height) {
            this.bannerHeight = height;
            return this;
        }

        public Builder setBannerWidth(float width) {
            this.bannerWidth = width;
            return this;
        }

        /**
         * Copies the current values into a new request; the builder can be reused, and later
         * changes do not reach requests already built.
         */
        public BiddingRequest build() {
            BiddingRequest request = new BiddingRequest();
            request.adType = adType;
            request.slotId = slotId;
            request.floorPrice = floorPrice;
            request.activity = activity;
            request.adListener = adListener;
            request.headerBiddingRequestListener = headerBiddingRequestListener;
            request.bannerHeight = bannerHeight;
            request.bannerWidth = bannerWidth;
            return request;
        }
    }
}
