// Stand-in for SigMob (com.sigmob.windad 2.x), not served: fills, shows, clicks and closes through the listener
// the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "Sigmob").
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds sharedAds = new WindAds();
    private boolean debug;
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return sharedAds;
    }

    public void setDebugEnable(boolean debug) {
        this.debug = debug;
    }

    /** Nothing to fetch here: the SDK is ready at once. */
    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }
}
