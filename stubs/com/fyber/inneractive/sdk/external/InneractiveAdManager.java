// Stand-in for Fyber's InneractiveAdManager (com.fyber.inneractive.sdk.external, 7.x; an outside ad network not served here): takes the app id; nothing to start here.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveAdManager {
    public static void initialize(Context context, String appId) {
    }

    public static void setLogLevel(int level) {
    }
}
