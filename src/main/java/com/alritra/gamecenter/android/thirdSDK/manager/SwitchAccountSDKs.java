/*
 * Keeps one lazily created SDKs container for account-switching SDKs; the private constructor
 * leaves get() as the only way to obtain it.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKSwitchAccount;

public class SwitchAccountSDKs extends SDKs<SDKSwitchAccount> {
    private static SwitchAccountSDKs instance;

    public static SwitchAccountSDKs get() {
        if (instance == null) {
            instance = new SwitchAccountSDKs();
        }
        return instance;
    }

    private SwitchAccountSDKs() {
    }
}
