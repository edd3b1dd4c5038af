/*
 * Wraps android.util.Log behind a static switch that starts on and is set by debug, and every i
 * and e overload checks it before writing. The overloads without a tag build one in getTag by
 * walking the current thread's stack. Frames are skipped until the first SDKLog frame, and the
 * first frame after that run supplies the class simple name, method and line. If no such frame
 * exists, the bare [AdBoxLog] prefix is returned.
 */
package com.ads.tuyooads.utils;

import android.text.TextUtils;
import android.util.Log;

public class SDKLog {
    private static boolean isLog = true;

    public static boolean bLog() {
        return isLog;
    }

    public static void debug(boolean isDebug) {
        isLog = isDebug;
    }

    public static void i(String tag, String msg) {
        if (bLog()) {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg) {
        if (bLog()) {
            Log.i(getTag(), msg);
        }
    }

    public static void e(String tag, String msg) {
        if (bLog()) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        if (bLog()) {
            Log.e(getTag(), msg);
        }
    }

    private static String getClassName(Class<?> clazz) {
        if (clazz != null) {
            if (!TextUtils.isEmpty(clazz.getSimpleName())) {
                return clazz.getSimpleName();
            }
            // Anonymous classes have an empty simple name, so the enclosing class is tried,
            // recursing outward until a name is found or the class is null.
            return getClassName(clazz.getEnclosingClass());
        }

        return "";
    }

    private static String getTag() {
        // 获取SDKLog的名称
        String logName = SDKLog.class.getName();

        boolean foundClient = false;
        for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
            // A frame whose class cannot be loaded throws ClassNotFoundException, which is
            // ignored, and the scan moves on.
            try {
                if (!foundClient) {
                    if (stackTraceElement.getClassName().startsWith(logName)) {
                        foundClient = true;
                    }
                } else {
                    if (!stackTraceElement.getClassName().startsWith(logName)) {
                        //调用类:方法名:代码行数
                        return "[AdBoxLog]: [" +
                                getClassName(Class.forName(stackTraceElement.getClassName())) +
                                ":" + stackTraceElement.getMethodName() +
                                ":" + stackTraceElement.getLineNumber() +
                                "]: ";
                    }
                }
            } catch (ClassNotFoundException ignore) {
            }
        }

        return "[AdBoxLog]: ";
    }
}
