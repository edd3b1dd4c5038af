// Stand-in for the Chartboost SDK's ChartboostShowEvent (com.chartboost.sdk.Events; an outside ad network not served here).
package com.chartboost.sdk.Events;

public class ChartboostShowEvent {
}
