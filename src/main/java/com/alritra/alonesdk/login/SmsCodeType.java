package com.alritra.alonesdk.login;

/**
 * 验证码的分类
 */
public enum SmsCodeType {
    REGIST, //注册
    PWD_RESET, //重置密码
    LOGIN,
    BIND//绑定手机号
}
