/*
 * Holds one lazily created registry of payment SDKs; the private constructor leaves get as the
 * only way in.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPay;

public class PaySDKs extends SDKs<SDKPay> {

    private static PaySDKs instance;

    public static PaySDKs get() {
        if (instance == null) {
            instance = new PaySDKs();
        }
        return instance;
    }

    private PaySDKs() {
    }
}
