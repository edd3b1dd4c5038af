/*
 * Collects device, app, locale and network facts as strings and derives a persistent device
 * identifier. One app-private SharedPreferences file, named after the package, holds the generated
 * UUID and the final hashed device ID, so both survive restarts. getGlobalDeviceId walks a
 * fallback chain of IMEI, advertising ID and local UUID, then hashes the first non-empty value
 * through getMD5 and fillMD5. The locale is read once in the constructor, so country and language
 * reflect the configuration at construction time. Network helpers query ConnectivityManager,
 * TelephonyManager and WifiManager and return empty or "none" strings when no connection is found.
 */
package com.alritra.component.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {
    private SharedPreferences sharedPreferences;
    private static final String DEFAULT_GOOGLEID = "defaultGoogleId";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_UUID = "uuid";
    /**
     * Sentinel meaning the advertising ID has not been fetched yet; getGoogleAdId replaces it with
     * the ID or an empty string, so the fetch is attempted once per instance.
     */
    private volatile String googleId = DEFAULT_GOOGLEID;
    /**
     * Holds the last result of getGlobalDeviceId; it is reloaded from preferences on every call,
     * so this field only works as a scratch variable.
     */
    private volatile String deviceId;
    private String TAG = DeviceUtils.class.getSimpleName();
    private Context mContext;
    private Locale locale;

    public DeviceUtils(Context context) {
        mContext = context;
        // Captured once here; getCountry and getLanguage read this copy, so a later system locale
        // change is not seen by this instance.
        locale = getLocale();
        deviceId = "";
        // KEY_UUID and KEY_DEVICE_ID live in this file, so any other code opening the same
        // package-named preferences shares them.
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Delegates to the static getNetworkType with this instance's context.
     */
    public String getNetworkType4BiLog() {
        return getNetworkType(mContext);
    }

    public String getDeviceCpuCores() {
        int cpus = Runtime.getRuntime().availableProcessors();
        // Clamped so the reported value is never below 1.
        return String.valueOf(Math.max(cpus, 1));
    }

    public String getDisplayWidth() {
        return String.valueOf(getMetrics().widthPixels);
    }

    public String getDisplayHeight() {
        return String.valueOf(getMetrics().heightPixels);
    }

    public DisplayMetrics getMetrics() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }


    /**
     * Returns an empty string when there is no connected active network, or when the active type
     * is neither mobile nor Wi-Fi.
     */
    public String getHostIp() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return "";
        }

        String hostIP = "";
        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            try {
                // On mobile, takes the first non-loopback IPv4 address from any interface in
                // enumeration order, not necessarily the cellular one; IPv6 addresses are skipped.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException ex) {
                // A SocketException leaves hostIP empty.
                ex.printStackTrace();
            }

        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager webMan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = webMan.getConnectionInfo();
            // WifiInfo reports the address as an int with the first octet in the lowest byte,
            // hence the conversion.
            hostIP = intIP2StringIP(info.getIpAddress());
        }
        return hostIP;
    }

    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) +
                "." +
                (ip >> 24 & 0xFF);
    }

    public String getApiLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getHardwareName() {
        return Build.DISPLAY;
    }

    public String getCountry() {
        return locale.getCountry();
    }

    public String getLanguage() {
        return locale.getLanguage();
    }

    public String getBuildName() {
        return Build.ID;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public long getVersionCode() {
        try {
            PackageManager manager = mContext.getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            // From API 28 the long version code also carries the major version bits; older
            // releases only expose the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.getLongVersionCode();
            } else {
                return info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        // 0 is returned when the package lookup fails.
        return 0;
    }

    public String getVersionName() {
        try {
            PackageManager manager = mContext.getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "0" is the fallback when the lookup throws.
        return "0";
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEI() {
        String ret = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure here, such as a missing permission or a null ID, is caught and leaves
            // the result empty; dashes are stripped from a found ID.
            ret = tm.getDeviceId().replace("-", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getLocalUUID() {
        // Generated once and persisted as a 32-character hex string from a random UUID without
        // dashes; apply writes asynchronously, but the in-memory preferences already hold it for
        // the next call.
        String uuid = sharedPreferences.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            sharedPreferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * 优先使用SharedPreferences缓存的ID，没有则重新获取
     * 存储顺序：IMEI -> GoogleID -> UUID
     */
    @SuppressLint("MissingPermission")
    public synchronized String getGlobalDeviceId() {
        // A cached value is already the MD5 hash, so it is returned as is without rehashing.
        deviceId = sharedPreferences.getString(KEY_DEVICE_ID, "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = getIMEI();
        Log.i(TAG, "DeviceUtils getGlobalDeviceId: imei ："+deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getGoogleAdId();
            Log.i(TAG, "DeviceUtils getGlobalDeviceId: googleId ："+deviceId);
        }
        if (TextUtils.isEmpty(deviceId)) {
            // getLocalUUID always produces a non-empty value, so this step ends the chain with an
            // ID.
            deviceId = getLocalUUID();
            Log.i(TAG, "DeviceUtils getGlobalDeviceId: uuid ："+deviceId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            // Hashing gives every source the same 32-character hex format.
            deviceId = getMD5(deviceId);
        }
        Log.i(TAG, "DeviceUtils getGlobalDeviceId: MD5 ："+deviceId);
        // Persisting here makes the first chain result permanent, even if IMEI or advertising ID
        // become available later.
        sharedPreferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        return deviceId;
    }


    public String getMD5(String source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes());
            // Signum 1 keeps the number positive, so no minus sign appears; toString(16) drops
            // leading zero digits, which fillMD5 restores.
            String str = new BigInteger(1, md.digest()).toString(16);
            return fillMD5(str);
        } catch (Exception e) {
            // Failures are rethrown unchecked, so callers such as getGlobalDeviceId propagate
            // them.
            throw new RuntimeException("MD5加密错误:" + e.getMessage(), e);
        }
    }

    public static String fillMD5(String md5) {
        // Prepends one zero per recursion until the length is 32; a 30-character input becomes
        // "00" followed by it.
        return md5.length() == 32 ? md5 : fillMD5("0" + md5);
    }

    /**
     * 获取Google广告ID，只获取一次，失败时为空字符串
     */
    public synchronized String getGoogleAdId() {
        // This method and getGlobalDeviceId synchronize on the same instance, so concurrent
        // callers wait for the single fetch instead of starting their own.
        if (DEFAULT_GOOGLEID.equals(googleId)) {
            // 存在多个线程情况下共同调用这个方法
            try {
                googleId = AdvertisingIdClient.getGoogleAdId(mContext).replace("-", "");
            } catch (Exception e) {
                // Any failure, including a null result making replace throw, stores an empty
                // string, which also stops later retries.
                googleId = "";
                e.printStackTrace();
            }
        }
        return googleId;
    }

    public static String getNetworkType(Context context) {
        try {

            // 1.在没权限的时候，或者没有网络的时候，手机的连接情况是无法查看的，是可以上网的也是返回NONE

            // 获得连接管理器对象
            if (context == null) {
                // Every failure path returns "none", never null.
                return "none";
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return "none";
            }
            // 通过连接管理器，获得连接管理器中的 已经确定的网络信息 总的

            //这里要从网络判断，而不是用getActiveNetworkInfo()
            NetworkInfo networkINfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // When no Wi-Fi info exists, "none" is returned without checking mobile.
            if (networkINfo == null) {
                return "none";
            }
            if (networkINfo.isConnected()) {

                return "wifi";
            } else {
                //没有wifi，就看移动网络
                networkINfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkINfo == null) {
                    return "none";
                }
                if (networkINfo.isConnected()) {

                    TelephonyManager mTelephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);

                    // Mobile subtypes are grouped into generations; any subtype not listed,
                    // including unknown ones, falls to "mobile".
                    int networkType = mTelephonyManager.getNetworkType();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            return "2G";


                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            return "3G";
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case 19: // LTE_CA，SDK中为隐藏常量
                            return "4G";

                        default:
                            return "mobile";

                    }
                } else {
                    return "none";
                }
            }

        } catch (Exception e) {
            // Any exception, for example from missing permissions, ends in "none" below.
            e.printStackTrace();
        }
        return "none";

    }


    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getPhoneMaker() {
        return Build.MANUFACTURER;
    }

    public Locale getLocale() {
        Configuration config = mContext.getResources().getConfiguration();
        Locale sysLocale = null;
        // On API 24 and up the first entry of the locale list is the primary locale; an empty list
        // leaves the result null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = config.getLocales();
            if (!locales.isEmpty()) {
                sysLocale = locales.get(0);
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Older releases only expose the single configuration locale field.
            sysLocale = config.locale;
        }

        return sysLocale;
    }

    String getCarrier() {
        String carrierName = "";
        try {
            // Combines the mobile country and network codes as mcc*100+mnc: mcc 460 with mnc 1
            // gives 46001, matching the second group in networkOpreate.
            int mnc_mcc = mContext.getResources().getConfiguration().mcc * 100 + mContext.getResources().getConfiguration().mnc;


            carrierName = networkOpreate(mnc_mcc);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return carrierName;
    }

    //运营商
    private String networkOpreate(int operator) {
        String opreate = "";
        // Codes outside the listed groups map to "Other"; 0, which arises when both codes are 0,
        // maps to "None".
        if (operator == 46000 || operator == 46002 || operator == 46004 || operator == 46007 || operator == 46008) {

            opreate = "Mobile";
        } else if (operator == 46001 || operator == 46006 || operator == 46009) {

            opreate = "Unicom";

        } else if (operator == 46003 || operator == 46005 || operator == 46011) {
            opreate = "Telecom";

        } else if (operator == 46020) {
            opreate = "Tietong";
        } else if (operator == 0) {
            opreate = "None";
        } else {
            opreate = "Other";
        }
        return opreate;
    }
}
