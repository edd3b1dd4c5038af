/*
 * Read-only string values; AloneConfigImpl reads every one from a string resource.
 */
package com.alritra.alonesdk.internal.config;

public interface StringConfig {
    String getCloudId();
    //游戏id
    String getGameId();

    String getMainChannel();

    String getSubChannel();

    //编译号
    String getBuildNumber();

    //子游戏名称
    String getSubGameName();

}
