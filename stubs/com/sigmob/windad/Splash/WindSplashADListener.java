// Stand-in for SigMob (com.sigmob.windad 2.x), not served: fills, shows, clicks and closes through the listener
// the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "Sigmob").
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {

    void onSplashAdSuccessPresentScreen();

    void onSplashAdFailToPresent(WindAdError error, String placementId);

    void onSplashAdClicked();

    void onSplashClosed();
}
