/*
 * Static entry point that creates or looks up an SDK instance through GASDKAPI.getSDKInstance. The
 * constructor throws, so even a reflective instantiation fails.
 */
package com.calrivik.log;

import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.logapi.IGASDK;

public class GASDK2InnerFactory {
    private GASDK2InnerFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static IGASDK createGASDK(GAConfiguration config) {
        // The configuration's own project id serves as the lookup key.
        return GASDKAPI.getSDKInstance(config.getProjectId(), config);
    }

    public static IGASDK getGASDK(String projectId) {

        return GASDKAPI.getSDKInstance(projectId);
    }
}
