package com.ads.tuyooads.listener;

/**
 * FullScreenListener
 */
public abstract class FullScreenListener implements AdListener {


    /**
     * FullScreen AD load success
     */
    public abstract void onFullScreenLoadSuccess();

    /**
     * FullScreen AD load failure
     */
    public abstract void onFullScreenLoadFailure(final String errMsg, final int errCode);

    /**
     * The FullScreen show
     */
    public void onFullScreenShow() {
    }


    /**
     * If AD is a video,the method called when the user taps the skip button and the video is still playing
     */
    public void onFullScreenSkipped() {
    }

    /**
     * Fullscreen Click
     */
    public void onFullScreenClicked() {
    }


    /**
     * FullScreen close
     */
    public void onFullScreenClosed() {
    }

    /**
     * If AD is a video,the method called when the user finished video playback
     */
    public void onFullScreenCompleted(final String reward) {
    }


    /**
     * If AD is a video,the method called when the system failed to present videos,it should be paired start video ad playback
     */
    public void onRewardedVideoPlaybackError() {
    }


}
