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

    /** The kept language pack, "{}" before one is kept. */
    public static String getLanguageContent(Context context) {
        return prefs(context).getString(KEY_CONTENT, "{}");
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
