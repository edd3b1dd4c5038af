/*
 * Provides one shared SDKs container typed to SDKExit, created on the first get() call and reused
 * afterwards.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExit;

public class ExitSDKs extends SDKs<SDKExit> {

    private static ExitSDKs instance;

    public static ExitSDKs get() {
        if (instance == null) {
            instance = new ExitSDKs();
        }
        return instance;
    }

    private ExitSDKs() {
    }
}
