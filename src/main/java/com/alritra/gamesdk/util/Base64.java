package com.alritra.gamesdk.util;

public class Base64 {

    /** Base64 of data on one line, as it goes in a request parameter. */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
