// Stand-in for Fyber's InneractiveFullscreenVideoContentController (com.fyber.inneractive.sdk.external, 7.x; an outside ad network not served here): holds the video listener its unit controller plays to.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
    VideoContentListener listener;

    public void setEventsListener(VideoContentListener eventsListener) {
        listener = eventsListener;
    }
}
