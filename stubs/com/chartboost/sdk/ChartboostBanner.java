// Stand-in for the Chartboost SDK's ChartboostBanner (com.chartboost.sdk; an outside ad network not served here):
// a banner view that caches and shows, answering through its ChartboostBannerListener on the main thread; once on screen it is clicked.
package com.chartboost.sdk;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostClickEvent;
import com.chartboost.sdk.Events.ChartboostShowEvent;

import standin.AdNetworks;

public class ChartboostBanner extends RelativeLayout {
    private final ChartboostBannerListener listener;
    private boolean cached;

    public ChartboostBanner(Context context, String location, BannerSize size, ChartboostBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void cache() {
        AdNetworks.post(() -> {
            cached = !AdNetworks.failsLoad("Chartboost");
            listener.onAdCached(new ChartboostCacheEvent(), cached ? null : new ChartboostCacheError(1));
        });
    }

    public void show() {
        if (!cached) return;
        addView(new View(getContext()));
        AdNetworks.post(() -> {
            listener.onAdShown(new ChartboostShowEvent(), null);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdNetworks.post(() -> {
            if (cached) listener.onAdClicked(new ChartboostClickEvent(), null);
        });
    }

    public void detachBanner() {
        cached = false;
        removeAllViews();
    }

    public void setAutomaticallyRefreshesContent(boolean refresh) {
    }
}
