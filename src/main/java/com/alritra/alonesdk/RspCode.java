/*
 * Status codes stored in Response.code. Values 0 to 2 are the generic success, failure and cancel
 * outcomes, and most later values come in success/failure pairs, one pair per operation.
 * fromResult may multiply a value here by 1000 and add a server code, so callers can see codes
 * outside this list.
 */
package com.alritra.alonesdk;

public interface RspCode {

    /**
     * 成功 - 服务端返回正常结果
     * {@link Callback}
     */
    int SUCCESS = 0;
    /**
     * 失败 - 服务端出错
     * {@link Callback}
     */
    int FAILED = 1;
    /**
     * 取消 - 服务完成前取消
     * {@link Callback}
     */
    int CANCEL = 2;

    /**
     * 获取IdentityInfo成功
     */
    int GET_IDENTITY_OK = 3;
    /**
     * 获取IdentityInfo失败
     */
    int GET_IDENTITY_FAILED = 4;

    /**
     * 校验身份成功
     */
    int CHECK_IDENTITY_OK = 5;
    /**
     * 校验身份失败
     */
    int CHECK_IDENTITY_FAILED = 6;

    /**
     * 注册成功
     */
    int REGIST_OK = 7;
    /**
     * 注册失败
     */
    int REGIST_FAILED = 8;

    /**
     * 获取短信验证码成功
     */
    int GET_SMS_OK = 9;
    /**
     * 获取短信验证码失败
     */
    int GET_SMS_FAILED = 10;

    /**
     * 获取数据成功
     */
    int GET_DATA_OK = 11;
    /**
     * 获取数据失败
     */
    int GET_DATA_FAILED = 12;

    int REMOVE_DATA_OK = 13;
    /**
     * 删除数据失败
     */
    int REMOVE_DATA_FAILED = 14;

    int SWITCH_OK = 15;
    int SWITCH_FAILED = 16;

    int BIND_SNS_OK = 17;
    int BIND_SNS_FAILED = 18;


    int RESET_PWD_OK = 19;
    int RESET_PWD_FAILED = 20;

    /**
     * 获取第三信息成功
     */
    int GET_SNS_USERINFO_OK = 21;
    /**
     * 获取第三信息失败
     */
    int GET_SNS_USERINFO_FAILED = 22;


    /**
     * Payment has three outcomes, adding PAY_CANCEL to the success/failure pair.
     */
    int PAY_SUCCESS = 23;
    int PAY_FAILED = 24;

    int PAY_CANCEL = 25;

    int CONSUME_SUCCESS = 26;
    int CONSUME_FAILED = 27;


    /**
     * Has no failure counterpart.
     */
    int PUSH_MSG_RECEIVED = 28;

    /**
     * 修改头像失败
     */
    int SET_AVATAR_FAILED = 29;
    /**
     * In this pair and in SET_USER_INFO, the failure value comes before the success value.
     */
    int SET_AVATAR_OK = 30;

    int SHATE_OK = 31;
    int SHATE_FAILED = 32;

    int SET_USER_INFO_FAILED = 33;
    int SET_USER_INFO_OK = 34;
    int BIND_ALREADY_BIND = 35;
}
