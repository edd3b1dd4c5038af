package com.calrivik.log.utils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /** Copies every field of src into dest, replacing the fields of the same name. */
    public static void mergeJSONObject(JSONObject src, JSONObject dest) throws JSONException {
        for (Iterator<String> keys = src.keys(); keys.hasNext(); ) {
            String key = keys.next();
            dest.put(key, src.get(key));
        }
    }
}
