// Stand-in for SigMob (com.sigmob.windad 2.x), not served: fills, shows, clicks and closes through the listener
// the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "Sigmob").
package com.sigmob.windad.fullscreenvideo;

import com.sigmob.windad.WindAdError;

public interface WindFullScreenVideoAdListener {

    void onFullScreenVideoAdPreLoadSuccess(String placementId);

    void onFullScreenVideoAdPreLoadFail(String placementId);

    void onFullScreenVideoAdLoadSuccess(String placementId);

    void onFullScreenVideoAdLoadError(WindAdError error, String placementId);

    void onFullScreenVideoAdPlayStart(String placementId);

    void onFullScreenVideoAdPlayEnd(String placementId);

    void onFullScreenVideoAdClicked(String placementId);

    void onFullScreenVideoAdClosed(String placementId);

    void onFullScreenVideoAdPlayError(WindAdError error, String placementId);
}
