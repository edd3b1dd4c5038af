/*
 * Checked payment error whose message is built by prefixing "[PayError]:" to its type.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

public class PayError extends Exception implements AloneError {
    private final String mType;

    public PayError(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String getMessage() {
        // An empty type falls back to super, which is null because no message was passed.
        if (!TextUtils.isEmpty(mType)) {
            return "[PayError]:" + mType;
        } else {
            return super.getMessage();
        }
    }
}
