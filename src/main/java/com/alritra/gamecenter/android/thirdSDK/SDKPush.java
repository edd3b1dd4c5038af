/*
 * Declares a push SDK that can start push and names its push service.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.content.Context;

public interface SDKPush extends SDK {
    void startPush(Context ctx);

    String getPushName();
}
