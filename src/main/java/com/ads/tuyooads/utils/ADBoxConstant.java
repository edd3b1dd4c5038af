/*
 * Collects the fixed values the ad box layer shares: ad-type strings, timeouts in milliseconds,
 * pricing and priority defaults, HTTP settings, reload counters, analytics identifiers, version
 * labels, a fallback error, JSON key names for provider configuration and the reward
 * server-to-server callback fields. The class is final and its constructor private, so it cannot
 * be instantiated or subclassed, and every member is read as a static constant.
 */
package com.ads.tuyooads.utils;

/**
 * @className: ADBoxConstant
 * @classDescription: ADBox支持的常量
 */
public final class ADBoxConstant {//广告相关参数
    /**
     * These five strings identify ad types; the splash value is the same string as
     * ADBOX_JSONKEY_SPLASH further down.
     */
    public static final String ADBOX_ADTYPE_SPLASH = "splash"; //开屏广告位
    public static final String ADBOX_ADTYPE_BANNER = "banner"; //Banner广告位
    public static final String ADBOX_ADTYPE_INTERSTITIAL = "interstitial"; //插屏广告位
    public static final String ADBOX_ADTYPE_REWARDEDVIDEO = "rewardedVideo"; //激励视频广告位
    public static final String ADBOX_ADTYPE_NATIVEFEED = "nativeFeed"; //原生广告位

    /**
     * All ADBOX_TIMEOUT_* values are longs in milliseconds. The header-bidding load (5000) is
     * shorter than the init window (6000), which is shorter than a full load (10000).
     */
    public static final long ADBOX_TIMEOUT_INIT = 6000; //广告数据及表头竞价超时时间, 单位:millisecond, 默认6000
    public static final long ADBOX_TIMEOUT_LOAD = 10000; //广告加载超时时间, 单位:millisecond, 默认10000
    public static final long ADBOX_TIMEOUT_HBLOAD = 5000; //表头竞价加载超时时间, 单位:millisecond, 默认5000
    /**
     * 1000 * 60 gives 60000 ms and the test timeout 1000 * 15 gives 15000 ms; both products are
     * int arithmetic widened to long and are far from overflow.
     */
    public static final long ADBOX_TIMEOUT_SHOW = 1000 * 60; //广告正常展示超时时间, 单位:millisecond, 默认60s
    public static final long ADBOX_TIMEOUT_TEST = 1000 * 15; //测试超时时间, 单位:millisecond, 默认15s

    public static final double ADBOX_DEFAULT_FLOORPRICE = 0.0; //默认为0
    public static final int ADBOX_DEFAULT_PRIORITY = 1; //默认为1
    /**
     * -1.0 cannot be a real exchange rate, so it stays distinguishable from any configured rate
     * and from the 0.0 floor price default.
     */
    public static final double ADBOX_DEFAULT_EXCHANGERATE = -1.0; //默认为-1
    public static final int ADBOX_DEFAULT_LOADPARALLEL = 0; //默认为0, 按需填充
    public static final int ADBOX_DEFAULT_BANNER_INTERVAL_TIME = 0; //默认为0无间隔时长, 填充间隔毫秒时长

    /**
     * All three retry values are 0, and the connect limit is a quarter of the read and write
     * limits (5000 against 20000).
     */
    public static final int ADBOX_HTTP_RETRY_COUNT = 0; //http异常请求失败重试次数
    public static final int ADBOX_HTTP_RETRY_DELAY = 0; //http异常请求失败重试间隔时长
    public static final int ADBOX_HTTP_RETRY_INCREASE_DELAY = 0; //http异常请求失败重试间隔累加时长
    public static final int ADBOX_HTTP_CONNECT_TIMEOUT = 5000; //http请求连接超时时长
    public static final int ADBOX_HTTP_READ_TIMEOUT = 20000; //http请求读取超时时长
    public static final int ADBOX_HTTP_WRITE_TIMEOUT = 20000; //http请求写入超时时长

    public static final int ADBOX_RANDOM_TEST_NUMBER = 3; //随机开关生成器初始值
    /**
     * -1 sits below the 0 starting count and outside the 0 to 2 range spanned by
     * ADBOX_RELOAD_TIMES and ADBOX_RELOAD_MAXTIMES, so it cannot be confused with a real retry
     * count.
     */
    public static final int ADBOX_NOT_RELOAD_TIMES = -1; //不做失败重试机制初始重试次数值
    public static final int ADBOX_RELOAD_TIMES = 0; //广告初始重试次数值
    public static final int ADBOX_RELOAD_MAXTIMES = 2; //广告加载最大重试次数

    /**
     * The project ID and the game ID hold the same string value.
     */
    public static final String ADBOX_GA_PROJECTID = "20203"; //项目GAProjectId
    public static final String ADBOX_GA_GAMEID = "20203"; //项目GAGameId
    public static final String ADBOX_GA_CLIENTID = "H5_2.0_weixin.weixin.0-hall20203.facebook.fbljxc"; //项目GAClientId
    /**
     * The three fallback fill values share the string UNKNOWN.
     */
    public static final String ADBOX_COUNTRY = "UNKNOWN"; //默认渠道填充Country
    public static final String ADBOX_PROVIDER = "UNKNOWN"; //默认渠道填充Provider
    public static final String ADBOX_BIDDING_NETWORKNAME = "UNKNOWN"; //默认渠道填充BiddingNetworkName
    /**
     * This is a four-part label, unlike the three-part ADBOX_VERSION_* strings below.
     */
    public static final String ADBOX_FIX_VERSION = "1.8.0.5"; //固定ADBoxSDK版本

//ADBox版本号
    public static final String ADBOX_VERSION_1_5_0 = "1.5.0"; //ADBoxSDK版本-1.5.0
    public static final String ADBOX_VERSION_1_5_2 = "1.5.2"; //ADBoxSDK版本-1.5.2
    public static final String ADBOX_VERSION_1_5_3 = "1.5.3"; //ADBoxSDK版本-1.5.3
    public static final String ADBOX_VERSION_1_5_4 = "1.5.4"; //ADBoxSDK版本-1.5.4
    public static final String ADBOX_VERSION_1_6_0 = "1.6.0"; //ADBoxSDK版本-1.6.0
    public static final String ADBOX_VERSION_1_6_1 = "1.6.1"; //ADBoxSDK版本-1.6.1
    public static final String ADBOX_VERSION_1_6_2 = "1.6.2"; //ADBoxSDK版本-1.6.2
    public static final String ADBOX_VERSION_1_6_3 = "1.6.3"; //ADBoxSDK版本-1.6.3
    public static final String ADBOX_VERSION_1_6_4 = "1.6.4"; //ADBoxSDK版本-1.6.4
    public static final String ADBOX_VERSION_1_6_5 = "1.6.5"; //ADBoxSDK版本-1.6.5
    public static final String ADBOX_VERSION_1_6_6 = "1.6.6"; //ADBoxSDK版本-1.6.6
    public static final String ADBOX_VERSION_1_7_0 = "1.7.0"; //ADBoxSDK版本-1.7.0
    public static final String ADBOX_VERSION_1_7_1 = "1.7.1"; //ADBoxSDK版本-1.7.1
    public static final String ADBOX_VERSION_1_8_0 = "1.8.0"; //ADBoxSDK版本-1.8.0

//ADBox内部自定义异常
    public static final int ADBOX_UNKNOWN_EXCEPTION_CODE = 999999; //广告错误状态码-UNKNOWN异常
    public static final String ADBOX_UNKNOWN_EXCEPTION_MESSAGE = "AdBoxException: UNKNOWN"; //广告错误默认异常信息-UNKNOWN异常

//ADBox配置接口定义参数
    public static final String ADBOX_JSONKEY_INITTIMEOUT = "initTimeout"; //广告数据及表头竞价超时时间
    public static final String ADBOX_JSONKEY_LOADTIMEOUT = "loadTimeout"; //广告加载超时时间
    public static final String ADBOX_JSONKEY_HBLOADTIMEOUT = "hbLoadTimeout"; //表头竞价加载超时时间
    public static final String ADBOX_JSONKEY_LOADPARALLEL = "loadParallel"; //最大加载并发数, 0:默认按需填充
    public static final String ADBOX_JSONKEY_HEADERBIDDING = "headerBidding"; //是否开启AdBoxServer端表头竞价, true:开启, false:关闭
    public static final String ADBOX_JSONKEY_PROVIDERS = "providers"; //广告渠道加载数据参数标识
    public static final String ADBOX_JSONKEY_SLOTID = "slotId"; //广告位SlotId配置
    public static final String ADBOX_JSONKEY_LAYERS = "layers"; //广告渠道层级名称参数标识
    public static final String ADBOX_JSONKEY_PARAMS = "params"; //广告渠道层级渠道参数标识
    public static final String ADBOX_JSONKEY_NAME = "name"; //广告渠道名称参数标识
    public static final String ADBOX_JSONKEY_PRIORITY = "priority"; //广告渠道层级优先级参数标识
    public static final String ADBOX_JSONKEY_APPID = "appId"; //渠道appId参数标识
    public static final String ADBOX_JSONKEY_APPKEY = "appKey"; //渠道appKey参数标识

//ADBox扩展填充参数
    public static final String ADBOX_JSONKEY_FILTERID = "filterId"; //AdBoxServer筛选ID-后端筛选ID
    public static final String ADBOX_JSONKEY_CONFIGID = "configId"; //AdBoxServer配置ID-后端配置ID
    public static final String ADBOX_JSONKEY_BIDDINGTOKEN = "biddingToken"; //AdBoxServer表头竞价阶段获取的BiddingToken
    public static final String ADBOX_JSONKEY_COUNTRYCODE = "countryCode"; //国家代码
    public static final String ADBOX_JSONKEY_FILTERPRIORITY = "filterPriority"; //广告渠道筛选优先级
    public static final String ADBOX_JSONKEY_EXCHANGERATE = "exchangeRate"; //广告渠道单价RMB汇率
    public static final String ADBOX_JSONKEY_FLOORPRICE = "floorPrice"; //广告渠道RMB底价

    public static final String ADBOX_JSONKEY_SPLASH = "splash"; //开屏广告位配置标识

//后端S2S激励广告回调显示结构定义
    public static final String ADBOX_REWARD_S2SKEY_ADID = "adid"; //RewardS2S后端S2S回调结构-adid
    public static final String ADBOX_REWARD_S2SKEY_USERID = "userId"; //RewardS2S后端S2S回调结构-userId ,激励视频回调中需要传递用户ID
    public static final String ADBOX_REWARD_S2SKEY_REWARDINFO = "rewardInfo"; //RewardS2S后端S2S回调结构-rewardInfo ,激励视频回调中需要传递奖励信息
    public static final String ADBOX_REWARD_S2SKEY_UUID = "uuid"; //RewardS2S后端S2S回调结构-uuid
    public static final String ADBOX_REWARD_S2SKEY_CTIME = "ctime"; //RewardS2S后端S2S回调结构-ctime

//私有构造函数
    private ADBoxConstant(){}
}
