/*
 * Wraps one NativeFeedManager per instance and forwards the ad lifecycle to it. Construction
 * creates the manager's ad view for the given activity, and the listener, load and show calls then
 * pass straight through.
 */
package com.ads.tuyooads.channel.nativeFeed;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.NativeFeedManager;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.NativeFeedListener;

public class NativeFeed implements AdObject<NativeFeedListener> {
    private final NativeFeedManager nativeFeedManager;

    public NativeFeed(Activity activity) {
        this.nativeFeedManager = new NativeFeedManager();
        this.nativeFeedManager.createAdView(activity);
    }

    @Override
    public void setADListener(NativeFeedListener listener) {
        nativeFeedManager.setADListener(listener);
    }

    @Override
    public boolean canLoad(String policyId) {
        return nativeFeedManager.canLoad(policyId);
    }

    @Override
    public void loadAd(AdConfig adConfig) {
        nativeFeedManager.loadAd(adConfig);
    }

    @Override
    public void showAd() {
        nativeFeedManager.showAd();
    }

    /**
     * Returns true without asking the manager, so this object gives callers no readiness check
     * here, unlike canLoad.
     */
    @Override
    public boolean canShow() {
        return true;
    }
}
