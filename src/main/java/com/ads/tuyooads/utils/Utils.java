/*
 * Static helpers for an ad layer. They convert between dp and px using screen density, read screen
 * size and application meta-data, set the display-cutout mode, log a version table of channels,
 * build lookup maps for channels and check a JSON config reply for an "err" key. The methods share
 * no state. Each map builder returns a new HashMap on every call, so a caller that changes its map
 * does not affect others.
 */
package com.ads.tuyooads.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.queue.InitQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Utils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     **/
    public static int dp2px(Context context, float dpValue) {
        // density is pixels per dp. Adding 0.5 before the int cast rounds positive results to the
        // nearest integer: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28. The cast truncates
        // toward zero, so negative inputs round differently: -10dp gives -27.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     **/
    public static int px2dp(Context context, float pxValue) {
        // The inverse of dp2px with the same rounding: 100px at density 3 gives 33.33 + 0.5, so
        // 33.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     */
    public static int screenWidth(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm with the default display's size in pixels for the current rotation,
        // so width and height swap when the device turns.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int screenHight(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        // Same lookup as screenWidth, but returns the height.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
    * @param name 要取的value的name
    * @return
    * 从 Meta标签取值，若值为数字，将会返回一个带有数字的字符串
    **/
    public static String getValueFromMeta(Activity activity, String name) {
        // ret stays "" only when the package lookup fails. A key missing from metaData gives null.
        // If the manifest has no meta-data, metaData is null and a NullPointerException leaves the
        // method, because only NameNotFoundException is caught. A Boolean or Float value throws
        // ClassCastException at the String cast.
        String ret = "";
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object tmpobj = appInfo.metaData.get(name);
            // A numeric manifest value is stored as an Integer, so a value of 123 comes back as
            // "123".
            if (tmpobj instanceof Integer) {
                ret = String.valueOf(tmpobj);
            } else {
                ret = (String) tmpobj;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
    * @param name 要取的value的name
    * @return
    * 从 Meta标签取值，若值为数字，将会返回一个带有数字的字符串
    **/
    public static String getValueFromMeta(Application application, String name) {
        // Same rules as the Activity overload, but it reaches the package manager through the
        // Application, so no activity is needed.
        String ret = "";
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object tmpobj = appInfo.metaData.get(name);
            if (tmpobj instanceof Integer) {
                ret = String.valueOf(tmpobj);
            } else {
                ret = (String) tmpobj;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 全面屏适配
     * @param mode true 完整模式
     *             false 无模式
     */
    private void setCutoutMode(Activity activity, boolean mode) {
        // layoutInDisplayCutoutMode exists only from API 28, so on older devices the method does
        // nothing.
        if (Build.VERSION.SDK_INT >= 28) {//刘海屏全屏显示FLAG
            // true lets the window draw into a cutout on the short edges of the screen; false
            // keeps content out of the cutout area.
            int type = (mode) ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            SDKLog.i("setCutoutMode Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = type;
            // The attributes object is changed in place, and setAttributes is needed for the
            // window to apply the new mode.
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Builds the table as one string and writes it to SDKLog; nothing is returned.
     */
    public static void getVersion() {
        ArrayList<AlriTraChannel> alriTraChannelList = new ArrayList<>();
        // The empty list is passed to InitQueue's getSuccessQueue, and the list's contents
        // afterwards become the table rows below the ADBOX row.
        InitQueue.getInstance().getSuccessQueue(alriTraChannelList);
        String version = "\n  \n==================== AdBox_Version ====================\n";
        // %-20s pads the channel's text to 20 characters and %-12s pads the SDK version to 12.
        // Longer values are not cut, so they push the adapter version to the right.
        version += "    " + String.format("%-20s", AlriTraChannel.ADBOX)
                + String.format("%-12s", AlriTraChannel.ADBOX.getSDKVersion())
                + AlriTraChannel.ADBOX.getAdapterVersion();
        for (AlriTraChannel alriTraChannel : alriTraChannelList) {
            // Each further channel gets its own line, in the order the list holds them.
            version += "\n    " + String.format("%-20s", alriTraChannel)
                    + String.format("%-12s", alriTraChannel.getSDKVersion())
                    + alriTraChannel.getAdapterVersion();
        }
        version = version + "\n=======================================================";
        SDKLog.i(version);
    }

    /**
     * Keys are provider names exactly as written, and HashMap lookup is case-sensitive, so "admob"
     * finds nothing where "AdMob" finds ADMOB. The 23 entries map names to constants, for example
     * "Pangolin" to CHUANSANJIA.
     */
    public static Map<String, AlriTraChannel> initProviderMap() {
        Map<String, AlriTraChannel> map = new HashMap<>();
        map.put("Pangolin", AlriTraChannel.CHUANSANJIA);
        map.put("AdMob", AlriTraChannel.ADMOB);
        map.put("FaceBook", AlriTraChannel.FACEBOOK);
        map.put("IronSource", AlriTraChannel.IRONSOURCE);
        map.put("GDT", AlriTraChannel.GUANGDIANTONG);
        map.put("HuaWei", AlriTraChannel.HUAWEI);
        map.put("Vivo", AlriTraChannel.VIVO);
        map.put("Baidu", AlriTraChannel.BAIDU);
        map.put("Oppo", AlriTraChannel.OPPO);
        map.put("Applovin", AlriTraChannel.APPLOVIN);
        map.put("Unity", AlriTraChannel.UNITY);
        map.put("Vungle", AlriTraChannel.VUNGLE);
        map.put("Chartboost", AlriTraChannel.CHARTBOOST);
        map.put("Union4399", AlriTraChannel.UNION4399);
        map.put("MyTarget", AlriTraChannel.MYTARGET);
        map.put("Mintegral", AlriTraChannel.MINTEGRAL);
        map.put("Sigmob", AlriTraChannel.SIGMOB);
        map.put("InMobi", AlriTraChannel.INMOBI);
        map.put("Helium", AlriTraChannel.HELIUM);
        map.put("Max", AlriTraChannel.MAX);
        map.put("AdColony", AlriTraChannel.ADCOLONY);
        map.put("AppMonet", AlriTraChannel.APPMONET);
        map.put("Fyber", AlriTraChannel.FYBER);
        return map;
    }

    /**
     * Keys are the getChannel() strings of 23 constants and values are SDK names. ADBOX has no
     * entry, so looking it up gives null. If two constants returned the same channel string, the
     * later put would replace the earlier one.
     */
    public static HashMap<String, String> initSdkMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put(AlriTraChannel.BAIDU.getChannel(), "BdAdsSDK");
        map.put(AlriTraChannel.GUANGDIANTONG.getChannel(), "GdtSDK");
        map.put(AlriTraChannel.CHUANSANJIA.getChannel(), "PangolinSDK");
        map.put(AlriTraChannel.ADMOB.getChannel(), "AdmobSDK");
        map.put(AlriTraChannel.FACEBOOK.getChannel(), "AudNetSDK");
        map.put(AlriTraChannel.IRONSOURCE.getChannel(), "ISourceSDK");
        map.put(AlriTraChannel.OPPO.getChannel(), "OppoSDK");
        map.put(AlriTraChannel.VIVO.getChannel(), "VivoSDK");
        map.put(AlriTraChannel.HUAWEI.getChannel(), "HuaWeiSDK");
        map.put(AlriTraChannel.APPLOVIN.getChannel(), "ApplovinSDK");
        map.put(AlriTraChannel.UNITY.getChannel(), "UnitySDK");
        map.put(AlriTraChannel.VUNGLE.getChannel(), "VungleSDK");
        map.put(AlriTraChannel.UNION4399.getChannel(), "Union4399SDK");
        map.put(AlriTraChannel.MYTARGET.getChannel(), "MyTargetSDK");
        map.put(AlriTraChannel.CHARTBOOST.getChannel(), "ChartBoostSDK");
        map.put(AlriTraChannel.MINTEGRAL.getChannel(), "MintegralSDK");
        map.put(AlriTraChannel.SIGMOB.getChannel(), "SigMobSDK");
        map.put(AlriTraChannel.INMOBI.getChannel(), "InmobiSDK");
        map.put(AlriTraChannel.HELIUM.getChannel(), "HeliumSDK");
        map.put(AlriTraChannel.MAX.getChannel(), "MaxSDK");
        map.put(AlriTraChannel.ADCOLONY.getChannel(), "AdcolonySDK");
        map.put(AlriTraChannel.APPMONET.getChannel(), "AppmonetSDK");
        map.put(AlriTraChannel.FYBER.getChannel(), "FyberSDK");
        return map;
    }

    /**
     * Only MINTEGRAL, HELIUM and APPMONET have a currency, so every other channel looks up null.
     */
    public static HashMap<String, String> initHeaderBiddingRequestCurrencyUnitMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put(AlriTraChannel.MINTEGRAL.getChannel(), "USD");
        map.put(AlriTraChannel.HELIUM.getChannel(), "USD");
        map.put(AlriTraChannel.APPMONET.getChannel(), "USD");
        return map;
    }

    /**
     * Same contents as the request map, but a separate instance, so changing one does not change
     * the other.
     */
    public static HashMap<String, String> initHeaderBiddingRespondedCurrencyUnitMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put(AlriTraChannel.MINTEGRAL.getChannel(), "USD");
        map.put(AlriTraChannel.HELIUM.getChannel(), "USD");
        map.put(AlriTraChannel.APPMONET.getChannel(), "USD");
        return map;
    }

    /**
     * Returns true only when result parses as a JSON object with no "err" key. A key with an empty
     * or JSON null value still counts. A null string, empty text, or text that is not a JSON
     * object throws, is caught, and gives false.
     */
    public static boolean checkConfig(String result) {
        try {
            JSONObject jsonResult = new JSONObject(result);
            return !jsonResult.has("err");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
