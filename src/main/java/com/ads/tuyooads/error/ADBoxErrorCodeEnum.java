/*
 * Holds the SDK's numeric error codes as int constants, numbered one apart from 100000 to 100050
 * with no gaps or duplicates, so each failure reason has a distinct value. Constants with the same
 * name in ADBoxErrorMessageEnum carry the English text where one exists. Because they are
 * compile-time int constants rather than a Java enum, they can be passed around, compared or used
 * as switch labels directly.
 */
package com.ads.tuyooads.error;

public class ADBoxErrorCodeEnum {


    /**
     * Private constructor keeps the class from being instantiated; it serves only as a holder for
     * constants.
     */
    private ADBoxErrorCodeEnum() {
    }

    public static final int Exception_JSON = 100000;//JSON解析失败的错误码
    public static final int Exception_HTTP = 100001;//HTTP访问失败的错误码
    public static final int REQUEST_FAILED = 100002;//数据请求失败的错误码
    /**
     * Config-lookup and repeated-load failures; their texts live under the same names in the
     * message class.
     */
    public static final int LOAD_SDK_CONFIG = 100003;
    public static final int LOAD_POLICYID = 100004;

    public static final int LOAD_TIMEOUT = 100005;//load超时
    public static final int LOAD_NO_SDK = 100006;//load 一个没有初始化成功的渠道

    public static final int SHOW_NO_LOAD = 100007;//show一个没有load的广告

    public static final int SHOW_ERROR_REWARD = 100008;//播放失败

    public static final int INIT_TIMEOUT = 100009;//init 超时
    public static final int INIT_FAILED = 100010;//init 失败
    public static final int TEST_INIT_FAILED = 100011;//test init 失败

    /**
     * The TEST_ codes cover the random test paths, one per ad type; the native-feed counterpart is
     * 100039 further down.
     */
    public static final int TEST_LOAD_BANNER_FAILED = 100012;//test 缓存banner 失败
    public static final int TEST_LOAD_INTERS_FAILED = 100013;//test 缓存插屏 失败
    public static final int TEST_LOAD_REWARD_FAILED = 100014;//test 缓存激励视频 失败
    public static final int TEST_LOAD_SPLASH_FAILED = 100015;//test 缓存开屏 失败


    public static final int LOAD_BANNER_EXCEPTION = 100016;//缓存banner 异常
    public static final int LOAD_INTERS_EXCEPTION = 100017;//缓存插屏 异常
    public static final int LOAD_REWARD_EXCEPTION = 100018;//缓存激励视频 异常


    /**
     * Codes for a missing provider object versus an empty providers array, with banner,
     * interstitial and rewarded video in the same order in both triples.
     */
    public static final int LOAD_BANNER_NO_PROVIDER_JSON = 100019;
    public static final int LOAD_INTERS_NO_PROVIDER_JSON = 100020;
    public static final int LOAD_REWARD_NO_PROVIDER_JSON = 100021;
    public static final int LOAD_BANNER_NO_PROVIDERS_JSONARRAY = 100022;
    public static final int LOAD_INTERS_NO_PROVIDERS_JSONARRAY = 100023;
    public static final int LOAD_REWARD_NO_PROVIDERS_JSONARRAY = 100024;

    public static final int LOAD_NO_PROVIDERS = 100025;
    public static final int LOAD_NO_PROVIDER = 100026;

    /**
     * Header-bidding failures, from request errors and timeout to a missing SDK, channel or
     * currency unit in the request or the response.
     */
    public static final int BIDDING_REQUEST_STATUS_EXCEPTION = 100027;
    public static final int BIDDING_REQUEST_SUCCESS_BUT_EXCEPTION = 100028;
    public static final int BIDDING_REQUEST_FAILED_BUT_EXCEPTION = 100029;
    public static final int BIDDING_REQUEST_TIMEOUT = 100030;
    public static final int BIDDING_REQUEST_NO_SDK = 100031;
    public static final int BIDDING_REQUEST_NO_CHANNEL = 100032;
    public static final int BIDDING_REQUEST_NO_CURRENCYUNIT = 100033;
    public static final int BIDDING_RESPOND_NO_CURRENCYUNIT = 100034;

    public static final int INITING_ERROR = 100035;
    public static final int LOAD_WHILE_SHOWING_ERROR = 100036;
    public static final int NO_SUPPORT_ADTYPE = 100037;
    public static final int WATERFALL_NO_FILL = 100038;

    /**
     * These codes continue the sequence; the *_EXCEPTION ones from 100043 on and WRONG_CONFIG have
     * no text in the message class.
     */
    public static final int TEST_LOAD_NATIVEFEED_FAILED = 100039;
    public static final int LOADED_STATUS_WRONG = 100040;
    public static final int LOAD_SHOWING_SLOTID = 100041;
    public static final int NO_AD_SHOW = 100042;
    public static final int INIT_EXCEPTION = 100043;
    public static final int LOAD_NATIVEFEED_EXCEPTION = 100044;
    public static final int LOAD_SPLASH_EXCEPTION = 100045;
    public static final int SHOW_BANNER_EXCEPTION = 100046;
    public static final int SHOW_INTERS_EXCEPTION = 100047;
    public static final int SHOW_REWARD_EXCEPTION = 100048;
    public static final int SHOW_NATIVEFEED_EXCEPTION = 100049;
    public static final int WRONG_CONFIG = 100050;

}
