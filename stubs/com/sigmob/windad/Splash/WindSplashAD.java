// Stand-in for SigMob (com.sigmob.windad 2.x), not served: fills, shows, clicks and closes through the listener
// the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "Sigmob").
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import standin.AdNetworks;

/** Loads the splash and presents it in the container at once; the user clicks it and it closes. */
public class WindSplashAD {

    public WindSplashAD(final Activity activity, final ViewGroup container, final WindSplashAdRequest request,
                        final WindSplashADListener listener) {
        final boolean fails = AdNetworks.failsLoad("Sigmob");
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    listener.onSplashAdFailToPresent(WindAdError.NO_FILL, request.placementId);
                    return;
                }
                container.addView(new View(activity));
                listener.onSplashAdSuccessPresentScreen();
                listener.onSplashAdClicked();
                listener.onSplashClosed();
            }
        });
    }
}
