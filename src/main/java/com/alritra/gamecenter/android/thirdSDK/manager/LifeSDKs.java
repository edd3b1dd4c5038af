/*
 * Holds one lazily created registry of SDKs wanting resume, pause and activity results; only get
 * reaches it.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLife;

public class LifeSDKs extends SDKs<SDKLife> {

    private static LifeSDKs instance;

    public static LifeSDKs get() {
        if (instance == null) {
            instance = new LifeSDKs();
        }
        return instance;
    }

    private LifeSDKs() {
    }
}
