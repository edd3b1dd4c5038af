/*
 * Keeps one SDKs container for user-info SDKs, built on the first get() call and returned
 * unchanged after that.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKUserInfo;

public class UserInfoSDKs extends SDKs<SDKUserInfo> {

    private static UserInfoSDKs instance;

    public static UserInfoSDKs get() {
        if (instance == null) {
            instance = new UserInfoSDKs();
        }
        return instance;
    }

    private UserInfoSDKs() {
    }
}
