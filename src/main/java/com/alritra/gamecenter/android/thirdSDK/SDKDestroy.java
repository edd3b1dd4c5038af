/*
 * Marks an SDK that also wants the host Activity's destruction event.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;

public interface SDKDestroy extends SDK {
    void onActivityDestroy(Activity activity);
}
