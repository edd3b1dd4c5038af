/*
 * Checked sharing error whose message is the type string itself.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

public class ShareError extends Exception implements AloneError {
    private final String mType;

    public ShareError(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String getMessage() {
        // An empty type falls back to super, which is null because no message was passed.
        if (!TextUtils.isEmpty(mType)) {
            return mType;
        } else {
            return super.getMessage();
        }
    }
}
