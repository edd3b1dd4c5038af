package com.alritra.alonesdk;

import java.util.HashMap;

/**
 * AloneConfig是对SDK运行时中一些重要的配置信息的抽象.
 * <p/>
 * 该接口提供了对不同环境下的运行所必需的配置信息修改服务端URL、AppId等
 * {@link AloneSdk#getConfigs()}
 */
public interface AloneConfig {

    /**
     * 获取AppId
     *
     * @return 当前App在TuYoo后台给该App分配的AppId字符串
     * @see AloneConfig#setAppId(String)
     */
    String getAppId();

    /**
     * 设置AppId
     * <p/>
     * 如果需要使用一个不同的AppId分支进行登录设置,请使用此方法.
     *
     * @param appId TuYoo后台对该App分配的AppId字符串
     * @see AloneConfig#getAppId()
     */
    void setAppId(String appId);

    /**
     * 设置pushserver
     *
     */
    void setPushServer(String server);

    /**
     * 获取pushserver
     *
     * @return 当前push的URL
     */
    String getPushServer();

    /**
     * 设置server
     * <p/>
     * 如果需要指向不同环境的服务端，请使用这个方法.
     *
     */
    void setServer(String server);

    /**
     * 获取server
     *
     * @return 当前server的URL
     */
    String getServer();

    void updateServer(String server);

    /**
     * 获取ClientId
     *
     * @return 当前App的接入码ClientId,标识使用的SDK
     */
    String getClientId();

    /**
     * 设置ClientId
     *
     * @param clientId SDK在接入前由TuYoo后台提供
     */
    void setClientId(String clientId);

    /**
     * 设置是否打开调试日志
     *
     * @param enable 是否启用Log
     */
    void setLogEnable(boolean enable);

    /**
     * 返回是否打开调试日志
     *
     * @return true:打开日志(用于Debug版本);false:关闭日志(用于Release版本)
     */
    boolean isLogEnable();

    boolean isBiLogEnable();

    void setBiLogEnable(boolean enable);

    String getBiLogServer();

    void setBiLogServer(String biLogServer);

    HashMap<String, String> getLangContent();

    void setLangContent(HashMap<String, String> langContent);
}
