/*
 * Builds and reads the string map of login extras: both builders store the auto flag as the text
 * "true" or "false", and getExtraAuto parses it back, so either map round-trips its flag.
 */
package com.alritra.alonesdk.internal.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class LoginUtil {
    public static final String KEY_AUTO = "auto";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_PWD = "pwd";
    public static final String KEY_SNS_TOKEN = "snsToken";
    public static final String LOGIN_TYPE_PWD = "mobile_pwd";
    public static final String SNS_TYPE_MOBILE = "mobile";

    @NonNull
    public static HashMap<String, String> genPwdExtra(String mobile, String password, boolean autoBind) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put(KEY_MOBILE, mobile);
        extra.put(KEY_PWD, password);
        extra.put(KEY_AUTO, String.valueOf(autoBind));
        return extra;
    }

    public static HashMap<String, String> genAutoExtra(boolean autoBind) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put(KEY_AUTO, String.valueOf(autoBind));
        return extra;
    }

    public static boolean getExtraAuto(HashMap<String, String> extra) {
        // Defaults to true when the map is null, empty, or has no non-empty auto value.
        boolean auto = true;
        if (extra != null && extra.size() > 0) {
            String autoS = extra.get(LoginUtil.KEY_AUTO);
            if (!TextUtils.isEmpty(autoS)) {
                // Boolean.valueOf gives true only for "true" in any case, so "yes" or "1" yields
                // false.
                auto = Boolean.valueOf(autoS);
            }
        }
        return auto;
    }


}
