// Stand-in for Mintegral's MIntegralSDK (com.mintegral.msdk, 13.x; an outside ad network not served here).
package com.mintegral.msdk;

import android.app.Application;

import java.util.Map;

public interface MIntegralSDK {
    Map<String, String> getMTGConfigurationMap(String appId, String appKey);

    void init(Map<String, String> configuration, Application application);
}
