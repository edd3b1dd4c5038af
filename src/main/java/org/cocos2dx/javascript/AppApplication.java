package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.TYAdSdk;

public class AppApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        TYAdSdk.getInstance().onAttachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TYAdSdk.getInstance().onApplicationCreate(this);
    }
}
