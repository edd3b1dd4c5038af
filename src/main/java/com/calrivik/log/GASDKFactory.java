/*
 * Static factory that goes through GASDKAPI.getInstance instead of getSDKInstance.
 */
package com.calrivik.log;

import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.logapi.IGASDK;

public class GASDKFactory {
    /**
     * Holds only the configuration from the latest createGASDK call, and is null before any call.
     */
    static GAConfiguration config;
    private GASDKFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static IGASDK createGASDK(GAConfiguration config) {
        GASDKFactory.config = config;
        return GASDKAPI.getInstance(config.getProjectId(), config);
    }

    public static IGASDK getGASDK(String projectId) {

        return GASDKAPI.getInstance(projectId);
    }
}
