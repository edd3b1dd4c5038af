// Stand-in for AppLovin's banner display error codes (not served here).
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
