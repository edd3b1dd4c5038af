/*
 * Immutable record of one loaded ad: its channel, provider name, slot id, floor price, optional
 * banner or native-feed view, and the SDK object that served it. Instances are made only through
 * the nested Builder, whose build step copies each builder field into a new AdBoxAd; getters then
 * expose them with no setters.
 */
package com.ads.tuyooads.model;

import android.view.View;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.sdk.AdSdk;

import io.reactivex.annotations.NonNull;

/**
 * Fields are assigned only inside Builder.build, so a built ad does not change afterwards.
 */
public class AdBoxAd {

    private AlriTraChannel channel;
    private String provider;
    private String slotId;
    private String floorPrice;
    private View bannerView;
    private View nativeFeedView;
    private AdSdk sdk;

    public AlriTraChannel getChannel() {
        return channel;
    }

    public String getProvider() {
        return provider;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getFloorPrice() {
        return floorPrice;
    }

    public AdSdk getSDK() {
        return sdk;
    }

    public View getBannerView() {
        return bannerView;
    }

    public View getNativeFeedView() {
        return nativeFeedView;
    }

    @NonNull
    @Override
    public String toString() {
        // The text holds only sdk, provider, slotId and floorPrice; the channel and the two views
        // are left out, and unset fields print as "null".
        StringBuffer buffer = new StringBuffer();
        buffer.append("AdBoxAd:[");
        buffer.append("sdk: " + sdk);
        buffer.append(", provider: " + provider);
        buffer.append(", slotId: " + slotId);
        buffer.append(", floorPrice: " + floorPrice);
        buffer.append("]");
        return buffer.toString();
    }

    public static final class Builder {
        private AlriTraChannel channel;
        private String provider;
        private String slotId;
        private String floorPrice;
        private View bannerView;
        private View nativeFeedView;
        private AdSdk sdk;

        /**
         * Static factory equivalent to calling the builder's constructor directly.
         */
        public static Builder Builder() {
            return new Builder();
        }

        /**
         * Fills provider from the channel's name as a side effect, so calling withProvider
         * afterwards overrides it, while calling withChannel after withProvider overwrites the
         * earlier provider; a null channel throws here.
         */
        public Builder withChannel(AlriTraChannel alriTraChannel) {
            channel = alriTraChannel;
            this.provider = channel.getChannel();
            return this;
        }

        /**
         * Sets the provider without touching the channel, so provider and channel can disagree if
         * both are set.
         */
        public Builder withProvider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder withSoltId(String soltId) {
            this.slotId = soltId;
            return this;
        }

        public Builder withFloorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder withBannerView(View adView) {
            this.bannerView = adView;
            return this;
        }

        public Builder withNativeFeedView(View feedView) {
            this.nativeFeedView = feedView;
            return this;
        }

        public Builder withSDK(AdSdk sdk) {
            this.sdk = sdk;
            return this;
        }

        /**
         * The builder can be reused: each call gives a new ad holding the values set so far, and
         * later setter calls do not change ads already built.
         */
        public AdBoxAd build() {
            AdBoxAd importAd = new AdBoxAd();
            importAd.channel = channel;
            importAd.provider = provider;
            importAd.slotId = slotId;
            importAd.floorPrice = floorPrice;
            importAd.bannerView = bannerView;
            importAd.nativeFeedView = nativeFeedView;
            importAd.sdk = sdk;
            return importAd;
        }
    }
}
