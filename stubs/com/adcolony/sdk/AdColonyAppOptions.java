// Stand-in for AdColony's app options (not served here).
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private boolean keepScreenOn;

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        return this;
    }
}
