/*
 * Logs any throwable under the "[AloneSdk]" tag, choosing the level by whether it is an
 * AloneError.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

import com.alritra.gamesdk.util.SDKLog;

public class ErrorUtil {

    private static final String TAG = "[AloneSdk]";

    /**
     * AloneError instances go to info without a stack trace; others go to error with the trace
     * when they have a message, otherwise only toString. The throwable must be non-null.
     */
    public static void printStacktrace(Throwable throwable) {
        if( throwable instanceof AloneError ) {
            if (!TextUtils.isEmpty(throwable.getMessage())) {
                SDKLog.i(TAG, throwable.getMessage());
            } else {
                SDKLog.i(TAG, throwable.toString());
            }
        } else {
            if (!TextUtils.isEmpty(throwable.getMessage())) {
                SDKLog.e(TAG, throwable.getMessage(), throwable);
            } else {
                SDKLog.e(TAG, throwable.toString());
            }
        }
    }
}
