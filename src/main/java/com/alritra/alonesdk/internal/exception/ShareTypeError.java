/*
 * Checked error that keeps a share type string and joins the localized no-share-type text with
 * that type in brackets.
 */
package com.alritra.alonesdk.internal.exception;

import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;

public class ShareTypeError extends Exception implements AloneError {
    private final String mType;

    public ShareTypeError(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String getMessage() {
        // A null or empty type returns Exception's null default. A type of x gives the localized
        // text followed by [x].
        if (!TextUtils.isEmpty(mType)) {
            return AloneSdk.getConfigs().getLangContent().get("no_share_type") + "[" + mType + "]";
        } else {
            return super.getMessage();
        }
    }
}
