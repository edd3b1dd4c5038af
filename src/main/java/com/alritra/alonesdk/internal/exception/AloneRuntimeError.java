/*
 * Unchecked SDK error that carries its own message and implements AloneError.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

public class AloneRuntimeError extends RuntimeException implements AloneError {
    private final String mMsg;

    public AloneRuntimeError(String msg) {
        mMsg = msg;
    }

    @Override
    public String getMessage() {
        // No detail message is passed to super, so an empty or null msg makes this return null.
        if (!TextUtils.isEmpty(mMsg)) {
            return mMsg;
        } else {
            return super.getMessage();
        }
    }
}
