/*
 * Lazily makes and hands out one shared SDKs registry of SDKLogin entries; the private constructor
 * leaves get() as the only way to reach it.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;

public class LoginSDKs extends SDKs<SDKLogin> {

    private static LoginSDKs instance;

    public static LoginSDKs get() {
        if (instance == null) {
            instance = new LoginSDKs();
        }
        return instance;
    }

    private LoginSDKs() {
    }
}
