// Stand-in for AdColony's banner view (not served here): once on screen it tells its listener opened, clicked,
// closed, on the main thread, until destroyed.
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdNetworks;

public class AdColonyAdView extends FrameLayout {
    private AdColonyAdViewListener listener;

    AdColonyAdView(Context context, AdColonyAdViewListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final AdColonyAdViewListener shown = listener;
        if (shown != null) {
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    shown.onOpened(AdColonyAdView.this);
                    shown.onClicked(AdColonyAdView.this);
                    shown.onClosed(AdColonyAdView.this);
                }
            });
        }
    }

    public boolean destroy() {
        boolean live = listener != null;
        listener = null;
        return live;
    }
}
