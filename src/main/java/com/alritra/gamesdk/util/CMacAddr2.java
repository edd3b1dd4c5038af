package com.alritra.gamesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alritra.component.device.DeviceUtils;

/** The device's mac address and the ids made from it or kept for it. */
public class CMacAddr2 {
    private static final CMacAddr2 INSTANCE = new CMacAddr2();

    private CMacAddr2() {
    }

    public static CMacAddr2 get() {
        return INSTANCE;
    }

    /** The wifi mac address, "" when the phone does not give it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getMac(Context context) {
        try {
            String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public String md5(String source) {
        return MD5Util.MD5(source);
    }

    /** The Google advertising id (a v4 uuid), else a random uuid kept for this app. Not on the main thread. */
    public String getUuid(Context context) {
        DeviceUtils deviceUtils = new DeviceUtils(context);
        String googleAdId = deviceUtils.getGoogleAdId();
        return TextUtils.isEmpty(googleAdId) ? deviceUtils.getLocalUUID() : googleAdId;
    }

    /** The device id kept for this app (an MD5 of the IMEI, the advertising id or a kept uuid). */
    public String getMDeviceId() {
        return new DeviceUtils(Util.app()).getGlobalDeviceId();
    }
}
