/*
 * Marks an SDK that also accepts named commands with a JSON payload.
 */
package com.alritra.gamecenter.android.thirdSDK;

public interface SDKExtend extends SDK {
    void command(String sdkName, String json);
}
