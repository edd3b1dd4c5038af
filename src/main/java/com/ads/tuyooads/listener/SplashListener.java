/*
 * Splash ad callbacks as an interface, so a concrete implementer must define all six events,
 * including errors with a message and code.
 */
package com.ads.tuyooads.listener;

/**
 * SplashListener: 开屏对外回调
 */
public interface SplashListener extends AdListener {

    void onError(String errMsg, int errCode);

    void onAdShow();

    void onAdSkip();

    void onAdDismiss();

    void onAdClick();

    void onAdTimeOver();
}
