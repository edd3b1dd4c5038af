// Stand-in for Fyber's InneractiveFullscreenUnitController (com.fyber.inneractive.sdk.external, 7.x; an outside ad network not served here): shows the loaded ad: impression, the video
// played to its end, a click, then dismissed, through its listeners on the main thread.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

import standin.AdNetworks;

public class InneractiveFullscreenUnitController implements InneractiveUnitController {
    InneractiveAdSpot spot;
    private InneractiveFullscreenAdEventsListenerWithImpressionData listener;
    private InneractiveFullscreenVideoContentController content;

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener) {
        listener = eventsListener;
    }

    public void addContentController(InneractiveFullscreenVideoContentController contentController) {
        content = contentController;
    }

    public void show(Activity activity) {
        AdNetworks.post(() -> {
            listener.onAdImpression(spot, new ImpressionData());
            listener.onAdImpression(spot);
            if (content != null) {
                content.listener.onProgress(30, 30);
                content.listener.onCompleted();
            }
            listener.onAdClicked(spot);
            listener.onAdDismissed(spot);
        });
    }
}
