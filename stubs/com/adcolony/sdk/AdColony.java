// Stand-in for the AdColony SDK (com.adcolony.sdk, 4.1.x; not served here): configure keeps the activity; a zone's
// request fills on the main thread unless a test made "AdColony" fail its loads (standin.AdNetworks).
// AdColony knows which zones are rewarded from the publisher's dashboard; here a zone counts as rewarded when it
// is requested right after setRewardListener, as the adapter does for its rewarded zones.
package com.adcolony.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import standin.AdNetworks;

public class AdColony {
    private static final Set<String> rewardedZones = new HashSet<>();
    private static Activity activity;
    private static AdColonyRewardListener rewardListener;
    private static boolean rewardListenerSet;

    public static boolean configure(Activity host, AdColonyAppOptions options, String appId, String... zoneIds) {
        activity = host;
        return true;
    }

    public static boolean requestAdView(final String zoneId, final AdColonyAdViewListener listener, AdColonyAdSize size, AdColonyAdOptions options) {
        final boolean fails = AdNetworks.failsLoad("AdColony");
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    listener.onRequestNotFilled(new AdColonyZone());
                } else {
                    listener.onRequestFilled(new AdColonyAdView(activity, listener));
                }
            }
        });
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        if (rewardListenerSet) {
            rewardedZones.add(zoneId);
            rewardListenerSet = false;
        }
        final boolean fails = AdNetworks.failsLoad("AdColony");
        AdNetworks.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    listener.onRequestNotFilled(new AdColonyZone());
                } else {
                    listener.onRequestFilled(new AdColonyInterstitial(listener, rewardedZones.contains(zoneId) ? rewardListener : null));
                }
            }
        });
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        rewardListenerSet = true;
        return true;
    }
}
