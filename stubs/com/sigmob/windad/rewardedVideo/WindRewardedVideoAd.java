// Stand-in for SigMob (com.sigmob.windad 2.x), not served: fills, shows, clicks and closes through the listener
// the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "Sigmob").
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

import standin.AdNetworks;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd instance = new WindRewardedVideoAd();
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return instance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WindRewardAdRequest request) {
        final String placementId = request.placementId;
        final WindRewardedVideoAdListener l = listener;
        final boolean fails = AdNetworks.failsLoad("Sigmob");
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    l.onVideoAdLoadError(WindAdError.NO_FILL, placementId);
                } else {
                    ready.add(placementId);
                    l.onVideoAdLoadSuccess(placementId);
                }
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /** The user watches the whole video, clicks it and closes it rewarded. */
    public void show(Activity activity, WindRewardAdRequest request) {
        // The activity is never used here; SigMob plays the video on it.
        final String placementId = request.placementId;
        final WindRewardedVideoAdListener l = listener;
        if (ready.remove(placementId)) {
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    l.onVideoAdPlayStart(placementId);
                    l.onVideoAdPlayEnd(placementId);
                    l.onVideoAdClicked(placementId);
                    // Always complete here; SigMob reports false when the video was cut short.
                    l.onVideoAdClosed(new WindRewardInfo(true), placementId);
                }
            });
        }
    }
}
