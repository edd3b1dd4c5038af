/*
 * Hosts the game. onCreate records this activity in the static Instance, then starts the AloneSdk
 * injector and each helper's init. Every later callback lets the superclass handle the event
 * before forwarding it to AloneSdk, so AloneSdk always sees a step after the framework has
 * finished it.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.alritra.alonesdk.AloneSdk;
import com.elnonor.jsb.PluginActivity;
import com.elnonor.utils.ADBOX;
import com.elnonor.utils.CheckApkExist;
import com.elnonor.utils.FaceBookSign;
import com.elnonor.utils.FirebaseAnalyticsBI;
import com.elnonor.utils.TYSDK;
import com.elnonor.utils.downLoadObb;

public class AppActivity extends PluginActivity {
    public static AppActivity Instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instance is set before super.onCreate so code reached from there, and NetworkUtils
        // later, can find this activity. It is never cleared, so after onDestroy it still points
        // at this activity until another one is created.
        Instance = this;
        super.onCreate(savedInstanceState);
        AloneSdk.getActInjector().onCreate(this, savedInstanceState);
        FirebaseAnalyticsBI.init(this);
        CheckApkExist.init(this);
        ADBOX.init(this);
        downLoadObb.init(this);
        FaceBookSign.init(this);
        TYSDK.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to Facebook's callback manager, when FaceBookSign has one, and always
        // to AloneSdk; neither is told whether the other used it.
        if (FaceBookSign.callbackManager != null) {
            FaceBookSign.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        AloneSdk.getActInjector().onResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AloneSdk.getActInjector().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AloneSdk.getActInjector().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AloneSdk.getActInjector().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AloneSdk.getActInjector().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AloneSdk.getActInjector().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AloneSdk.getActInjector().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AloneSdk.getActInjector().onNewIntent(this, intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and may already finish the activity before AloneSdk hears
        // of the press.
        super.onBackPressed();
        AloneSdk.getActInjector().onBackPressed(this);
    }
}
