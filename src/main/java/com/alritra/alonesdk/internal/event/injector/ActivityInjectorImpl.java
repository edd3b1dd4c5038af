/*
 * Relays each Activity lifecycle callback it receives onto the RxBus under a fixed event name,
 * with the activity, intent or wrapped result as payload and a new ReplaySubject. onCreate first
 * hands the activity to ThirdSDKManager and starts TYPushManager, then publishes. onDestroy
 * releases DataManager and ThirdSDKManager before publishing. SdkInvoker.init subscribes to
 * several of these names and relays them to third-party SDK lists.
 */
package com.alritra.alonesdk.internal.event.injector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alritra.alonesdk.Injector;
import com.alritra.alonesdk.internal.data.local.legacy.DataManager;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.notify.TYPushManager;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import rx.subjects.ReplaySubject;

public class ActivityInjectorImpl implements Injector.Act {
    /**
     * Private so that get() is the only source of an instance.
     */
    private ActivityInjectorImpl(){

    }


    /**
     * Holder idiom: the JVM creates INS once, on first access to CREATOR, and class initialization
     * makes that thread-safe without locking.
     */
    public static ActivityInjectorImpl get() {
        return CREATOR.INS;
    }

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
        SDKLog.i("init ThirdSDKManager");
        ThirdSDKManager.get().onActCreate(act);
        SDKLog.i("TYPushManager startPush");
        TYPushManager.get().start(act);
        RxBus.get().publish("ON_ACT_CREATE", act, ReplaySubject.<Object>create());
    }

    @Override
    public void onStart(Activity act) {
        RxBus.get().publish("ON_ACT_START", act, ReplaySubject.<Object>create());
    }

    @Override
    public void onNewIntent(Activity act, Intent intent) {
        // Unlike the other events, the payload is the Intent, not the Activity, which is what the
        // ON_NEW_INTENT subscriber in SdkInvoker expects.
        RxBus.get().publish("ON_NEW_INTENT", intent, ReplaySubject.<Object>create());
    }

    @Override
    public void onRestart(Activity act) {
        RxBus.get().publish("ON_ACT_RESTART", act, ReplaySubject.<Object>create());
    }

    @Override
    public void onResume(Activity act) {
        RxBus.get().publish("ON_ACT_RESUME", act, ReplaySubject.<Object>create());
    }

    @Override
    public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The bus carries a single payload object, so the four callback arguments are bundled into
        // one ActivityResult.
        SDKLife.ActivityResult result = new SDKLife.ActivityResult(activity, requestCode, resultCode, data);
        RxBus.get().publish("ON_ACT_RESULT", result, ReplaySubject.<Object>create());
    }

    @Override
    public void onPause(Activity act) {
        RxBus.get().publish("ON_ACT_PAUSE", act, ReplaySubject.<Object>create());
    }

    @Override
    public void onStop(Activity act) {
        RxBus.get().publish("ON_ACT_STOP", act, ReplaySubject.<Object>create());
    }

    @Override
    public void onDestroy(Activity act) {
        // Cleanup runs before publishing, so ON_ACT_DESTROY subscribers run after DataManager and
        // ThirdSDKManager have been released.
        DataManager.get().release();
        ThirdSDKManager.get().onDestory();
        RxBus.get().publish("ON_ACT_DESTROY", act, ReplaySubject.<Object>create());
    }

    @Override
    public void onBackPressed(Activity act) {
        RxBus.get().publish("ON_BACK_PRESSED", act, ReplaySubject.<Object>create());
    }

    private static final class CREATOR {
        private static final ActivityInjectorImpl INS = new ActivityInjectorImpl();
    }
}
