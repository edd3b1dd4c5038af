package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 第三方 SDK: 由 ThirdSDKManager 按 allSdks 创建, 在 onApplicationCreate 中注册到各 SDKs
 */
public interface SDK {
    void onActivityCreate(Activity activity);

    void onAttachBaseContext(Context base, Application application);

    void onApplicationCreate(Application application);

    void onConfigurationChanged(Configuration newConfig);
}
