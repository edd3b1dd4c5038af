/*
 * Holds the string codes that identify analytics events across the ad flow: config fetching,
 * third-party SDK start-up, slot config, load, show, close, skip, click, reward and header-bidding
 * requests. Most codes are eight digits. A nine-digit code appends one digit to an eight-digit
 * code to mark a sub-case, such as 200000071 next to 20000007 for init status success, or
 * 200000201 next to 20000020 for a show without a prior load.
 */
package com.ads.tuyooads.bi;

/**
 * The fields are public static but not final, so any code can reassign a code at runtime and every
 * later reader sees the new value. They are plain strings, not an enum, despite the class name.
 */
public class ADBoxEventEnum {
    /**
     * 初始化
     */
    public static String ADBOX_EVENT_CONFIG_INIT = "20000001";
    /**
     * 获取配置成功
     */
    public static String ADBOX_EVENT_CONFIG_SUCCESS = "20000002";
    /**
     * 获取配置失败
     */
    public static String ADBOX_EVENT_CONFIG_FAIL = "20000003";
    /**
     * 第三方sdk初始化
     */
    public static String ADBOX_EVENT_ADS_INIT = "20000006";
    /**
     * 第三方sdk初始化成功
     */
    public static String ADBOX_EVENT_ADS_INIT_SUCCESS = "20000007";
    /**
     * 第三方sdk初始化失败
     */
    public static String ADBOX_EVENT_ADS_INIT_FAIL = "20000008";

    /**
     * 第三方sdk初始化状态成功
     */
    public static String ADBOX_EVENT_ADS_INIT_STATUS_SUCCESS="200000071";


    /**
     * 第三方sdk初始化状态失败
     */
    public static String ADBOX_EVENT_ADS_INIT_STATUS_FAIL="200000081";

    /**
     * Splash platform success and failure follow the init-status pattern, extending 20000007 and
     * 20000008 with a trailing 2 where the status codes use a trailing 1.
     */
    public static String ADBOX_EVENT_SPLASH_PLATFORM_SUCCESS="200000072";
    public static String ADBOX_EVENT_SPLASH_PLATFORM_FAIL="200000082";
    /**
     * 获取插槽配置信息
     */
    public static String ADBOX_EVENT_ADS_SLOT_CONFIG_INT = "20000010";
    /**
     * 获取插槽配置信息成功
     */
    public static String ADBOX_EVENT_ADS_SLOT_CONFIG_INT_SUCESS = "20000012";
    /**
     * 获取插槽配置信息失败
     */
    public static String ADBOX_EVENT_ADS_SLOT_CONFIG_INT_FAIL = "20000013";
    /**
     * 加载广告
     */
    public static String ADBOX_EVENT_ADS_LOAD = "20000015";
    /**
     * 加载广告成功
     */
    public static String ADBOX_EVENT_ADS_LOAD_SUCCESS = "20000016";
    /**
     * 加载广告失败
     */
    public static String ADBOX_EVENT_ADS_LOAD_FAIL = "20000017";
    /**
     * 加载广告状态成功
     */
    public static String ADBOX_EVENT_ADS_LOAD_STATUS_SUCCESS = "20000018";
    /**
     * 加载广告状态失败
     */
    public static String ADBOX_EVENT_ADS_LOAD_STATUS_FAIL = "20000019";
    /**
     * 展示广告
     */
    public static String ADBOX_EVENT_ADS_SHOW = "20000020";
    /**
     * 展示广告成功
     */
    public static String ADBOX_EVENT_ADS_SHOW_SUCCESS = "20000021";
    /**
     * 展示广告失败
     */
    public static String ADBOX_EVENT_ADS_SHOW_FAIL = "20000022";

    /**
     * 展示广告过程中没有load
     */
    public static String ADBOX_EVENT_ADS_SHOW_NO_LOAD = "200000201";

    /**
     * 展示广告完成
     */
    public static String ADBOX_EVENT_ADS_SHOW_COMPLETE = "20000027";
    /**
     * 关闭广告
     */
    public static String ADBOX_EVENT_ADS_CLOSE = "20000030";
    /**
     * 跳过广告
     */
    public static String ADBOX_EVENT_ADS_SKIP = "20000032";

    /**
     * 点击广告
     */
    public static String ADBOX_EVENT_ADS_CLICK = "20000031";
    /* 激励视频奖励 */
    public static String ADBOX_EVENT_ADS_REWARD = "200000271";
    /* 联运 Hb 开始 */
    public static String ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_START = "20000040";
    /* 联运 Hb 成功 */
    public static String ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_SUCCESS = "20000041";
    /* 联运 Hb 失败 */
    public static String ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_FAILED = "20000042";
    /* 联运 Hb 结束 */
    public static String ADBOX_EVENT_ADS_HEADERBIDDING_REQUEST_FINISH = "20000043";
}
