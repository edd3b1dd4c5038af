// Stand-in for the Chartboost SDK's ChartboostCacheError (com.chartboost.sdk.Events; an outside ad network not served here).
package com.chartboost.sdk.Events;

public class ChartboostCacheError {
    public final int code;

    public ChartboostCacheError(int code) {
        this.code = code;
    }
}
