// Stand-in for AppLovin's ad (not served here).
package com.applovin.sdk;

public interface AppLovinAd {
    String getZoneId();
}
