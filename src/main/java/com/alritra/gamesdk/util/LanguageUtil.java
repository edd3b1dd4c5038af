package com.alritra.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's language: the one the account server chose for the device, and its language pack (JSON of texts). */
public class LanguageUtil {
    private static final String PREFS = "com.alritra.sdk.language";
    private static final String KEY_LANGUAGE = "localeLanguage";
    private static final String KEY_CONTENT = "languageContent";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The device's locale, e.g. "en_US". */
    public static String getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().locale.toString();
    }

    /** The language set (setLocalLanguage / updateLocale), else the device's language. */
    public static String getLocaleLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static void setLocalLanguage(Context context, String language) {
        prefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /** Sets the language and the app's resources to it, then answers the language through callback. */
    @SuppressWarnings("deprecation")
    public static void updateLocale(Context context, String language, Callback<String> callback) {
        setLocalLanguage(context, language);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        callback.call(Callback.OPERATION_OK, Response.fromData(Callback.OPERATION_OK, language));
    }

    /** The SDK's own texts, string resources of these names. */
    private static final String[] TEXTS = {"pay_cancel", "pay_failed", "pay_error", "pay_success", "order_failed",
            "login_failed", "login_cancel", "login_type_not_exist", "login_status_not_match", "need_login", "no_user_id",
            "switch_failed", "switch_account", "id_not_match", "id_cannot_null", "no_pay_type", "no_share_type",
            "no_server", "no_network", "no_default", "no_available_token", "no_available_account", "image_press_error",
            "exchange_success", "exchange_failed", "bind_account", "set_user_info", "set_avatar"};

    /** The kept language pack, the pack of the SDK's own texts before one is kept. */
    public static String getLanguageContent(Context context) {
        HashMap<String, String> texts = new HashMap<>();
        for (String key : TEXTS) {
            texts.put(key, context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName())));
        }
        return prefs(context).getString(KEY_CONTENT, new JSONObject(texts).toString());
    }

    public static void setLanguageContent(Context context, String content) {
        prefs(context).edit().putString(KEY_CONTENT, content).apply();
    }

    /** The texts of a language pack by key. */
    public static HashMap<String, String> jsonToMap(String json) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }
}
