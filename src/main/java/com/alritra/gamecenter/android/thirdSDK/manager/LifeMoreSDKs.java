/*
 * Holds one lazily created registry of SDKs wanting start, stop, restart and new-intent calls;
 * only get reaches it.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLifeMore;

public class LifeMoreSDKs extends SDKs<SDKLifeMore> {

    private static LifeMoreSDKs instance;

    public static LifeMoreSDKs get() {
        if (instance == null) {
            instance = new LifeMoreSDKs();
        }
        return instance;
    }

    private LifeMoreSDKs() {
    }
}
