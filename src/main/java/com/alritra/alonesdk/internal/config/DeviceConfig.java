package com.alritra.alonesdk.internal.config;

public interface DeviceConfig {

    /**
     * 手机唯一标识
     */
    String getUUID();

    /**
     * 设备名称
     */
    String getDeviceName();

    /**
     * 手机制造厂商
     */
    String getPhoneMaker();

    /**
     * 手机运营商
     */
    String getPhoneType();

    /**
     * 设备 ID
     */
    String getDeviceId();

    String getMDeviceId();

    /**
     * 手机 MAC
     */

    String getMac();

    /**
     * 安卓手机 IMEI
     */
    String getIMEI();

    /**
     * 安卓手机 IMSI
     */
    String getIMSI();

    /**
     * 安卓手机 AndroidId
     */
    String getAndroidId();

    /**
     * 获取安卓手机 IccId
     */
    String getICCID();

    /**
     * 应用包名
     */
    String getPackageName();

    /**
     * 应用版本名
     */
    String getVersionName();

    /**
     * 应用版本号
     */
    String getVersionCode();

    /**
     * 硬件名称
     */
    String getHardwareName();

    /**
     * 编译id
     */
    String getBuidName();
    /**
     * 系统版本
     */
    String getOsVersion();
    /**
     * 系统名称
     */
    String getOsName();
    /**
     * Api等级
     */
    String getApiLevel();

    /**
     * 设置手机唯一标识
     *
     * @param uuid 新的手机唯一标识
     */
    void setUUID(String uuid);


}
