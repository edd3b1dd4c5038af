/*
 * Static entry point of the SDK. Every method either returns an implementation object obtained
 * from that class's static get(), or forwards a setting to the configuration object from
 * getConfigs(). setAppId, logEnable, isLogEnable and setLangContent all go through getConfigs(),
 * so they read and write whatever AloneConfigImpl.get() returns. The class keeps no state of its
 * own.
 */
package com.alritra.alonesdk;

import com.alritra.alonesdk.internal.AloneApiImpl;
import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.event.injector.ActivityInjectorImpl;
import com.alritra.alonesdk.internal.event.injector.AppInjectorImpl;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.alonesdk.internal.notify.TYPushManager;
import com.alritra.alonesdk.log.BiLogger;
import com.alritra.alonesdk.push.PushService;

import java.util.HashMap;

/**
 * TuYoo天游SDK的入口
 * 该类提供了对{@link AloneApi}的访问入口,不要对<code>AloneSdk</code>进行子类化:)
 */
public class AloneSdk {

    /**
     * 设置TuYoo后台分配的AppId
     * <p/>
     * 如果App在同时开启了不同的AppId配置,需要在登录前调用该方法设置期望的AppId.
     *
     * @param appId 当前环境下,首选使用的AppId字符串
     */
    public static void setAppId(String appId) {
        // Call order matters: per the Javadoc, set this before login when more than one AppId is
        // configured.
        getConfigs().setAppId(appId);
    }

    /**
     * 启用/禁用有关日志,建议测试版启用,正式版禁用该选项
     *
     * @param enable 是否启用日志输出
     */
    public static void logEnable(boolean enable) {
        getConfigs().setLogEnable(enable);
    }

    /**
     * 是否启用了Log输出
     *
     * @return true:启用Log显示; false:禁用Log
     * @see AloneConfig#setLogEnable(boolean)
     */
    public static boolean isLogEnable() {
        return getConfigs().isLogEnable();
    }

    /**
     * SDK的核心服务接口
     *
     * @return SDK实现的唯一接口
     * @see AloneApi
     */
    public static AloneApi getAloneApi() {
        return AloneApiImpl.get();
    }

    /**
     * 获取SDK运行中相关配置信息
     *
     * @return 所有SDK的重要配置信息
     * @see AloneConfig
     */
    public static AloneConfig getConfigs() {
        return AloneConfigImpl.get();
    }

    /**
     * TYResultSubscriber captures this logger once in its constructor and uses it for all of its
     * BI events.
     */
    public  static BiLogger getBiLogger(){
        return LogManager.get();
    }

    /**
     * Backed by TYPushManager.get(); TYResultSubscriber reads the push token from that manager
     * directly rather than through this method.
     */
    public  static PushService getPushService(){
        return  TYPushManager.get();
    }

    /**
     * 获取用于注册{@link android.app.Activity}事件的入口
     *
     * 详细阅读接入文档,了解在什么场合需要使用到该事件注入机制.
     *
     * @return {@link Injector.Act}实例
     */
    public static Injector.Act getActInjector() {
        return ActivityInjectorImpl.get();
    }

    /**
     * 获取用于注册{@link android.app.Application}事件的入口
     *
     * 关于事件注入,及什么场合使用详见{@link AloneSdk#getActInjector()}
     *
     * @return {@link Injector.App}实例
     */
    public static Injector.App getAppInjector() {
        return AppInjectorImpl.get();
    }

    /**
     * Hands the map straight to the config object; no entries are checked or merged here.
     */
    public static void setLangContent(HashMap<String, String> langContent){
        getConfigs().setLangContent(langContent);
    }
}
