// Stand-in for Mintegral's MIntegralSDKFactory (com.mintegral.msdk, 13.x; an outside ad network not served here): the SDK takes its app id and key; nothing to start here.
package com.mintegral.msdk.out;

import android.app.Application;

import com.mintegral.msdk.MIntegralSDK;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDKFactory {
    private static final MIntegralSDK sdk = new MIntegralSDK() {
        @Override
        public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
            Map<String, String> configuration = new HashMap<>();
            configuration.put("appId", appId);
            configuration.put("appKey", appKey);
            return configuration;
        }

        @Override
        public void init(Map<String, String> configuration, Application application) {
        }
    };

    public static MIntegralSDK getMIntegralSDK() {
        return sdk;
    }
}
