package com.alritra.gamesdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** The folders on shared storage where the account database is kept, shared by the games of one app id. */
public class SDKBufDir {
    private static final String ACCOUNT_DIR = ".alritra/account";

    /** The shared account folder (made if missing); the caller falls back to its own files when it cannot be used. */
    public static String GetAccountDBFile(Context context) {
        return dir(new File(Environment.getExternalStorageDirectory(), ACCOUNT_DIR));
    }

    /** The account folder of one app id. */
    public static String GetAccountDBFile(Context context, String appId) {
        return dir(new File(new File(Environment.getExternalStorageDirectory(), ACCOUNT_DIR), appId));
    }

    private static String dir(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
