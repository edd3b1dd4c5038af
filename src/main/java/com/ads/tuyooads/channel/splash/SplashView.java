/*
 * Facade over the SplashManager singleton. Each SplashView creates the ad view for its activity on
 * that one shared manager and forwards listener, load and show calls to it, so all instances drive
 * the same manager.
 */
package com.ads.tuyooads.channel.splash;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.SplashManager;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.SplashListener;

public class SplashView implements AdObject<SplashListener> {

    public SplashView(Activity activity) {
        SplashManager.getInstance().createAdView(activity);
    }

    @Override
    public void setADListener(SplashListener listener) {
        SplashManager.getInstance().setADListener(listener);
    }

    @Override
    public void loadAd(AdConfig bean) {
        SplashManager.getInstance().loadAd(bean);
    }

    @Override
    public void showAd() {
        SplashManager.getInstance().showAd();
    }

    /**
     * Both checks return true without consulting the manager, so load and show are never gated by
     * this object.
     */
    @Override
    public boolean canLoad(String policyId) {
        return true;
    }

    @Override
    public boolean canShow() {
        return true;
    }
}
