// Stand-in for Vungle's banners (not served here): loads as Vungle.loadAd; a loaded banner is taken once as a view.
package com.vungle.warren;

public class Banners {
    public static void loadBanner(String placementId, AdConfig.AdSize size, LoadAdCallback callback) {
        Vungle.loadAd(placementId, callback);
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return Vungle.canPlayAd(placementId);
    }

    public static VungleBanner getBanner(String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        Vungle.loaded.remove(placementId);
        return new VungleBanner(Vungle.context, placementId, callback);
    }
}
