/*
 * Hooks the ad SDK and the AloneSdk injector into application start: both get the base context in
 * attachBaseContext and the application in onCreate, each after the framework's own step.
 * Configuration changes go only to AloneSdk.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ads.tuyooads.TYAdSdk;
import com.alritra.alonesdk.AloneSdk;

public class AppApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        TYAdSdk.getInstance().onAttachBaseContext(base, this);
        AloneSdk.getAppInjector().attachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TYAdSdk.getInstance().onApplicationCreate(this);
        AloneSdk.getAppInjector().onCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AloneSdk.getAppInjector().onConfigurationChanged(newConfig);
    }
}
