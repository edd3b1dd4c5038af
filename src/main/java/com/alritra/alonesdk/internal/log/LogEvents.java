/*
 * Declares string event codes for SDK logging, grouped by stage: setup, identity fetch, login,
 * payment, Google-wrapper payment and push. Interface fields are implicitly public static final,
 * so each code is a compile-time constant that callers reference directly. As shown, every value
 * is distinct.
 */
package com.alritra.alonesdk.internal.log;

public interface LogEvents {

    // SDK 服务请求前准备阶段
    String SDK_INITED                   = "1";
    String SDK_PRE_LOGIN_VIEW           = "2";
    String SDK_LOGIN_BEGIN              = "3";

    // 获取 Identity 阶段
    String SDK_GET_IDENTITY_START       = "10";
    String SDK_GET_IDENTITY_SUCCESS     = "11";
    String SDK_GET_IDENTITY_ERROR       = "12";

    // 登陆阶段
    String SDK_LOGIN_START              = "13";
    /**
     * Login codes 13 to 15 continue directly after the identity codes 10 to 12, leaving no gap
     * between the two stages.
     */
    String SDK_LOGIN_SUCCESS            = "14";
    String SDK_LOGIN_ERROR              = "15";

    // 支付阶段
    String SDK_PAY_BEGIN                = "100"; // 支付开始
    /**
     * Payment codes fill 100 to 110, and the Google-wrapper codes follow from 111.
     */
    String SDK_PAY_CHARGE               = "101"; // 收银台打开
    String SDK_PAY_CONSUME_LIST         = "102"; // 打开商品列表
    String SDK_PAY_AUTO                 = "103"; // 获取自动充值
    String SDK_PAY_LIST                 = "104"; // 获取价格列表
    String SDK_PAY_LIST_CLICK           = "105"; // 点击支付
    String SDK_PAY_LIST_AGAIN           = "106"; // 谷歌点击多次支付
    String SDK_PAY_QUERY_SUCCESS        = "107"; // 拉起查单成功
    String SDK_PAY_FAILED               = "108"; // 查单不同步,支付未完成
    String SDK_PAY_FINISH               = "109"; // 支付完成
    String SDK_PAY_ORDER_FINISH         = "110"; // 支付完成发放物品

    //GoogleWrapper
    String SDK_GOOGLE_PAY_BEGIN         = "111";//支付开始
    String SDK_GOOGLE_PAY_CALL_FAILED   = "113";//调用支付失败
    String SDK_GOOGLE_PAY_FINISH        = "114";//支付完成
    String SDK_GOOGLE_PAY_FAILED        = "115";//支付失败
    String SDK_GOOGLE_PAY_CANCEL        = "116";//支付取消
    String SDK_GOOGLE_PAY_CALLBACK_FINISH = "117";//支付完成回调通知
    String SDK_GOOGLE_PAY_CALLBACK_FAILED = "118";//支付完成回调失败

    String SDK_GOOGLE_PAY_BUDAN_CALLBACK_FINISH = "119";//支付补单完成回调
    String SDK_GOOGLE_PAY_BUDAN_CALLBACK_FAILED = "120";//支付补单完成回调失败

    String SDK_GOOGLE_PAY_CONSUME_FINISH = "121";//支付消耗完成
    String SDK_GOOGLE_PAY_CONSUME_FAILED = "122";//支付消耗失败

    /**
     * 112 is declared after 122 but sits between 111 and 113, so the Google-wrapper codes cover
     * the unbroken range 111 to 122.
     */
    String SDK_GOOGLE_PAY_CALL_FINISH   = "112";//调用支付成功

    //推送打点
    String SDK_PUSH_RECEIVE             = "600";
    /**
     * Push codes occupy 600 to 604.
     */
    String SDK_PUSH_DEL                 = "601";
    String SDK_PUSH_CLICK               = "602";
    String SDK_PUSH_ENTER               = "603";
    String SDK_PUSH_TOKEN               = "604";

    /**
     * These values repeat their own field names instead of being numeric, so they cannot clash
     * with any numeric code above.
     */
    String hall_instant_push_receive = "hall_instant_push_receive";
    String hall_instant_push_del = "hall_instant_push_del";
    String hall_instant_push_click = "hall_instant_push_click";

}
