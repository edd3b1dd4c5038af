/*
 * Defines the parameter key strings attached to analytics events, covering versions, the user,
 * device ids, slots, providers, pricing and error fields.
 */
package com.ads.tuyooads.bi;

/**
 * The class is final and has a private constructor, so it only holds constants. Unlike the event
 * codes, these fields are final and cannot be reassigned.
 */
public final class ADBoxEventKeyEnum {
    private ADBoxEventKeyEnum() {
    }

    /**
     * Key spellings are mixed, with snake_case here and camelCase elsewhere, so each key must be
     * copied exactly rather than derived from its constant name.
     */
    public final static String ADBOX_VERSION = "adbox_version";
    public final static String ADBOX_SUBVERSION = "adboxSubVersion";
    public final static String ADBOX_SERVER = "adboxServer";
    public final static String ADID = "adid";
    public final static String USERID = "userId";
    public final static String CHANNEL_APPID = "channelAppId";
    public final static String CTIME = "ctime";
    public final static String COUNTRY = "country";
    public final static String UUID = "uuid";
    public final static String IMEI = "imei";
    public final static String APPVERSIONCODE = "appVersionCode";
    /**
     * The constant name ends in NAME, but the key is appVersion, the same key ReportBIEvent writes
     * the app version name under.
     */
    public final static String APPVERSIONNAME = "appVersion";
    public final static String ADAPTERVERSION = "adapterVersion";
    public final static String ERROR_CODE = "errCode";
    public final static String ERROR_MESSAGE = "errMsg";
    public final static String CONFIGID = "configId";
    public final static String PROVIDER = "provider";
    public final static String PROVIDERS = "providers";
    public final static String POLICYID = "policyId";
    public final static String PRIORITY = "priority";
    public final static String SLOTID = "slotId";
    public final static String SLOTIDS = "slotIds";
    public final static String SDKVERSION = "sdkVersion";
    public final static String NETWORKNAME = "networkName";
    public final static String FILTERID = "filterId";
    public final static String FILTERPRIORITY = "filterPriority";
    public final static String FLOORPRICE = "floorPrice";
    public final static String BIDDINGPRICE = "biddingPrice";
    public final static String GOOGLEID = "gaid";
    public final static String REPEATTIMES = "repeatTimes";
    public final static String MARK = "mark";
    public final static String ADTYPE = "adType";

    public final static String IDFA = "idfa";

}
