// Stand-in for Fyber's InneractiveAdRequest (com.fyber.inneractive.sdk.external, 7.x; an outside ad network not served here).
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    public InneractiveAdRequest(String spotId) {
    }

    public void setMuteVideo(boolean mute) {
    }
}
