// Stand-in for Fyber's InneractiveAdViewUnitController (com.fyber.inneractive.sdk.external, 7.x; an outside ad network not served here): binds the ad's view into a
// ViewGroup; once that is on screen it reports the impression and a click through its events listener on the main thread.
package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;

import standin.AdNetworks;

public class InneractiveAdViewUnitController implements InneractiveUnitController {
    InneractiveAdSpot spot;
    private InneractiveAdViewEventsListenerWithImpressionData listener;

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData eventsListener) {
        listener = eventsListener;
    }

    public void bindView(ViewGroup group) {
        group.addView(new View(group.getContext()) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                AdNetworks.post(() -> {
                    listener.onAdImpression(spot, new ImpressionData());
                    listener.onAdImpression(spot);
                    listener.onAdClicked(spot);
                });
            }
        });
    }
}
