// Stand-in for the Chartboost SDK's CBLogging (com.chartboost.sdk.Libraries; an outside ad network not served here).
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level { ALL }
}
