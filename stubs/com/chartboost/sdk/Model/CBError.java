// Stand-in for the Chartboost SDK's CBError (com.chartboost.sdk.Model; an outside ad network not served here).
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { NO_AD_FOUND }
}
