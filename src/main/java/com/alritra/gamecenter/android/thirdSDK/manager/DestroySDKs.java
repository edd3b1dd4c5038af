/*
 * Holds one lazily created registry of SDKs wanting onActivityDestroy; the private constructor
 * leaves get as the only way to reach it.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;

public class DestroySDKs extends SDKs<SDKDestroy> {

    private static DestroySDKs instance;

    public static DestroySDKs get() {
        if (instance == null) {
            instance = new DestroySDKs();
        }
        return instance;
    }

    private DestroySDKs() {
    }
}
