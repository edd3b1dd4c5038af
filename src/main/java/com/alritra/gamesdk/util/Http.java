/*
 * Reads device and SIM identifiers for account requests; each method stands alone and takes its
 * own context.
 */
package com.alritra.gamesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.alritra.component.device.DeviceUtils;

/** The phone's ids sent with account requests; "" when the phone does not give one. */
public class Http {

    /**
     * Returns the DeviceUtils value as given, with no null-to-empty step.
     */
    public static String getIMEI(Context context) {
        return new DeviceUtils(context).getIMEI();
    }

    public static String getAndroidId(Context context) {
        String androidId = new DeviceUtils(context).getAndroidId();
        return androidId == null ? "" : androidId;
    }

    /**
     * The try turns a missing permission (SecurityException) or an absent telephony service into
     * "" instead of an exception.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimIccId(Context context) {
        try {
            // Same guard as getIMSI, for the SIM serial number.
            String iccid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            return iccid == null ? "" : iccid;
        } catch (Exception e) {
            return "";
        }
    }
}
