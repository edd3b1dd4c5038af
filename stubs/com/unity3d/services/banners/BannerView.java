// Stand-in for Unity Ads' banner view (com.unity3d.services.banners; not served here): a load fills on the main
// thread unless a test made "Unity" fail its loads (standin.AdNetworks); once on screen it reports a click.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.RelativeLayout;

import standin.AdNetworks;

public class BannerView extends RelativeLayout {
    private IListener listener;
    private boolean loaded;

    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    /**
     * The placement and size are ignored, so every placement loads the same way here.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fails = AdNetworks.failsLoad("Unity");
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                loaded = !fails;
                if (fails) {
                    listener.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo("No fill", "NO_FILL"));
                } else {
                    listener.onBannerLoaded(BannerView.this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The click comes without any tap, unlike Unity Ads, which reports one only when the user
        // taps the banner.
        if (loaded) {
            AdNetworks.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onBannerClick(BannerView.this);
                    }
                }
            });
        }
    }

    public void destroy() {
        listener = null;
    }
}
