/*
 * Process-wide singleton that holds two playback flags, both false at start.
 */
package com.ads.tuyooads.third;

public class FyberAdMap {
    private FyberAdMap() {
    }

    /**
     * The holder class delays creating the instance until the first getInstance call, and class
     * initialization creates it once.
     */
    private static class Holer {
        private final static FyberAdMap INSTANCE  = new FyberAdMap();
    }

    public static FyberAdMap getInstance(){
        return Holer.INSTANCE;
    }

    private boolean isRewardedVideoPlaying = false;
    private boolean isInterstitialPlaying  = false;

}
