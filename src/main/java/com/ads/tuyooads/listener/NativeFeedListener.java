/*
 * Callback contract for native feed ads. Load success, load failure, click and close must be
 * implemented; the load-success variant that also receives an AdBoxAd and the impression hook have
 * empty bodies.
 */
package com.ads.tuyooads.listener;

import android.view.View;

import com.ads.tuyooads.model.AdBoxAd;

/**
 * NativeFeedListener: 原生广告对外回调
 */
public abstract class NativeFeedListener implements AdListener {

    public abstract void onNativeFeedLoadSuccess(View adView);

    public abstract void onNativeFeedLoadFailed(String errMsg, int errCode);

    public abstract void onNativeFeedClicked();

    public abstract void onNativeFeedClosed();

    public void onNativeFeedLoadSuccess(View adView, AdBoxAd adBoxAd) {
    }

    public void onNativeFeedImpression() {
    }
}
