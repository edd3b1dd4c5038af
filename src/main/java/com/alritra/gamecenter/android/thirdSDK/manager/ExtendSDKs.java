/*
 * Lazily makes and hands out one shared SDKs registry of SDKExtend entries; the private
 * constructor leaves get() as the only way to reach it.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExtend;

public class ExtendSDKs extends SDKs<SDKExtend> {

    private static ExtendSDKs instance;

    public static ExtendSDKs get() {
        if (instance == null) {
            instance = new ExtendSDKs();
        }
        return instance;
    }

    private ExtendSDKs() {
    }
}
