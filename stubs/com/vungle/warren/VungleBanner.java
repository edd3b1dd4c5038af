// Stand-in for Vungle's banner view (not served here): once on screen it starts; finishAd ends it
// (completed, CTA clicked), on the main thread.
package com.vungle.warren;

import android.content.Context;
import android.widget.RelativeLayout;

import standin.AdNetworks;

public class VungleBanner extends RelativeLayout {
    private final String placementId;
    private PlayAdCallback callback;

    VungleBanner(Context context, String placementId, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final PlayAdCallback started = callback;
        if (started != null) {
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    started.onAdStart(placementId);
                }
            });
        }
    }

    public void finishAd() {
        final PlayAdCallback ended = callback;
        callback = null;
        if (ended != null) {
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    ended.onAdEnd(placementId, true, true);
                }
            });
        }
    }
}
