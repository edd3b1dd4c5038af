// Stand-in for Vungle's native (MREC) ad (not served here): its view starts once on screen; finishing it ends it.
package com.vungle.warren;

import android.view.View;

public class VungleNativeAd {
    private final VungleBanner view;

    VungleNativeAd(VungleBanner view) {
        this.view = view;
    }

    public View renderNativeView() {
        return view;
    }

    public void finishDisplayingAd() {
        view.finishAd();
    }
}
