// Stand-in for Facebook Audience Network (com.facebook.ads 6.x), not served: fills, shows, clicks and closes through
// the listener the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "FaceBook").
package com.facebook.ads;

import android.content.Context;

import standin.AdNetworks;

public class RewardedVideoAd extends StandInAd {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        load(listener);
    }

    public RewardedVideoShowAdConfig buildShowAdConfig() {
        return new RewardedVideoShowAdConfig();
    }

    /** The user watches the whole video, clicks it and closes it. */
    public void show(RewardedVideoShowAdConfig config) {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Ad ad = this;
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(ad);
                listener.onRewardedVideoCompleted();
                listener.onAdClicked(ad);
                listener.onRewardedVideoClosed();
            }
        });
    }

    public static class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener listener;
        private RewardData rewardData;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig withRewardData(RewardData rewardData) {
            this.rewardData = rewardData;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }

    public static class RewardedVideoShowAdConfig {
        public RewardedVideoShowAdConfig build() {
            return this;
        }
    }
}
