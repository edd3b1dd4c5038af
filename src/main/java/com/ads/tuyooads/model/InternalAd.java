/*
 * Keeps an internal ad's channel, slot id and network name, which only the nested Builder fills,
 * since the class has no setters and its fields are assigned inside build().
 */
package com.ads.tuyooads.model;

import android.text.TextUtils;

import com.ads.tuyooads.channel.AlriTraChannel;

import io.reactivex.annotations.NonNull;

/**
 * 用于内部广告的存储
 */

public class InternalAd {
    private AlriTraChannel channel;
    private String slotId;
    private String networkName;

    public AlriTraChannel getChannel() {
        return channel;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getNetworkName() {
        // A null or empty name is replaced in the field itself, so toString prints UNKNOWN after
        // this call but the raw value before it.
        if (TextUtils.isEmpty(networkName)) {
            networkName = "UNKNOWN";
        }
        return networkName;
    }

    @NonNull
    @Override
    public String toString() {
        return "InternalAd:[channel: " + channel + ", slotId: " + slotId + ", networkName: " + networkName + "]";
    }

    public static final class Builder {
        private AlriTraChannel channel;
        private String slotId;
        private String networkName;

        /**
         * Static factory with the class's own name; calling it gives the same result as new
         * Builder().
         */
        public static Builder Builder() {
            return new Builder();
        }

        public Builder withChannel(AlriTraChannel channel) {
            this.channel = channel;
            return this;
        }

        public Builder withSoltId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withNetworkName(String networkName) {
            this.networkName = networkName;
            return this;
        }

        /**
         * Nothing is checked, so anything never set stays null, and each call makes a new
         * InternalAd from the builder's current values.
         */
        public InternalAd build() {
            InternalAd ad = new InternalAd();

            ad.channel = channel;
            ad.slotId = slotId;
            ad.networkName = networkName;

            return ad;
        }
    }
}
