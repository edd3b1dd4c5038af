/*
 * Declares the SDK kind that also gets start, stop, restart and new-intent callbacks.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.content.Intent;

public interface SDKLifeMore extends SDK {
    void onStart();

    void onStop();

    void onRestart();

    void onNewIntent(Intent intent);
}
