// Stand-in for the Chartboost SDK's BannerSize (com.chartboost.sdk.Banner; an outside ad network not served here).
package com.chartboost.sdk.Banner;

public enum BannerSize { STANDARD }
