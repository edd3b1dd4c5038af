/*
 * Takes Application-level callbacks, sets up SDK singletons in a fixed order and announces each
 * stage on the RxBus. attachBaseContext installs CrashHandler and informs ThirdSDKManager.
 * onCreate then initializes AloneConfigImpl, including the Google advertising id, then DataManager
 * and ThirdSDKManager. It publishes ON_APP_CREATE only after that and logs the client id and
 * server read through AloneSdk.getConfigs(). Configuration changes go to ThirdSDKManager and then
 * to the bus. A single lazily created instance comes from get().
 */
package com.alritra.alonesdk.internal.event.injector;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Injector;
import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.data.local.legacy.DataManager;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.exception.CrashHandler;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.List;

import rx.subjects.ReplaySubject;

public class AppInjectorImpl implements Injector.App {
    private AppInjectorImpl(){

    }

    public static AppInjectorImpl get() {
        return CREATOR.INS;
    }

    /**
     * Returns true only if a running process has this process's pid and a name equal to the
     * package name, meaning the code runs in the main process. A process named "pkg:remote" with
     * the same pid fails the name check, and an empty process list gives false.
     */
    private boolean shouldInit(Application application) {
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Application application) {
        SDKLog.i("init Configuration");
        // AloneConfigImpl is set up first because the logging at the end of onCreate reads the
        // client id and server through AloneSdk.getConfigs().
        AloneConfigImpl.get().init(application);
        AloneConfigImpl.get().initGoogleAdid(application);

        SDKLog.i("init DataManager");
        DataManager.get().init(application);
        SDKLog.i("init ThirdSDKManager");
        ThirdSDKManager.get().init(application);
        // Published last, so ON_APP_CREATE subscribers see config, DataManager and ThirdSDKManager
        // already initialized.
        RxBus.get().publish("ON_APP_CREATE", application, ReplaySubject.<Object>create());
        SDKLog.i("clientId==============>" + AloneSdk.getConfigs().getClientId());
        SDKLog.i("server==============>" + AloneSdk.getConfigs().getServer());

    }

    @Override
    public void attachBaseContext(Context base, Application application) {
        SDKLog.i("init CrashHandler");
        // Android calls attachBaseContext before Application.onCreate, so the crash handler is in
        // place before any of the onCreate initialization runs.
        CrashHandler.get().init();
        SDKLog.i("ThirdSDKManager attachBaseContext");
        ThirdSDKManager.get().onAttachBaseContext(base, application);
        RxBus.get().publish("ON_ATTACH_BASE_CONTEXT", base, ReplaySubject.<Object>create());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ThirdSDKManager.get().onConfigurationChanged(newConfig);
        RxBus.get().publish("ON_APP_CONFIGURATION_CHANGED", newConfig, ReplaySubject.<Object>create());
    }

    private static final class CREATOR {
        private static final AppInjectorImpl INS = new AppInjectorImpl();
    }
}
