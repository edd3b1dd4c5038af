package com.alritra.gamesdk.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.alritra.component.device.DeviceUtils;

import java.util.Locale;
import java.util.TimeZone;

public class Util {
    private static final String KEY_LANGUAGE = "language";

    /** The application of this process, for the helpers called without a context. */
    static Context app() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /**
     * True when every permission is granted. Otherwise, from an Activity, asks for the missing ones
     * (showing rationaleMessage first when the system says it should be explained) and answers false.
     */
    public static boolean checkPermission(Context context, String[] permissions, String rationaleMessage) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean granted = true;
        boolean explain = false;
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                explain |= context instanceof Activity && ((Activity) context).shouldShowRequestPermissionRationale(permission);
            }
        }
        if (!granted && context instanceof Activity) {
            if (explain) {
                Toast.makeText(context, rationaleMessage, Toast.LENGTH_LONG).show();
            }
            ((Activity) context).requestPermissions(permissions, 0);
        }
        return granted;
    }

    /** Whether this app may show notifications (push). */
    public static boolean checkPushPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        return ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** The language set for sdkName (setLanguage), else the device's language. */
    public static String getLanguage(Context context, String sdkName) {
        return context.getSharedPreferences(sdkName, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static void setLanguage(Context context, String sdkName, String language) {
        context.getSharedPreferences(sdkName, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /** The network for BI logs: 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 other mobile. */
    public static int getNetworkType4BiLog(Context context) {
        switch (DeviceUtils.getNetworkType(context)) {
            case "wifi":
                return 1;
            case "2G":
                return 2;
            case "3G":
                return 3;
            case "4G":
                return 4;
            case "mobile":
                return 5;
            default:
                return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The phone's carrier (network operator name), "" when unknown. */
    public static String getPhoneType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static long getVersionCode(Context context) {
        return new DeviceUtils(context).getVersionCode();
    }

    public static String getVersionName(Context context) {
        return new DeviceUtils(context).getVersionName();
    }
}
