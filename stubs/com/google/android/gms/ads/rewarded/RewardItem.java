// Stand-in for Google AdMob (com.google.android.gms.ads 19.x), not served: fills, shows, clicks and closes through
// the listener the ad was given, on the main thread; a test may make its loads fail (standin.AdNetworks, "AdMob").
package com.google.android.gms.ads.rewarded;

/** What the user earned. */
public interface RewardItem {
}
