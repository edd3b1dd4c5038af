package com.alritra.gamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SDKToast {

    /** Shows msg as a short toast, from any thread. */
    public static void Toast(final String msg) {
        final Context context = Util.app();
        new Handler(Looper.getMainLooper()).post(() -> android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show());
    }
}
