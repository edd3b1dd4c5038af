/*
 * Exposes one shared entry object that forwards application lifecycle hooks and ad setup to the ad
 * manager and the third-party SDK wrapper. Hosts call onAttachBaseContext and onApplicationCreate
 * from their Application, then call init from an Activity and setUserId once the user is known.
 */
package com.ads.tuyooads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.listener.InitListener;
import com.ads.tuyooads.thirdSDK.ThirdSDKWrapper;
import com.ads.tuyooads.utils.Utils;

public class TYAdSdk {

    private TYAdSdk() {

    }

    /**
     * The instance is created once, when the Holder class is first loaded by the first call here.
     */
    public static TYAdSdk getInstance() {
        return TYAdSdk.Holder.INSTANCE;
    }

    public void onApplicationCreate(Application application) {
        ThirdSDKWrapper.getInstance().onApplicationCreate(application);
    }

    public void onAttachBaseContext(Context baseContext, Application application) {
        ThirdSDKWrapper.getInstance().onAttachBaseContext(baseContext, application);
    }

    /**
     * AdboxManager receives the activity and config first. The wrapper is started second, with the
     * same config and the listener.
     */
    public void init(Activity activity, SdkConfig sdkConfig, InitListener initListener) {
        AdboxManager.getInstance().init(activity, sdkConfig);

        ThirdSDKWrapper.getInstance().init(sdkConfig, initListener);
    }

    public void setUserId(String userId) {
        AdboxManager.getInstance().setUserId(userId);
    }

    public void getVersion() {
        Utils.getVersion();
    }

    private static class Holder {
        private static final TYAdSdk INSTANCE = new TYAdSdk();
    }

}
