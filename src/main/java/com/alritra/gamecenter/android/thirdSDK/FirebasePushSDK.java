/*
 * Adapter that plugs FirebasePush into the SDK manager registries. onApplicationCreate registers
 * this one object with four registries, as push, lifecycle, extra-lifecycle and extension SDK.
 * After that, activity create, resume, pause and new-intent calls are passed on to the
 * FirebasePush singleton, and extension commands go to its command method. The other hooks do
 * nothing.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.alritra.gamecenter.android.third.FirebasePush;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeMoreSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PushSDKs;
import com.alritra.gamesdk.util.SDKLog;

public class FirebasePushSDK implements SDKPush, SDKLife, SDKLifeMore, SDKExtend {
    /**
     * Does nothing; tokens reach the server through MyFirebaseMessagingService.onNewToken.
     */
    @Override
    public void startPush(Context ctx) {

    }

    @Override
    public String getPushName() {
        return "firebasepush";
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Stores the activity and parses its launch intent for push extras.
        FirebasePush.getInstance().init(activity);
    }

    @Override
    public void onResume(Activity activity) {
        FirebasePush.getInstance().onResume(activity);
    }

    @Override
    public void onActivityResult(SDKLife.ActivityResult activityResult) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause(Activity activity) {
        FirebasePush.getInstance().onPause(activity);
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        SDKLog.i("sdklfjsdlkfjlkd234234234234----onNewIntent:---");
        // Delivers later push taps that reach an activity that is already running.
        FirebasePush.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onApplicationCreate(Application application) {
        // No other callback is reached until these registrations run. The push and extension names
        // are the same string, "firebasepush".
        PushSDKs.get().regist(getPushName(), this);
        LifeSDKs.get().regist(this);
        LifeMoreSDKs.get().regist(this);
        ExtendSDKs.get().regist("firebasepush", this);

    }

    @Override
    public void command(String sdkName, String json) {
        // The json argument is forwarded as FirebasePush.command's msgId, which parses it as a
        // JSON object.
        FirebasePush.getInstance().command(sdkName, json);
    }
}
