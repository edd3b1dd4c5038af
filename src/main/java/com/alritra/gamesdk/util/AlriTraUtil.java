/*
 * URL-encodes request values as UTF-8, turning null into an empty string.
 */
package com.alritra.gamesdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlriTraUtil {

    /** URL-encodes value as UTF-8; null gives "". */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
