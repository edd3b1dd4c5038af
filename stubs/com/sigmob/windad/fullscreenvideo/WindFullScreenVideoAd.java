// Stand-in for SigMob (com.sigmob.windad 2.x), not served: fills, shows, clicks and closes through the listener
// the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "Sigmob").
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

import standin.AdNetworks;

public class WindFullScreenVideoAd {
    private static final WindFullScreenVideoAd instance = new WindFullScreenVideoAd();
    private final Set<String> ready = new HashSet<>();
    private WindFullScreenVideoAdListener listener;

    public static WindFullScreenVideoAd sharedInstance() {
        return instance;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WindFullScreenAdRequest request) {
        final String placementId = request.placementId;
        final WindFullScreenVideoAdListener l = listener;
        final boolean fails = AdNetworks.failsLoad("Sigmob");
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    l.onFullScreenVideoAdLoadError(WindAdError.NO_FILL, placementId);
                } else {
                    ready.add(placementId);
                    l.onFullScreenVideoAdLoadSuccess(placementId);
                }
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /** The user watches the video, clicks it and closes it. */
    public void show(Activity activity, WindFullScreenAdRequest request) {
        // The activity is never used here; SigMob plays the video on it.
        final String placementId = request.placementId;
        final WindFullScreenVideoAdListener l = listener;
        if (ready.remove(placementId)) {
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    l.onFullScreenVideoAdPlayStart(placementId);
                    l.onFullScreenVideoAdPlayEnd(placementId);
                    l.onFullScreenVideoAdClicked(placementId);
                    l.onFullScreenVideoAdClosed(placementId);
                }
            });
        }
    }
}
