/*
 * Checked error for an unsupported payment type, with a localized message built from the type.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;

public class PayTypeError extends Exception implements AloneError {
    private final String mType;

    public PayTypeError(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String getMessage() {
        if (!TextUtils.isEmpty(mType)) {
            // For type "card" the result is the localized "no_pay_type" text followed by "[card]";
            // an empty type falls back to the null super message.
            return (String)AloneSdk.getConfigs().getLangContent().get("no_pay_type") + "[" + mType + "]";
        } else {
            return super.getMessage();
        }
    }
}
