// Stand-in for IronSource's integration check (not served here): logs that the stand-in needs no adapters.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "IronSource stand-in: integration valid");
    }
}
