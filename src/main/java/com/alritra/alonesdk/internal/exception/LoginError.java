/*
 * Checked login error whose message is tagged with a LoginError prefix. It also exposes two
 * localized texts, one for a failed login and one for a cancelled login.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;

public class LoginError extends Exception implements AloneError {

    /**
     * Both constants are read once, when the class is first initialized, so later changes to the
     * language content do not reach them.
     */
    public static final String LOGING_FAILED = AloneSdk.getConfigs().getLangContent().get("login_failed");
    public static final String LOGING_CANCEL = AloneSdk.getConfigs().getLangContent().get("login_cancel");

    private final String mMsg;

    public LoginError(String msg) {
        mMsg = msg;
    }

    @Override
    public String getMessage() {
        if (!TextUtils.isEmpty(mMsg)) {
            // For example, a message of timeout yields [LoginError]:timeout.
            return "[LoginError]:" + mMsg;
        } else {
            return super.getMessage();
        }
    }
}
