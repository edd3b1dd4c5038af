/*
 * Creates the third-party SDKs named in the comma-separated allSdks string resource by reflection,
 * then forwards Application and Activity events to them in creation order. onAttachBaseContext
 * must come first, since it fills the list that init, onActCreate and onConfigurationChanged walk.
 * During init each SDK gets onApplicationCreate, where SDKs such as GuestSDK join the per-kind
 * registries. The latest Context and Activity are kept for helpers like getString.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.internal.event.invoker.SdkInvoker;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.gamecenter.android.thirdSDK.SDK;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 第三方 SDK 管理: 按 allSdks 中的名称创建各 SDK, 转交 Application/Activity 事件, 持有上下文与 SdkInvoker
 */
public class ThirdSDKManager {

    private static ThirdSDKManager instance;
    /**
     * Maps each name allowed in allSdks to the class created for it; a name missing here yields no
     * SDK.
     */
    private static final HashMap<String, String> SDK_CLASSES = new HashMap<>();

    static {
        SDK_CLASSES.put("googleplay", "com.alritra.gamecenter.android.thirdSDK.GooglePlayPaySDK");
        SDK_CLASSES.put("firebasepush", "com.alritra.gamecenter.android.thirdSDK.FirebasePushSDK");
        SDK_CLASSES.put("tyGuest", "com.alritra.gamesdk.guest.GuestSDK");
        SDK_CLASSES.put("facebook", "com.alritra.gamecenter.android.thirdSDK.FacebookSDK");
    }

    private final List<SDK> sdks = new ArrayList<>();
    private final SdkInvoker invoker = new SdkInvoker();
    private Context mContext;
    private Activity mActivity;

    public static ThirdSDKManager get() {
        if (instance == null) {
            instance = new ThirdSDKManager();
        }
        return instance;
    }

    private ThirdSDKManager() {
    }

    /**
     * 按名称读取 string 资源, 没有该资源时返回 ""
     */
    public static String getString(String resName) {
        // Needs a context set by onAttachBaseContext or init first; an identifier of 0 means no
        // string of that name exists.
        Context context = get().getContext();
        int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public SdkInvoker getInvoker() {
        return invoker;
    }

    public void onAttachBaseContext(Context base, Application application) {
        mContext = base;
        // 每个 sdk 只创建一次
        if (sdks.isEmpty()) {
            // Names are trimmed, so "googleplay, facebook" yields "googleplay" and "facebook"; the
            // empty check keeps a second call from creating duplicates.
            for (String name : base.getString(R.string.allSdks).split(",")) {
                createSdk(name.trim());
            }
        }
        for (SDK sdk : sdks) {
            sdk.onAttachBaseContext(base, application);
        }
    }

    public void init(Application application) {
        // Replaces the base context kept by onAttachBaseContext with the application.
        mContext = application;
        LogManager.get().init();
        invoker.init();
        PushSDKWrapper.get().init();
        // SDKs get onApplicationCreate only after logging, the invoker and the push wrapper have
        // been initialised.
        for (SDK sdk : sdks) {
            sdk.onApplicationCreate(application);
        }
    }

    public void onActCreate(Activity activity) {
        mActivity = activity;
        for (SDK sdk : sdks) {
            sdk.onActivityCreate(activity);
        }
    }

    public void onDestory() {
        // Only the activity reference is cleared; SDKs get no destroy call from here.
        mActivity = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDK sdk : sdks) {
            sdk.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Failures only log: an unknown name gives a null class name whose lookup throws into the same
     * catch, as do missing classes, failed construction and classes that are not an SDK.
     */
    private void createSdk(String name) {
        String className = SDK_CLASSES.get(name);
        try {
            sdks.add((SDK) Class.forName(className).newInstance());
            SDKLog.i("create sdk ==>name:[" + name + "]\tclass:[" + className + "]");
        } catch (Exception e) {
            SDKLog.i("don't find sdk ==>name:[" + name + "]\tclass:[" + className + "]");
        }
    }
}
