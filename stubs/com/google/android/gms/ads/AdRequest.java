// Stand-in for Google AdMob (com.google.android.gms.ads 19.x), not served: fills, shows, clicks and closes through
// the listener the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "AdMob").
package com.google.android.gms.ads;

public class AdRequest {
    /** The answer to a load when there is no ad. */
    static final int NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
