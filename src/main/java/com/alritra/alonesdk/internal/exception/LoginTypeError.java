/*
 * Checked error that keeps an unrecognized login type and builds a localized message naming that
 * type in brackets.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.AloneSdk;

public class LoginTypeError extends Exception implements AloneError {
    private final String mType;

    public LoginTypeError(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String getMessage() {
        // Only null is checked here, unlike the sibling errors, so an empty type still produces
        // the localized text followed by [].
        if (null != mType) {
            return AloneSdk.getConfigs().getLangContent().get("login_type_not_exist") + "[" + mType + "]";
        } else {
            return super.getMessage();
        }
    }
}
