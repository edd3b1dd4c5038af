// Stand-in for Helium's HeliumInterstitialAd (com.chartboost.heliumsdk, 1.x; an outside ad network not served here). load() runs Helium's auction: unless a test made
// "Helium" loads fail, the winning bid is PRICE (a fixed stand-in price, in USD, with the placement as the
// partner placement name), and the ad is cached with it; show() shows it, then closes it. Callbacks come on the main thread.
package com.chartboost.heliumsdk.ad;

import java.util.HashMap;

import standin.AdNetworks;

public class HeliumInterstitialAd {
    public static final String PRICE = "2.0";
    protected final String placement;
    private final HeliumInterstitialAdListener listener;
    private volatile boolean cached;

    public HeliumInterstitialAd(String placement, HeliumInterstitialAdListener listener) {
        this.placement = placement;
        this.listener = listener;
    }

    public void load() {
        AdNetworks.post(() -> {
            if (AdNetworks.failsLoad("Helium")) {
                listener.didCache(placement, new Error("Helium: no fill for " + placement));
                return;
            }
            HashMap<String, String> bid = new HashMap<>();
            bid.put("price", PRICE);
            bid.put("partner-placement-name", placement);
            cached = true;
            listener.didReceiveWinningBid(placement, bid);
            listener.didCache(placement, null);
        });
    }

    public boolean readyToShow() {
        return cached;
    }

    public void show() {
        if (!cached) return;
        cached = false;
        AdNetworks.post(() -> {
            listener.didShow(placement, null);
            rewarded();
            listener.didClose(placement, null);
        });
    }

    void rewarded() {
    }
}
