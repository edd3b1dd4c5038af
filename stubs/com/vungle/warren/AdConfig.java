// Stand-in for Vungle's ad config (not served here).
package com.vungle.warren;

public class AdConfig {
    private AdSize adSize;
    private boolean muted;

    public enum AdSize {
        BANNER, VUNGLE_MREC
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
