// Stand-in for Mintegral's MTGBannerView (com.mintegral.msdk, 13.x; an outside ad network not served here): a banner view that loads its unit (filled unless a test
// made "Mintegral" loads fail); once on screen it reports the impression, a click and the close. Main-thread callbacks.
package com.mintegral.msdk.out;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import standin.AdNetworks;

public class MTGBannerView extends RelativeLayout {
    private String unitId;
    private BannerAdListener listener;
    private boolean loaded;

    public MTGBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String unitId) {
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        listener = bannerAdListener;
    }

    public void setRefreshTime(int seconds) {
    }

    public void load() {
        AdNetworks.post(() -> {
            if (AdNetworks.failsLoad("Mintegral")) {
                listener.onLoadFailed("Mintegral: no fill for " + unitId);
                return;
            }
            addView(new View(getContext()));
            loaded = true;
            listener.onLoadSuccessed();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdNetworks.post(() -> {
            if (!loaded) return;
            listener.onLogImpression();
            listener.onClick();
            listener.onCloseBanner();
        });
    }

    public void release() {
        loaded = false;
        removeAllViews();
    }
}
