/*
 * Acts as the single entry point that starts ad support for a host app and relays its launcher
 * activity's lifecycle to ThirdSDKManager. Calls are expected in this order: onAttachBaseContext
 * reads the launcher activity name from manifest meta-data, onApplicationCreate sets up HTTP,
 * device info and the activity callbacks, and init applies the SDK config. Each callback checks
 * the activity's simple class name against the stored launcher name and forwards only on a match.
 * The meta-data read therefore has to come before any activity is created.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.utils.SDKLog;
import com.hulk.http.HulkHttp;
import com.alritra.component.device.DeviceInfo;

public class ThirdSDKWrapper {


    /**
     * The instance is created eagerly at class load, so getInstance always returns this one object
     * and every caller shares LAUNCHER_ACTIVITY.
     */
    private static ThirdSDKWrapper mInstance = new ThirdSDKWrapper();

    /**
     * The field starts empty and stays empty if the meta-data or the key is missing. A non-empty
     * simple class name is never contained in an empty string, so in that case nothing is
     * forwarded.
     */
    private String LAUNCHER_ACTIVITY = "";
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;


    //单例 管理
    public static ThirdSDKWrapper getInstance() {
        return mInstance;
    }

    public void onAttachBaseContext(Context context, Application application) {
        try {
            Bundle metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                LAUNCHER_ACTIVITY = metaData.getString("GAME_LAUNCH_ACTIVITY", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the stack trace is printed, and the method goes on to the
            // manager call with LAUNCHER_ACTIVITY unchanged.
            new RuntimeException("Please add GAME_LAUNCH_ACTIVITY to your manifest");
            e.printStackTrace();
        }
        ThirdSDKManager.getInstance().onAttachBaseContext(context, application);
    }

    /*
     *   step 1 init app
     * */
    public void onApplicationCreate(Application application) {

        // HTTP and the lifecycle callbacks are set up before DeviceInfo and the manager, so
        // activity events raised from this point on already pass through the filter.
        HulkHttp.init(application);

        registActivity(application);

        DeviceInfo.getInstance().init(application);
        ThirdSDKManager.getInstance().onApplicationCreate(application);


    }

    /*
     *
     *   step 2 init all provider
     * */
    public void init(SdkConfig conf, InitListener listener) {
        // The logging flag from conf is set before ThirdSDKManager.init runs. conf must be
        // non-null, because isDebug is called on it first.
        SDKLog.debug(conf.isDebug());
        ThirdSDKManager.getInstance().init(conf, listener);
    }

    // Forwards lifecycle events of the launcher activity only
    private void registActivity(Application application) {
        activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                // Matching is by substring. With meta-data "com.game.MainActivity", an activity
                // whose simple name is MainActivity matches and SettingsActivity does not, but a
                // shorter name such as Main would also match.
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    SDKLog.i("onActivityCreated: " + activity);
                    ThirdSDKManager.getInstance().onActivityCreate(activity);
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {

                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    SDKLog.i("onActivityStarted: " + activity);
                    ThirdSDKManager.getInstance().onActivityStart(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    SDKLog.i("onActivityResumed: " + activity);
                    ThirdSDKManager.getInstance().onActivityResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    SDKLog.i("onActivityPaused: " + activity);
                    ThirdSDKManager.getInstance().onActivityPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    SDKLog.i("onActivityStopped: " + activity);
                    ThirdSDKManager.getInstance().onActivityStop(activity);
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outstate) {

                // A match here triggers nothing, so save-instance-state is not relayed.
                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

                if (LAUNCHER_ACTIVITY.contains(activity.getClass().getSimpleName())) {
                    SDKLog.i("onActivityDestroyed: " + activity);
                    ThirdSDKManager.getInstance().onActivityDestory(activity);
                }

            }


        };
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private void unreregistActivity(Application application) {
        // This removes the callbacks object stored by registActivity, so registActivity must have
        // run for this call to undo it.
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }


}
