package com.calrivik.log.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class NetworkUtil {

    /** Whether this process is the one named mainProcessName. */
    public static boolean isMainProcess(Context context, String mainProcessName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == Process.myPid()) {
                return process.processName.equals(mainProcessName);
            }
        }
        return false;
    }

    /** The app's main process name (the manifest's, the package name by default). */
    public static String getMainProcessName(Context context) {
        return context.getApplicationInfo().processName;
    }
}
