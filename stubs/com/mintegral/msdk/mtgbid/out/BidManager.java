// Stand-in for Mintegral's BidManager (com.mintegral.msdk, 13.x; an outside ad network not served here): bids for a unit. Unless a test made "Mintegral" loads fail,
// the bid is PRICE (a fixed stand-in price, in USD, whatever the floor price) with a token of its own, on the main thread.
package com.mintegral.msdk.mtgbid.out;

import java.util.concurrent.atomic.AtomicInteger;

import standin.AdNetworks;

public class BidManager {
    public static final String PRICE = "1.0";
    private static final AtomicInteger bids = new AtomicInteger();
    private final String unitId;
    private BidListennning listener;

    public BidManager(String unitId, String floorPrice) {
        this.unitId = unitId;
    }

    public void setBidListener(BidListennning bidListener) {
        listener = bidListener;
    }

    public void bid() {
        AdNetworks.post(() -> {
            if (AdNetworks.failsLoad("Mintegral")) {
                listener.onFailed("Mintegral: no bid for " + unitId);
            } else {
                listener.onSuccessed(new BidResponsed(unitId + "-bid" + bids.incrementAndGet(), PRICE, "USD"));
            }
        });
    }
}
