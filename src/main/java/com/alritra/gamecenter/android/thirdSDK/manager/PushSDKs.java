/*
 * Registry of push SDKs, kept as one lazily created instance; getAll simply returns the base class
 * list.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPush;

import java.util.List;

public class PushSDKs extends SDKs<SDKPush> {

    private static PushSDKs instance;

    public static PushSDKs get() {
        if (instance == null) {
            instance = new PushSDKs();
        }
        return instance;
    }

    /**
     * Private so that get() is the only way to obtain the registry.
     */
    private PushSDKs() {
    }

    @Override
    public List<SDKPush> getAll() {
        return super.getAll();
    }
}
