/*
 * Unchecked error for a user switch that holds a user id and optional login data. Whether that
 * data is present decides which localized message is shown.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;

public class SwitchIllegalError extends RuntimeException implements AloneError {
    private final String mUid;
    private final AloneLoginDataWrapper mWrapper;

    public SwitchIllegalError(String uid, AloneLoginDataWrapper userInfo) {
        mUid = uid;
        mWrapper = userInfo;
    }

    public String getUid() {
        return mUid;
    }

    @Override
    public String getMessage() {
        // With a uid and a wrapper the message is the generic switch-failed text. With a uid but
        // no wrapper it is the no-user-id text, a full-width colon and the uid. An empty uid gives
        // Exception's null default.
        if (!TextUtils.isEmpty(mUid) && null != mWrapper) {
            return AloneSdk.getConfigs().getLangContent().get("switch_failed");
        } else if (!TextUtils.isEmpty(mUid) && null == mWrapper) {
            return AloneSdk.getConfigs().getLangContent().get("no_user_id") + "：" + mUid;
        } else {
            return super.getMessage();
        }
    }

    /**
     * Returns null in the case that selects the no-user-id message.
     */
    public AloneLoginDataWrapper getUserInfo() {
        return mWrapper;
    }
}
