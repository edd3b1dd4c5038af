// Stand-in for Mintegral's MTGBannerView (com.mintegral.msdk, 13.x; an outside ad network not served here): a banner view that loads its unit (filled unless a test
// made "Mintegral" loads fail), then reports loaded, the impression and a click on the main thread.
package com.mintegral.msdk.out;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import standin.AdNetworks;

public class MTGBannerView extends RelativeLayout {
    private String unitId;
    private BannerAdListener listener;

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
            listener.onLoadSuccessed();
            listener.onLogImpression();
            listener.onClick();
        });
    }

    public void release() {
        removeAllViews();
    }
}
