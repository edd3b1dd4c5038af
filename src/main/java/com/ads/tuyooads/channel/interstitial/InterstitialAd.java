/*
 * Wraps an InterstitialManager in the AdObject interface. The constructor creates the manager and
 * has it build its ad view for the given activity right away. Listener, load-check, load,
 * show-readiness and show calls all go to that same manager, so this class keeps no ad state of
 * its own.
 */
package com.ads.tuyooads.channel.interstitial;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.InterstitialManager;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InterstitialListener;

public class InterstitialAd implements AdObject<InterstitialListener> {
    private final InterstitialManager interstitialManager;
    private Activity activity;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
        this.interstitialManager = new InterstitialManager();
        this.interstitialManager.createAdView(activity);
    }

    @Override
    public void setADListener(InterstitialListener listener) {
        this.interstitialManager.setADListener(listener);
    }

    @Override
    public boolean canLoad(String AdUnitName) {
        return interstitialManager.canLoad(AdUnitName);
    }

    /**
     * Unlike the banner wrapper, this asks the manager whether an interstitial is ready to show.
     */
    @Override
    public boolean canShow() {
        return interstitialManager.canShow();
    }

    @Override
    public void loadAd(AdConfig config) {
        interstitialManager.loadAd(config);
    }

    @Override
    public void showAd() {
        interstitialManager.showAd();
    }
}
