package com.alritra.gamesdk.util;

import android.util.Log;

/** AloneSdk's log: the ADBox SDKLog (i, e, the switch) plus the warnings and the errors with a cause it writes. */
public class SDKLog extends com.ads.tuyooads.utils.SDKLog {
    private static final String TAG = "[AloneSdk]";

    public static void w(String msg) {
        if (bLog()) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        e(TAG, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (bLog()) {
            Log.e(tag, msg, tr);
        }
    }
}
