/*
 * Gives SDK implementations empty defaults for four lifecycle callbacks, so a subclass overrides
 * only the ones it needs.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public abstract class SDKImpl implements SDK {
    /**
     * Each callback here does nothing; the class stays abstract, so subclasses remain the concrete
     * types.
     */
    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onAttachBaseContext(Context base, Application application) {

    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
