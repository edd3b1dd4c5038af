/*
 * Wraps a BannerManager in the AdObject interface. The constructor creates the manager and has it
 * build its ad view for the given activity right away. Listener, load-check, load and show calls
 * then go straight to that same manager.
 */
package com.ads.tuyooads.channel.banner;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.BannerManager;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.BannerListener;

public class BannerView implements AdObject<BannerListener> {
    private final BannerManager bannerManager;
    private Activity activity;

    public BannerView(Activity activity) {
        this.activity = activity;
        this.bannerManager = new BannerManager();
        this.bannerManager.createAdView(activity);
    }

    @Override
    public void setADListener(BannerListener listener) {
        this.bannerManager.setADListener(listener);
    }

    @Override
    public boolean canLoad(String AdUnitName) {
        return bannerManager.canLoad(AdUnitName);
    }

    /**
     * Always true; the manager is never asked whether a banner is ready, unlike the interstitial
     * wrapper.
     */
    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public void loadAd(AdConfig config) {
        bannerManager.loadAd(config);
    }

    @Override
    public void showAd() {
        bannerManager.showAd();
    }


}
