/*
 * Static shortcuts into shared SDK state: pkg, device and string all return the same
 * AloneConfigImpl singleton under different interfaces, while ctx and act come from
 * ThirdSDKManager.
 */
package com.alritra.alonesdk.internal.config;

import android.app.Activity;
import android.content.Context;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

public class Configs {

    public static AloneConfig pkg() {
        return AloneConfigImpl.get();
    }

    /**
     * 设备配置
     */
    public static DeviceConfig device() {
        return AloneConfigImpl.get();
    }

    public static StringConfig string() {
        return AloneConfigImpl.get();
    }

    /**
     * 上下文
     */
    public static Context ctx() {
        return ThirdSDKManager.get().getContext();
    }

    /**
     * Activity
     */
    public static Activity act() {
        return ThirdSDKManager.get().getActivity();
    }

    /**
     * string.xml 中的字符串快捷方式
     */
    public static String str(int id) {
        // Needs ThirdSDKManager to hold a context; AloneConfigImpl uses this path as the fallback
        // for unset values.
        return ctx().getString(id);
    }
}
