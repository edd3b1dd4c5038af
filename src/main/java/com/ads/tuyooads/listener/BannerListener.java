/*
 * Callback contract for banner ads. A subclass must handle load success and failure; the richer
 * load callback and the click, collapse and impression hooks do nothing by default.
 */
package com.ads.tuyooads.listener;

import android.view.View;

import com.ads.tuyooads.model.AdBoxAd;

/**
 * BannerListener: Banner对外回调
 */
public abstract class BannerListener implements AdListener {

    public abstract void onBannerLoaded(View adView);

    public abstract void onBannerFailed(String errMsg, int errCode);

    public void onBannerLoaded(View adView, AdBoxAd adBoxAd) {
    }

    public void onBannerClicked() {
    }

    public void onBannerCollapsed() {
    }

    public void onBannerImpression() {
    }
}
