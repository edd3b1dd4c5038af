package com.alritra.alonesdk;

import android.content.Context;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;

import java.util.HashMap;

/**
 * TuYoo端口级SDK核心服务接口
 * <p/>
 * 该接口组合了TuYoo SDK大部分的核心功能. {@link Callback}回调中可以接收服务端返回信息,这些信息依据具体
 * 的接口不同而所有区别,需要仔细参阅TuYooSDK的接入文档.
 * {@link AloneSdk#getAloneApi}
 */
public interface AloneApi {

    /**
     * 使用身份信息登录
     *
     * @param info     登录信息,具体参数要求参见SDK的接入文档
     * @param callback 此操作的回调接口,回调中包含服务端的响应信息
     */
    void loginByIdentity(IdentityInfo info, Callback<LoginInfo> callback);


    /**
     * 第三登录方式绑定,具体参数要求参看接入文档
     *
     * @param snsId    第三方类型id
     * @param info     登录信息
     * @param callback 此操作的回调接口,回调中包含服务端的响应信息
     */
    void bindSns(String snsId, IdentityInfo info, Callback<LoginInfo> callback);


    /**
     * 使用{@link TokenInfo}登录
     *
     * @param info     登录信息,具体参数要求参见SDK的接入文档
     * @param callback 此操作的回调接口,回调中包含服务端的响应信息
     */
    void loginByToken(TokenInfo info, Callback<LoginInfo> callback);

    /**
     * 修改用户登录信息
     *
     * @param method  参数见接入文档
     * @param params  参数见接入文档
     * @param callback callback
     */
    void setUserInfo(String method, HashMap<String, String> params, Callback<LoginInfo> callback);


    void getSnsUserInfo(String snsId, Callback<HashMap<String, String>> callback);

    void getIdentity(String method, HashMap<String, String> params, Callback<IdentityInfo> callback);

    /**
     * 切换登录账号.
     *
     * @param userId   之前已经登录过的账号的userId
     * @param callback 此操作的回调接口,回调中包含服务端的响应信息
     */
    void switchAccount(String userId, Callback<LoginInfo> callback);

    void switchThirdAccount(String thirdType, HashMap<String, String> param, Callback<LoginInfo> callback);

    /**
     * 刷新用户登录信息.
     *
     * @param callback 此操作的回调接口,回调中包含服务端的响应信息
     */
    void refreshUserInfo(Callback<UserListInfo> callback);

    /**
     * 校验用户登录信息.
     *
     * @param info     登录信息,具体参数要求参见SDK的接入文档
     * @param callback 此操作的回调接口,回调中包含服务端的响应信息
     */
    void checkIdentity(IdentityInfo info, Callback<Boolean> callback);


    /**
     * 同步方式获取登录信息.
     *
     * @param autoLogin 是否自动登录
     * @see LoginInfo
     */
    String getLoginDataSync(boolean autoLogin);

    /**
     * 以异步方式获取登录信息.
     *
     * @param autoLogin 是否自动登录
     * @param callback  此操作的回调接口,回调中包含服务端的响应信息
     * @see LoginInfo
     */
    void getLoginData(boolean autoLogin, Callback<String> callback);

    /**
     * 删除用户登录信息.
     *
     * @param userId   用户的userId
     * @param callback 此操作的回调接口,回调中不包含任何数据
     */
    void removeLoginData(String userId, Callback<Void> callback);

    /**
     * 获取本地存储的语言包信息.
     *
     */
    void getLocaleLanguage(Context context, Callback<String> callback );

    /**
     * 设置语言.
     *
     */
    void setLocaleLanguage(Context context, String localeLanguageCode,Callback<String> callback);

    /**
     * 退出游戏通知.
     */
    void exitGame(String logexit);

    /**
     * 上传用户自定义头像
     * @param path
     */
    void uploadAvatar(String path, Callback<LoginInfo> callback);

    /**
     * 设置用户自定义头像
     * @param path
     */
    void setAvatar(String path, Callback<LoginInfo> callback);

    /**
     * 调用支付
     * @param req
     * @param callback
     */
    void pay(PayReq req,Callback<String> callback);

    /**
     * 消耗
     * @param callback
     */
    void consume(PayReq req,Callback<String> callback);

    /**
     * 第三方的其他接口
     *
     * @param type  String 接口名
     * @param param String 参数
     */
    void thirdExtend(String type, String param);

    /**
     * 检查权限， 如果没有权限会自动请求权限
     * @param permissions
     * @param des  弹出二次询问的文本
     * @return true 的话可以继续执行
     */
    boolean checkPermissions(Context context, String[] permissions, String des);

    /**
     * 设置全局回调
     * @param callback  具体字段见接入文档
     */
    void setGlobalCallback(Callback<String>callback);

    void logoutAccount(String userId);
}
