/*
 * Unchecked error that carries an action name; its message is the action followed by localized
 * need-login text.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;

/**
 * As a RuntimeException it need not be declared or caught by callers.
 */
public class NeedLoginError extends RuntimeException implements AloneError {
    private final String mAction;

    public NeedLoginError(String action) {
        mAction = action;
    }

    @Override
    public String getMessage() {
        // With a null or empty action nothing is built, and Exception's null default message is
        // returned.
        if (!TextUtils.isEmpty(mAction)) {
            return mAction + AloneSdk.getConfigs().getLangContent().get("need_login");
        } else {
            return super.getMessage();
        }
    }

    public String getAction() {
        return mAction;
    }
}
