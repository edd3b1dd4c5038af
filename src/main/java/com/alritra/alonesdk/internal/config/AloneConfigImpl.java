/*
 * Holds the SDK's runtime configuration in one shared instance and serves it through three
 * interfaces: AloneConfig for settable values, DeviceConfig for device and app facts, and
 * StringConfig for values read from string resources. init(Context) fills the status map with
 * device readings, and the device getters only read that map, so they return null until init has
 * run. Settable strings fall back to string resources while unset, which needs the ThirdSDKManager
 * context. A UUID can arrive later, from initGoogleAdid's background thread or from setUUID, and
 * the first non-empty one is kept.
 */
package com.alritra.alonesdk.internal.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.internal.data.server.ApiUtil;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.LanguageUtil;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.gamesdk.util.Util;

import java.util.HashMap;

import org.json.JSONException;

public class AloneConfigImpl implements AloneConfig, DeviceConfig, StringConfig {

    /**
     * Keys into the status map: init writes each entry and the matching getter reads it back
     * through the same constant, so both sides change together when a key changes here.
     */
    private static final String KEY_ANDROID_ID = "androidId";
    private static final String KEY_ICCID = "iccid";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_PHONE_MAKER = "phoneMaker";
    private static final String KEY_PHONE_MODEL = "phoneModel";
    private static final String KEY_PHONE_CARRIER = "phone_carrier";
    private static final String KEY_PKG = "pkg";
    private static final String KEY_VERSION = "version";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_MAC = "mac";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_HALL_DEVICEID = "hallDeviceId";
    private static final String KEY_HARDWARENAME = "hardwareName";
    private static final String KEY_BUILDNAME = "buildName";
    private static final String KEY_OSVERSION = "osVersion";
    private static final String KEY_OSNAME = "osName";
    private static final String KEY_APILEVEL = "apiLevel";

    // 需要初始化的信息
    private final HashMap<String, String> status = new HashMap<>();

    /**
     * Holder class: INS is built when get() first touches CREATOR, and class initialization runs
     * once, so every caller shares one instance without explicit locking.
     */
    private static final class CREATOR {
        private static final AloneConfigImpl INS = new AloneConfigImpl();
    }

    private AloneConfigImpl() {
    }

    public static AloneConfigImpl get() {
        return CREATOR.INS;
    }

    /**
     * Call once with a valid context before any device getter. Calling it again overwrites every
     * entry it sets but leaves a stored UUID alone.
     */
    public void init(Context ctx) {
        // Read once and reused for both the hashed device id and the encoded mac entry, so both
        // come from the same reading.
        String mac = CMacAddr2.get().getMac(ctx);

        status.put(KEY_PHONE_MAKER, Build.MANUFACTURER);
        status.put(KEY_PHONE_MODEL, Build.MODEL);
        status.put(KEY_PHONE_CARRIER, Util.getPhoneType(ctx));
        // deviceId 为 mac 的 md5 结果
        status.put(KEY_DEVICE_ID, CMacAddr2.get().md5(mac));
        status.put(KEY_MAC, AlriTraUtil.encode(mac));
        status.put(KEY_IMEI, AlriTraUtil.encode(Http.getIMEI(ctx)));
        status.put(KEY_IMSI, AlriTraUtil.encode(Http.getIMSI(ctx)));
        status.put(KEY_ANDROID_ID, AlriTraUtil.encode(Http.getAndroidId(ctx)));
        status.put(KEY_ICCID, AlriTraUtil.encode(Http.getSimIccId(ctx)));
        status.put(KEY_PKG, Util.getPackageName(ctx));
        status.put(KEY_VERSION, Util.getVersionName(ctx));
        status.put(KEY_VERSION_CODE, String.valueOf(Util.getVersionCode(ctx)));
        // A snapshot taken here; getMDeviceId itself asks CMacAddr2 again on every call instead of
        // reading this entry.
        status.put(KEY_HALL_DEVICEID, getMDeviceId());
        status.put(KEY_HARDWARENAME, Build.HARDWARE);
        status.put(KEY_BUILDNAME, Build.ID);
        status.put(KEY_OSVERSION, Build.VERSION.RELEASE);
        status.put(KEY_OSNAME, "Android");
        status.put(KEY_APILEVEL, String.valueOf(Build.VERSION.SDK_INT));
    }

    /**
     * The fetch runs on a new thread so the call returns at once; getUUID stays null until that
     * thread stores a value.
     */
    public void initGoogleAdid(final Context ctx) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uuid = CMacAddr2.get().getUuid(ctx);
                SDKLog.i("-----uuid----" + uuid);
                // Keeps only a non-empty result and never replaces a UUID already stored, for
                // example one set by setUUID before this thread finished.
                if(!TextUtils.isEmpty(uuid)&& TextUtils.isEmpty(status.get(KEY_UUID))){
                    SDKLog.i("-----setUuid----");
                    status.put(KEY_UUID, uuid);
                }
            }
        }).start();

    }

    /**
     * Returns src when it has text, else the resource string; an unset mServer (null) yields the
     * ty_server_url resource.
     */
    private String getStringConfig(String src, int id) {
        return TextUtils.isEmpty(src) ? Configs.str(id) : src;
    }

    private String mClientId;
    private String mAppId;

    private String mServer;
    private boolean mLogEnable;
    private boolean mBiLogEnable;
    private String mBiLogServer;

    /**
     * Throws IllegalArgumentException on empty input or the literal text "null", then makes sure
     * the value ends in a slash: "host/api" becomes "host/api/", while "host/api/" is kept as is.
     */
    @Override
    public void setServer(String server) {
        if (TextUtils.isEmpty(server) || TextUtils.equals("null", server)) {
            throw new IllegalArgumentException("invalidate server : " + server);
        }
        if (!server.endsWith("/")) {
            mServer = server + "/";
        } else {
            mServer = server;
        }
    }

    @Override
    public String getServer() {
        return getStringConfig(mServer, R.string.ty_server_url);
    }

    /**
     * If the new value is rejected, setServer throws before ApiUtil.refresh runs, and the old
     * server stays.
     */
    @Override
    public void updateServer(String server) {
        setServer(server);
        ApiUtil.refresh();
    }

    /**
     * Same rejection rule as setServer; until a valid id is set, getClientId falls back to the
     * ty_clientId resource.
     */
    @Override
    public void setClientId(String clientId) {
        if (TextUtils.isEmpty(clientId) || TextUtils.equals("null", clientId)) {
            throw new IllegalArgumentException("invalidate clientId : " + clientId);
        }
        mClientId = clientId;
    }

    @Override
    public String getClientId() {
        return getStringConfig(mClientId, R.string.ty_clientId);
    }

    @Override
    public void setAppId(String appId) {
        if (TextUtils.isEmpty(appId) || TextUtils.equals("null", appId)) {
            throw new IllegalArgumentException("invalidate appId : " + appId);
        }
        mAppId = appId;
    }

    @Override
    public String getAppId() {
        return getStringConfig(mAppId, R.string.ty_appId);
    }

    /**
     * Both log flags are false until set.
     */
    @Override
    public void setLogEnable(boolean enable) {
        mLogEnable = enable;
    }

    @Override
    public boolean isLogEnable() {
        return mLogEnable;
    }

    @Override
    public void setBiLogEnable(boolean enable) {
        mBiLogEnable = enable;
    }

    @Override
    public boolean isBiLogEnable() {
        return mBiLogEnable;
    }

    /**
     * Stored without checks, and getBiLogServer has no resource fallback, so it returns null until
     * this is called.
     */
    @Override
    public void setBiLogServer(String server) {
        mBiLogServer = server;
    }

    @Override
    public String getBiLogServer() {
        return mBiLogServer;
    }

    /**
     * These StringConfig values always come from string resources and cannot be changed at
     * runtime.
     */
    @Override
    public String getCloudId() {
        return Configs.str(R.string.ty_cloudId);
    }

    @Override
    public String getGameId() {
        return Configs.str(R.string.ty_gameId);
    }

    @Override
    public String getMainChannel() {
        return Configs.str(R.string.main_channel_default);
    }

    @Override
    public String getSubChannel() {
        return Configs.str(R.string.sub_channel_default);
    }

    @Override
    public String getBuildNumber() {
        return Configs.str(R.string.buildNumber);
    }

    @Override
    public String getSubGameName() {
        return Configs.str(R.string.subGameName);
    }

    // 需要动态修改的信息
    @Override
    public void setUUID(String uuid) {
        // Stores the uuid only if it has text and none is stored yet, so the first non-empty value
        // wins: a call with "b" after "a" leaves "a".
        if (!TextUtils.isEmpty(uuid) && TextUtils.isEmpty(getUUID())) {
            status.put(KEY_UUID, uuid);
        }
    }


    // 手机设备信息

    @Override
    public String getUUID() {
        return status.get(KEY_UUID);
    }

    @Override
    public String getDeviceName() {
        return status.get(KEY_PHONE_MODEL);
    }

    @Override
    public String getPhoneMaker() {
        return status.get(KEY_PHONE_MAKER);
    }

    @Override
    public String getPhoneType() {
        return status.get(KEY_PHONE_CARRIER);
    }

    @Override
    public String getDeviceId() {
        return status.get(KEY_DEVICE_ID);
    }

    @Override
    public String getMDeviceId() {
        return CMacAddr2.get().getMDeviceId();
    }

    @Override
    public String getMac() {
        return status.get(KEY_MAC);
    }

    @Override
    public String getIMEI() {
        return status.get(KEY_IMEI);
    }

    @Override
    public String getIMSI() {
        return status.get(KEY_IMSI);
    }

    @Override
    public String getAndroidId() {
        return status.get(KEY_ANDROID_ID);
    }

    @Override
    public String getICCID() {
        return status.get(KEY_ICCID);
    }

    @Override
    public String getPackageName() {
        return status.get(KEY_PKG);
    }

    @Override
    public String getVersionName() {
        return status.get(KEY_VERSION);
    }

    @Override
    public String getVersionCode() {
        return status.get(KEY_VERSION_CODE);
    }

    @Override
    public String getHardwareName() {
        return status.get(KEY_HARDWARENAME);
    }

    @Override
    public String getBuidName() {
        return status.get(KEY_BUILDNAME);
    }

    @Override
    public String getOsVersion() {
        return status.get(KEY_OSVERSION);
    }

    @Override
    public String getOsName() {
        return status.get(KEY_OSNAME);
    }

    @Override
    public String getApiLevel() {
        return status.get(KEY_APILEVEL);
    }

    /**
     * Stays null until setLangContent runs or getLangContent first loads it successfully.
     */
    private HashMap<String, String> mLangContent;

    /**
     * A null argument is ignored, so any table already held is kept.
     */
    @Override
    public void setLangContent(HashMap<String, String> mLangContent) {
        if (mLangContent != null) {
            this.mLangContent = mLangContent;
        }
    }

    @Override
    public HashMap<String, String> getLangContent() {
        // On first use, loads the language text through the ThirdSDKManager context and parses it;
        // a JSONException leaves the field null, so the next call tries again.
        if (null == mLangContent) {
            String res = null;
            try {
                res = LanguageUtil.getLanguageContent(ThirdSDKManager.get().getContext());
                mLangContent = LanguageUtil.jsonToMap(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Never returns null, but while nothing is loaded it returns a new empty map each time, so
        // entries put into it are not kept.
        return mLangContent != null ? mLangContent : new HashMap<String, String>();
    }

    @Override
    public void setPushServer(String pushServer) {
        this.pushServer = pushServer;
    }

    @Override
    public String getPushServer() {
        // An empty or unset value is replaced by the built-in default and cached; setting an empty
        // string brings the default back on the next read.
        if(TextUtils.isEmpty(pushServer)) {
            pushServer = "https://push-server.example/";
        }
        return pushServer;
    }

    private String pushServer;

}
