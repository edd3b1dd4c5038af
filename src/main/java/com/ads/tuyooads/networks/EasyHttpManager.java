/*
 * Builds the HTTP requests and JSON bodies that the ad box sends to its server, through one shared
 * instance. The constructor starts two background lookups, one for the advertising id and one for
 * the device id, and each counts down a latch set to two. The two init-config builders block on
 * that latch, so both ids are filled before they go into the parameters. init must set up the
 * shared HulkHttp client with a base URL before get or post are used, because they pass only a
 * path such as Api.ADBOX_INIT_18. prepareLoadParams reuses the config stored by an init-config
 * call and rebuilds the per-provider cache counts each time it runs.
 */
package com.ads.tuyooads.networks;

import android.content.Context;
import android.text.TextUtils;

import com.ads.tuyooads.AdboxManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.model.AdTypeEntity;
import com.ads.tuyooads.queue.InitQueue;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.utils.SDKLog;
import com.google.gson.Gson;
import com.hulk.http.HulkHttp;
import com.hulk.http.model.HttpParams;
import com.hulk.http.request.GetRequest;
import com.hulk.http.request.PostRequest;
import com.alritra.component.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的管理者
 */

public class EasyHttpManager {
    private String baseUrl;

    public static final String SERIAL = "serial";
    public static final String PARALLEL = "parallel";

    /**
     * Set by requestInitConfig or requestInitConfigByPost. prepareLoadParams reads its track
     * device id, so one of those calls must run before it.
     */
    private SdkConfig sdkConfig;

    /**
     * Written on a background thread started by the constructor. Readers should wait on
     * countDownLatch before they use it, as both init-config builders do.
     */
    private String googleId = "";

    private String deviceId = "";

    /**
     * Reaches zero once both constructor tasks finish. The count of 2 must match the number of
     * tasks started, or await would block forever or return early. It is never reset, so every
     * await after the first returns at once.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(2);

    /**
     * These device and app values are read once, when the single instance is created, and reused
     * for every request. Network type is the only device value read again for each request.
     */
    private Context mContext = ThirdSDKManager.getInstance().getContext();

    private String osVersion = DeviceInfo.getInstance().getOsVersion();

    private String deviceName = DeviceInfo.getInstance().getPhoneMaker();

    private String deviceModel = DeviceInfo.getInstance().getPhoneModel();

    private String displayWidth = DeviceInfo.getInstance().getDisplayWidth();

    private String displayHeight = DeviceInfo.getInstance().getDisplayHeight();

    private String deviceCpuCores = DeviceInfo.getInstance().getDeviceCpuCores();

    private String imei = DeviceInfo.getInstance().getIMEI();

    private String localUUID = DeviceInfo.getInstance().getLocalUUID();

    private String appVersionName = DeviceInfo.getInstance().getVersionName();

    private String appVersionCode = DeviceInfo.getInstance().getVersionCode();

    private String carrierName = DeviceInfo.getInstance().getCarrier();

    /**
     * Provider key mapped to ad-type cache counts. initChannelStatus replaces it at the start of
     * each prepareLoadParams call.
     */
    private JSONObject boxStatus;

    /**
     * Returns the same instance on every call, despite its name. The JVM initializes Holder only
     * once, on first access, and that is when the constructor runs.
     */
    public static EasyHttpManager newInstance(){
       return Holder.instance;
    }

    private static class Holder{
        private static final EasyHttpManager instance = new EasyHttpManager();
    }

    /**
     * Runs each id lookup on its own single-thread executor, so construction returns before either
     * id is known. The elapsed time since start is logged for each lookup.
     */
    private EasyHttpManager(){
        Long start = System.currentTimeMillis();
        // googleId was just initialized to an empty string, so this branch always runs and the
        // latch always gets its first count.
        if (TextUtils.isEmpty(googleId)){
            // 获取googleId
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    googleId = DeviceInfo.getInstance().getGoogleId();
                    SDKLog.i("EasyHttpManager get googleId :" + (System.currentTimeMillis() - start)
                            + "googleId:" + googleId);
                    // Counted down after the field is written. A thread returning from await is
                    // therefore guaranteed to see the new value.
                    countDownLatch.countDown();
                }
            });
        }

        // Like googleId, deviceId starts empty, so this second task always runs and supplies the
        // latch's second count.
        if (TextUtils.isEmpty(deviceId)){
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    deviceId = DeviceInfo.getInstance().getDeviceId();
                    SDKLog.i("EasyHttpManager get deviceId :" + (System.currentTimeMillis() - start)
                            + "deviceId:" + deviceId);
                    countDownLatch.countDown();
                }
            });
        }
    }

    public String getLocalUUID(){
        return localUUID;
    }

    public String getIMEI(){return imei;}

    public String getGoogleId(){
        return googleId;
    }

    public String getAppVersionName(){
        return appVersionName;
    }

    public String getAppVersionCode(){
        return appVersionCode;
    }

    /**
     * Sets up the shared client used by get and post. The retry count, delay and delay increase
     * are all zero, so a failed request is not sent again.
     */
    public void init(String baseUrl){
        HulkHttp.getInstance()
                //打印请求log，并指定log tag
                .debug("AdBoxHttpLog")
                //设置超时时间
                .setReadTimeOut(20000L)
                .setWriteTimeOut(20000L)
                .setConnectTimeout(5000L)
                //设置请求重试次数和请求重试间隔时间
                .setRetryCount(0)
                .setRetryDelay(0)
                .setRetryIncreaseDelay(0)
                //设置baseurl，扩展基础url后，请求只需要传入url后缀，不用再每次都传入完整url
                .setBaseUrl(baseUrl)
                //设置https证书
                .setCertificates();
    }

    /**
     * Blocks the caller until both id lookups finish, then puts device, app and config values into
     * query parameters for a GET to the init endpoint. If the wait is interrupted, the stack trace
     * is printed and the request is still built, possibly with an empty googleId or deviceId.
     */
    public GetRequest requestInitConfig(SdkConfig sdkConfig){
        // Stored for prepareLoadParams, which later reads the track device id from it.
        this.sdkConfig = sdkConfig;
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("projectId", AdboxManager.getInstance().getConfig().getProjectId());
        params.put("adid", sdkConfig.getAdid());

        SDKLog.i("EasyHttpManager get requestInitConfig deviceId: " + deviceId);
        params.put("deviceId", deviceId);

        // The SDK version is a literal repeated in all three builders, so each copy must change
        // together.
        params.put("sdkVersion", "1.8.0");
        params.put("appVersionCode", appVersionCode);

        params.put("netType", DeviceInfo.getInstance().getNetworkType());
        SDKLog.i("EasyHttpManager get requestInitConfig deviceName:" + deviceName);
        params.put("deviceName", deviceName);
        params.put("deviceModel", deviceModel);
        SDKLog.i("EasyHttpManager get birthday: " + AdboxManager.getInstance().getAdCache().getBirthday());
        // Birthday is read from the ad cache on every call rather than stored here.
        params.put("birthday", AdboxManager.getInstance().getAdCache().getBirthday());

        // Always sent as the string "true". It is not read from the device.
        params.put("trackingEnabled", "true");
        params.put("screenWidth", displayWidth);
        SDKLog.i("EasyHttpManager get requestInitConfig googleId:" + googleId);
        params.put("advertising_id", googleId);
        params.put("cpuCores", deviceCpuCores);
        params.put("avlStorageSize", "");
        params.put("uuid", localUUID);
        params.put("screenDensity", "");

        params.put("bundleShortVersion", "");
        params.put("extStorageSize", "");
        params.put("idfa", "");
        params.put("appsflyer_device_id", sdkConfig.getTrackDeviceId());
        params.put("bundleId", mContext.getPackageName());
        params.put("bundleVersion", "");
        params.put("imei", imei);
        params.put("osName", "Android");
        params.put("screenHeight", displayHeight);
        params.put("osVersion", osVersion);
        params.put("attribution", "");
        params.put("carrierName", carrierName);
        params.put("devTimezone", "");
        params.put("devTimezoneAbv", "");
        params.put("device", deviceModel);
        params.put("extInfoVer", "");
        params.put("locale", "");
        params.put("tydid", "");

        SDKLog.i("adbox request params ====>>>" + new Gson().toJson(params));
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);

        // The caller receives the built request with the parameters attached.
        return get(Api.ADBOX_INIT_18).params(httpParams);
    }


    /**
     * Sends the same fields as requestInitConfig, but as a JSON body in a POST. If building the
     * JSON throws, the message is logged and a POST with an empty body is returned, so callers
     * always get a request.
     */
    public PostRequest requestInitConfigByPost(SdkConfig sdkConfig){
        this.sdkConfig = sdkConfig;

        try {
            // Uses the same latch as the GET builder. After either builder has waited once, this
            // wait returns immediately.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            JSONObject params = new JSONObject();
            params.put("projectId", AdboxManager.getInstance().getConfig().getProjectId());
            params.put("adid", sdkConfig.getAdid());

            SDKLog.i("EasyHttpManager get requestInitConfig deviceId: " + deviceId);
            params.put("deviceId", deviceId);

            params.put("sdkVersion", "1.8.0");
            params.put("appVersionCode", appVersionCode);

            params.put("netType", DeviceInfo.getInstance().getNetworkType());
            SDKLog.i("EasyHttpManager get requestInitConfig deviceName:" + deviceName);
            params.put("deviceName", deviceName);
            params.put("deviceModel", deviceModel);
            SDKLog.i("EasyHttpManager get birthday: " + AdboxManager.getInstance().getAdCache().getBirthday());
            params.put("birthday", AdboxManager.getInstance().getAdCache().getBirthday());

            params.put("trackingEnabled", "true");
            params.put("screenWidth", displayWidth);

            SDKLog.i("EasyHttpManager get requestInitConfig googleId:" + googleId);
            params.put("advertising_id", googleId);
            params.put("cpuCores", deviceCpuCores);
            params.put("avlStorageSize", "");
            params.put("uuid", localUUID);
            params.put("screenDensity", "");

            params.put("bundleShortVersion", "");
            params.put("extStorageSize", "");
            params.put("idfa", "");
            params.put("appsflyer_device_id", sdkConfig.getTrackDeviceId());
            params.put("bundleId", mContext.getPackageName());
            params.put("bundleVersion", "");
            params.put("imei", imei);
            params.put("osName", "Android");
            params.put("screenHeight", displayHeight);
            params.put("osVersion", osVersion);
            params.put("attribution", "");
            params.put("carrierName", carrierName);
            params.put("devTimezone", "");
            params.put("devTimezoneAbv", "");
            params.put("device", deviceModel);
            params.put("extInfoVer", "");
            params.put("locale", "");
            params.put("tydid", "");

            SDKLog.i("adbox request params ====>>>" + params.toString());
            return post(Api.ADBOX_INIT_18).upJson(params.toString());
        } catch (Exception e) {
            SDKLog.i("adbox request Exception ====>>>" + e.getMessage());
            e.printStackTrace();
        }
        // Reached only when the try block threw before returning.
        return post(Api.ADBOX_INIT_18).upJson("");
    }


    /**
     * Builds the JSON body for loading one slot. It refreshes boxStatus, lists the providers of
     * channels whose init failed, and adds device fields. It returns the JSON text, or an empty
     * string if a JSONException is thrown.
     */
    public String prepareLoadParams(String slotId){

        try {
            // Must run before providerCounts is read below, because it replaces boxStatus.
            initChannelStatus();
            // 首先获取初始化失败的渠道。
            ArrayList<AlriTraChannel> initBadChannels = new ArrayList<>();
            InitQueue.getInstance().getFailedQueue(initBadChannels);
            JSONArray initBadArray = new JSONArray();
            for (AlriTraChannel channel : initBadChannels){
                // Each failed channel is mapped to its provider value. For example, two failed
                // channels give a two-element initBad array.
                initBadArray.put(AdboxManager.getInstance().getProviderByChannel(channel));
            }


            JSONObject providerCounts = this.boxStatus;

            JSONObject params = new JSONObject();
            params.put("projectId", AdboxManager.getInstance().getConfig().getProjectId());
            params.put("adid", AdboxManager.getInstance().getAdid());

            params.put("sdkVersion", "1.8.0");
            params.put("appVersionCode", appVersionCode);

            params.put("netType", DeviceInfo.getInstance().getNetworkType());
            SDKLog.i("EasyHttpManager get requestInitConfig deviceName:" + deviceName);
            params.put("deviceName", deviceName);
            params.put("deviceModel", deviceModel);
            SDKLog.i("EasyHttpManager get birthday: " + AdboxManager.getInstance().getAdCache().getBirthday());
            params.put("birthday", AdboxManager.getInstance().getAdCache().getBirthday());

            params.put("slotId", slotId);
            params.put("initBad", initBadArray);
            params.put("providerCounts", providerCounts);
            params.put("imei", imei);
            params.put("advertising_id", googleId);
            // Throws if no init-config call has stored sdkConfig yet. That is a
            // NullPointerException, which the JSONException catch below does not handle.
            params.put("appsflyer_device_id", sdkConfig.getTrackDeviceId());
            params.put("uuid", localUUID);
            // deviceId and googleId are read without waiting on the latch, so they are complete
            // only if an init-config call has already returned.
            params.put("deviceId", deviceId);

            SDKLog.i("adbox request params ====>>>" + params.toString());

            return params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Every GET and POST built here has timeStamp(true) set. url is a path resolved against the
     * base URL given to init.
     */
    public GetRequest get(String url) {
        return HulkHttp.get(url).timeStamp(true);
    }

    public PostRequest post(String url){
        return HulkHttp.post(url).timeStamp(true);
    }



    /**
     * Rebuilds boxStatus as a map from each provider key to the four ad-type cache counts of that
     * provider's channel. A provider with no cache entry gets zeros, so every provider key
     * appears. For example, with two providers where only the first is cached, the second maps to
     * banner 0, nativeFeed 0, interstitial 0 and rewardedVideo 0.
     */
    private void initChannelStatus(){
        try {
            JSONObject parmas = new JSONObject();
            for (String key :  AdboxManager.getInstance().getProviderMap().keySet()){
                // The lookup goes from provider key to provider, then to its channel, then to that
                // channel's cache entry.
                AdTypeEntity adTypeEntity = AdboxManager.getInstance().getAdCache().get(AdboxManager.getInstance()
                        .getProviderMap().get(key).getChannel());

                JSONObject caches = new JSONObject();
                if (adTypeEntity != null) {
                    caches.put("banner", adTypeEntity.getBanner());
                    caches.put("nativeFeed", adTypeEntity.getNativeFeed());
                    caches.put("interstitial", adTypeEntity.getInterstitial());
                    caches.put("rewardedVideo", adTypeEntity.getReward());
                }else{
                    caches.put("banner", 0);
                    caches.put("nativeFeed", 0);
                    caches.put("interstitial", 0);
                    caches.put("rewardedVideo", 0);
                }
                parmas.put(key, caches);
            }
            // Assigned only after every provider is added, so a failure midway leaves no partial
            // map.
            this.boxStatus = parmas;
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure, boxStatus becomes an empty object rather than keeping the previous
            // counts.
            this.boxStatus = new JSONObject();
        }
}

}
