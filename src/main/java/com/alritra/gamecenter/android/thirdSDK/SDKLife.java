/*
 * Declares the SDK kind that also gets an Activity's resume, pause and result callbacks, with the
 * result bundled into one immutable ActivityResult.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

public interface SDKLife extends SDK {
    void onResume(Activity activity);

    void onPause(Activity activity);

    /**
     * Receives requestCode, resultCode and data together with the activity in one ActivityResult
     * object.
     */
    void onActivityResult(ActivityResult activityResult);

    /**
     * Activity.onActivityResult 的参数
     */
    class ActivityResult {
        public final Activity activity;
        public final int requestCode;
        public final int resultCode;
        public final Intent data;

        public ActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
