/*
 * Declares the interstitial ad contract: a load keyed by slot id that reports to a listener, then
 * show and hide.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InternalInterstitialListener;

public interface SdkInterstitial extends SDK {

    void interstitialLoad(Activity activity, AdConfig adConfig, String slotId, InternalInterstitialListener listener);

    void interstitialShow();

    void interstitialHide();

    

}
