/*
 * Gathers device, app and network attributes through DeviceUtils into one shared string map and
 * serves each one through a getter on a process-wide singleton. init must run before anything
 * else: until then every getter returns null, and getDeviceId and getGoogleId would have no
 * DeviceUtils to call. init stores most values synchronously, then hands the device id and
 * advertising id to a background single-thread executor. If a caller asks for either id before
 * that task has stored it, the getter fetches the value itself and caches it. Both paths write to
 * the same map.
 */
package com.alritra.component.device;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.Executors;

public class DeviceInfo {

    /**
     * Keys into the status map; each getter below reads exactly one of these keys.
     */
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_HOST_IP = "appHostIp";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_DEVICE_NAME = "deviceName";
    private static final String KEY_BUILD_NAME = "buildName";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_HARDWARE_NAME = "hardwareName";
    private static final String KEY_API_LEVEL = "apiLevel";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_ANDROID_ID = "androidId";
    private static final String KEY_GOOGLE_AD_ID = "googleAdId";
    private static final String KEY_OS_VSERSION = "osVersion";
    private static final String KEY_DISPLAY_HEIGHT = "displayHeight";
    private static final String KEY_DISPLAY_WIDTH = "displayWidth";
    private static final String KEY_CPU_CORE = "cpuCore";
    private static final String KEY_VERSION_NAME = "versionName";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_PKG = "packageName";
    private static final String KEY_PHONE_MAKER = "phoneMaker";
    private static final String KEY_PHONE_MODEL = "phoneModel";
    private static final String KEY_NETWORK_TYPE = "networkType";
    private static final String KEY_CARRIER = "Carrier";

    private DeviceInfo() {

    }

    /**
     * Lazy holder: the JVM initializes this nested class, and so creates the single instance, only
     * when getInstance first reads Holder.ins.
     */
    private static class Holder {
        private static final DeviceInfo ins = new DeviceInfo();
    }

    public static final DeviceInfo getInstance() {
        return Holder.ins;
    }

    /**
     * Set by init and used again later by the lazy id lookups, so it must outlive init.
     */
    private DeviceUtils deviceUtils;
    /**
     * Single store shared by init, the background task and all getters; every value is kept as a
     * String.
     */
    private final HashMap<String, String> status = new HashMap<>();


    /**
     * Calling init again replaces deviceUtils, overwrites every synchronous key and starts another
     * background fetch of both ids.
     */
    public void init(Context context) {
        //首先放置到本地容器里面，再用异步线程去获取deviceId和googleAdId
        deviceUtils = new DeviceUtils(context);
        status.put(KEY_UUID, deviceUtils.getLocalUUID());
        status.put(KEY_PHONE_MAKER, deviceUtils.getPhoneMaker());
        status.put(KEY_OS_VSERSION, deviceUtils.getOsVersion());
        status.put(KEY_DEVICE_NAME, deviceUtils.getDeviceName());
        status.put(KEY_BUILD_NAME, deviceUtils.getBuildName());
        status.put(KEY_LANGUAGE, deviceUtils.getLanguage());
        status.put(KEY_COUNTRY, deviceUtils.getCountry());
        status.put(KEY_HARDWARE_NAME, deviceUtils.getHardwareName());
        status.put(KEY_API_LEVEL, deviceUtils.getApiLevel());
        status.put(KEY_HOST_IP, deviceUtils.getHostIp());
        status.put(KEY_DISPLAY_WIDTH, deviceUtils.getDisplayWidth());
        status.put(KEY_DISPLAY_HEIGHT, deviceUtils.getDisplayHeight());
        status.put(KEY_CPU_CORE, deviceUtils.getDeviceCpuCores());
        status.put(KEY_NETWORK_TYPE, deviceUtils.getNetworkType4BiLog());
        status.put(KEY_IMEI, deviceUtils.getIMEI());
        status.put(KEY_ANDROID_ID, deviceUtils.getAndroidId());
        // The package name comes straight from the Context rather than from DeviceUtils.
        status.put(KEY_PKG, context.getPackageName());
        status.put(KEY_VERSION_NAME, deviceUtils.getVersionName());
        // The map holds only strings, so the numeric version code is converted here, e.g. 12
        // becomes "12".
        status.put(KEY_VERSION_CODE, String.valueOf(deviceUtils.getVersionCode()));
        status.put(KEY_PHONE_MODEL, deviceUtils.getPhoneModel());
        status.put(KEY_CARRIER, deviceUtils.getCarrier());

        // The two ids are fetched off the calling thread. Each call goes through the caching
        // getter, so a value already stored by an earlier caller is not fetched again.
        Executors.newSingleThreadExecutor().execute(() -> {
            status.put(KEY_DEVICE_ID, getDeviceId());
            status.put(KEY_GOOGLE_AD_ID, getGoogleId());
        });
    }

    public String getCarrier() {
        return status.get(KEY_CARRIER);
    }

    public String getPhoneModel() {
        return status.get(KEY_PHONE_MODEL);
    }

    public String getVersionName() {
        return status.get(KEY_VERSION_NAME);
    }

    public String getVersionCode() {
        return status.get(KEY_VERSION_CODE);
    }

    public String getPackageName() {
        return status.get(KEY_PKG);
    }

    public String getAndroidId() {
        return status.get(KEY_ANDROID_ID);
    }

    public String getIMEI() {
        return status.get(KEY_IMEI);
    }

    public String getNetworkType() {
        return status.get(KEY_NETWORK_TYPE);
    }

    public String getDeviceCpuCores() {
        return status.get(KEY_CPU_CORE);
    }

    public String getDisplayHeight() {
        return status.get(KEY_DISPLAY_HEIGHT);
    }

    public String getDisplayWidth() {
        return status.get(KEY_DISPLAY_WIDTH);
    }

    public String getHostIp() {
        return status.get(KEY_HOST_IP);
    }

    public String getApiLevel() {
        return status.get(KEY_API_LEVEL);
    }

    public String getHardwareName() {
        return status.get(KEY_HARDWARE_NAME);
    }

    public String getCountry() {
        return status.get(KEY_COUNTRY);
    }

    public String getLanguage() {
        return status.get(KEY_LANGUAGE);
    }

    public String getBuildName() {
        return status.get(KEY_BUILD_NAME);
    }

    public String getDeviceName() {
        return status.get(KEY_DEVICE_NAME);
    }

    public String getOsVersion() {
        return status.get(KEY_OS_VSERSION);
    }

    public String getPhoneMaker() {
        return status.get(KEY_PHONE_MAKER);
    }


    public String getLocalUUID() {
        return status.get(KEY_UUID);
    }

    /**
     * 优先获取缓存的DEVICE_ID
     * 不能保证缓存时，首次除IMEI，可能会取到GoogleID
     */
    public String getDeviceId() {
        // TextUtils.isEmpty treats both null (not fetched yet) and "" as missing. An empty result
        // from DeviceUtils is stored, but the next call fetches again.
        if (TextUtils.isEmpty(status.get(KEY_DEVICE_ID))) {
            String deviceId = deviceUtils.getGlobalDeviceId();
            status.put(KEY_DEVICE_ID, deviceId);
            return deviceId;
        } else {
            return status.get(KEY_DEVICE_ID);
        }
    }

    public String getGoogleId() {
        // Same lazy cache as getDeviceId, applied to the advertising id. A null or empty value
        // triggers a fresh DeviceUtils lookup on every call until a non-empty id is stored.
        if (TextUtils.isEmpty(status.get(KEY_GOOGLE_AD_ID))) {
            String googleAdId = deviceUtils.getGoogleAdId();
            status.put(KEY_GOOGLE_AD_ID, googleAdId);
            return googleAdId;
        } else {
            return status.get(KEY_GOOGLE_AD_ID);
        }
    }
}
