/*
 * Persists small string records in three private SharedPreferences files named init_, load_ and
 * play_ plus the app's package name. The play file maps a key to a CacheAd JSON record of
 * per-ad-type counters stamped with yyyyMMdd day numbers. addCount reads a record, increments one
 * counter and writes it back, while get returns the counters only while DateUtil.isCacheItemAlive
 * accepts the record and deletes it otherwise. The init file keeps a first-seen birthday in epoch
 * seconds beside arbitrary init strings, and the load file holds load strings. The testCase
 * methods drive these calls in a fixed order and log the results.
 */
package com.ads.tuyooads.cache.KVCache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ads.tuyooads.model.AdTypeEntity;
import com.ads.tuyooads.model.CacheAd;
import com.ads.tuyooads.thirdSDK.ThirdSDKManager;
import com.ads.tuyooads.utils.DateUtil;
import com.ads.tuyooads.utils.SDKLog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 广告本地缓存：init、load、play 三类配置分别存储在各自的 SharedPreferences 中
 */
public class PlayCache {
    /**
     * Opened once in the constructor. Every write goes through edit() then apply(), which updates
     * the in-memory map at once and writes to disk in the background.
     */
    private final SharedPreferences init_sharedPreferences;
    private final SharedPreferences load_sharedPreferences;
    private final SharedPreferences play_sharedPreferences;

    public enum AdType {
        BANNER,
        NATIVEFEED,
        INTERSTITIAL,
        REWARD,
    }

    /**
     * Requires ThirdSDKManager to already hold a Context, because the application context supplies
     * the package name; for package "com.example.game" the play file is "play_com.example.game".
     */
    public PlayCache() {
        Context context = ThirdSDKManager.getInstance().getContext();
        String packageName = context.getApplicationContext().getPackageName();
        String initCacheKey = "init_" + packageName;
        String loadCacheKey = "load_" + packageName;
        String playCacheKey = "play_" + packageName;

        init_sharedPreferences = context.getSharedPreferences(initCacheKey, Context.MODE_PRIVATE);
        load_sharedPreferences = context.getSharedPreferences(loadCacheKey, Context.MODE_PRIVATE);
        play_sharedPreferences = context.getSharedPreferences(playCacheKey, Context.MODE_PRIVATE);
    }


    /**
     * For an existing key only the record's update stamp is refreshed, so counters keep
     * accumulating. A missing or empty stored string starts a new record with a fresh
     * AdTypeEntity. Either way, applyCache adds the single increment and saves.
     */
    public void addCount(String key, AdType adType) {
        String value = play_sharedPreferences.getString(key, "");
        Integer time = getTime();
        if (!TextUtils.isEmpty(value)) {
            SDKLog.i("play cache ==========>>> have cache");
            CacheAd cacheAd = new Gson().fromJson(value, CacheAd.class);
            cacheAd.setUpdateTime(time);
            applyCache(key, cacheAd, adType);
        } else {
            SDKLog.i("play cache ==========>>> new cache");
            // The day number is passed three times, plus once as the day number plus one, in the
            // argument order CacheAd's constructor takes.
            CacheAd newCacheAd = new CacheAd(key, new AdTypeEntity(),
                    time, time + 1, time);
            applyCache(key, newCacheAd, adType);
        }
    }


    /**
     * Bumps exactly the one counter chosen by adType, then serializes the whole record and
     * overwrites the key. For example, a stored banner count of 2 becomes 3 after a BANNER call,
     * and the other counters stay unchanged.
     */
    private void applyCache(String key, CacheAd cacheAd, AdType adType) {
        switch (adType) {
            case BANNER:
                cacheAd.getAdType().setBanner(cacheAd.getAdType().getBanner() + 1);
                break;
            case NATIVEFEED:
                cacheAd.getAdType().setNativeFeed(cacheAd.getAdType().getNativeFeed() + 1);
                break;
            case INTERSTITIAL:
                cacheAd.getAdType().setInterstitial(cacheAd.getAdType().getInterstitial() + 1);
                break;
            case REWARD:
                cacheAd.getAdType().setReward(cacheAd.getAdType().getReward() + 1);
                break;
        }
        Gson gson = new Gson();
        String temp = gson.toJson(cacheAd);
        SDKLog.i("play cache ==========>>> cache " + temp);
        SDKLog.i("play cache ==========>>> key " + key);
        SharedPreferences.Editor editor = play_sharedPreferences.edit();
        editor.putString(key, temp);
        editor.apply();
    }

    /**
     * Formats the current time as yyyyMMdd in the device's default time zone and parses it as an
     * integer, so later days always compare as larger numbers.
     */
    private Integer getTime() {
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMdd");
        Integer now = Integer.valueOf(sdfTime.format(new Date(System.currentTimeMillis())));
        SDKLog.i("play cache =========>>>> time" + now);
        return now;
    }


    /**
     * Returns null both when nothing is stored and when the record has expired, so callers must
     * null-check. An expired record is also removed, so the next addCount starts a new one.
     */
    public AdTypeEntity get(String key) {
        String value = play_sharedPreferences.getString(key, "");
        SDKLog.i("play cache ==========>>> cache " + value + ",key " + key);
        if (!TextUtils.isEmpty(value)) {
            Gson gson = new Gson();
            CacheAd cacheEntity = gson.fromJson(value, CacheAd.class);
            if (DateUtil.isCacheItemAlive(cacheEntity)) {
                SDKLog.i("play cache ==========>>> no " + value);
                SDKLog.i("play cache ==========>>> no " + cacheEntity.getAdType());
                return cacheEntity.getAdType();
            } else {
                SDKLog.i("play cache ==========>>> yes " + value);
                SharedPreferences.Editor editor = play_sharedPreferences.edit();
                editor.remove(key);
                editor.apply();
            }
        }
        return null;
    }

    /**********生日缓存处理************/
    public String getBirthday() {
        // On the first call this stores the current epoch time in whole seconds; every later call
        // returns the stored string. For example, 12,345,678 ms gives "12345".
        String birthdayKey = "birthday";
        String birthdayValue = init_sharedPreferences.getString(birthdayKey, "");
        String nowTime = String.valueOf(System.currentTimeMillis() / 1000);
        if (TextUtils.isEmpty(birthdayValue)) {
            SDKLog.i("play cache ==========>>> new birthday " + nowTime);
            SharedPreferences.Editor editor = init_sharedPreferences.edit();
            editor.putString(birthdayKey, nowTime);
            editor.apply();
            return nowTime;
        } else {
            SDKLog.i("play cache ==========>>> have birthday " + birthdayValue);
            return birthdayValue;
        }
    }

    /**
     * Overwrites any earlier value under the same key; per SharedPreferences, a null value removes
     * the key instead.
     */
    public void storeInitConfig(String key, String value) {
        SDKLog.i("play cache ==========>>> key " + key);
        SDKLog.i("play cache ==========>>> cache " + value);
        SharedPreferences.Editor editor = init_sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns an empty string for a missing key, which cannot be told apart from a stored empty
     * value.
     */
    public String getInitConfig(String key) {
        return init_sharedPreferences.getString(key, "");
    }

    /***************  load缓存 ************/
    public void storeLoadConfig(String key, String value) {
        // Follows the same overwrite rules as storeInitConfig, but in the separate load file, so
        // keys never collide with init entries.
        SDKLog.i("play cache ==========>>> key " + key);
        SDKLog.i("play cache ==========>>> cache " + value);
        SharedPreferences.Editor editor = load_sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getLoadConfig(String key) {
        return load_sharedPreferences.getString(key, "");
    }


    /**
     * Each step writes real entries (key "asd", keys "init_001" to "init_003", and the birthday)
     * into the app's preference files, and later steps depend on what earlier ones left.
     */
    public void testCase() {

        SDKLog.i("play cache testCase start ==========>>> ");
        /*广告用例*/
        testCase_play_get_value();
        // Interleaving get and addCount shows the counter growing. On a clean store the logs read
        // null, then a banner count of 1, then 2, provided DateUtil keeps the record alive.
        testCase_play_addcount_value();
        testCase_play_get_value();
        testCase_play_addcount_value();
        testCase_play_get_value();

        /*生日用例*/
        testCase_getBirthday_new(); // 没有值
        // Returns the same value as the previous call, since that call's apply already updated the
        // in-memory map.
        testCase_getBirthday_old(); // 已经有值

        /*init用例*/
        testCase_getInitConfig_value();
        testCase_storeInitConfig_value();
        testCase_getInitConfig_value(); // 正常，value正确返回
        // A null value deletes init_002 rather than storing anything.
        testCase_storeInitConfig_null();
        testCase_storeInitConfig_empty();
        // Runs after init_001 was stored, so it replaces that JSON string, and the next read logs
        // the replacement.
        testCase_storeInitConfig_cover(); //有value
        testCase_getInitConfig_value(); // 正常，value正确返回
        testCase_getInitConfig_null(); // key为null
        testCase_getInitConfig_empty(); // key为空

        testCase_storeInitConfig_null_key();
        testCase_storeInitConfig_empty_key();

        SDKLog.i("play cache testCase end ==========>>> ");
    }

    /**********广告处理***********/
    public void testCase_play_addcount_value() {
        SDKLog.i("play cache testCase_play_addcount_value ==========>>> ");
        addCount("asd", AdType.BANNER);
    }

    public void testCase_play_get_value() {
        AdTypeEntity adTypeEntity = get("asd");
        Gson gson = new Gson();
        // Gson writes a null result as the text "null", which is what the log shows for a missing
        // or expired entry.
        String tempJSON = gson.toJson(adTypeEntity);
        SDKLog.i("play cache testCase_play_get_value ==========>>> " + tempJSON);
    }


    /**********生日缓存处理***********/
    public void testCase_getBirthday_new() {
        SDKLog.i("play cache testCase_getBirthday_new ==========>>> " + getBirthday());
    }

    public void testCase_getBirthday_old() {
        SDKLog.i("play cache testCase_getBirthday_old ==========>>> " + getBirthday());
    }

    /********初始化缓存处理**********/
    public void testCase_storeInitConfig_value() {
        SDKLog.i("play cache testCase_storeInitConfig_value ==========>>> ");
        storeInitConfig("init_001", "{asdasdasd : asdasdadas}");
    }

    public void testCase_storeInitConfig_null_key() {
        SDKLog.i("play cache testCase_storeInitConfig_null_key ==========>>> ");
        storeInitConfig(null, "{asdasdasd : asdasdadas}");
    }

    public void testCase_storeInitConfig_null() {
        SDKLog.i("play cache testCase_storeInitConfig_null ==========>>> ");
        storeInitConfig("init_002", null);
    }

    public void testCase_storeInitConfig_empty() {
        SDKLog.i("play cache testCase_storeInitConfig_empty ==========>>> ");
        storeInitConfig("init_003", "");
    }

    public void testCase_storeInitConfig_empty_key() {
        SDKLog.i("play cache testCase_storeInitConfig_empty_key ==========>>> ");
        storeInitConfig("", "{asdasdasd : asdasdadas}");
    }


    public void testCase_storeInitConfig_cover() {
        SDKLog.i("play cache testCase_storeInitConfig_cover ==========>>> ");
        storeInitConfig("init_001", "{zxczxczxczxc : zxczxczxczxc}");
    }

    public void testCase_getInitConfig_value() {
        SDKLog.i("play cache testCase_getInitConfig_value ==========>>> " + getInitConfig("init_001"));
    }

    public void testCase_getInitConfig_null() {
        SDKLog.i("play cache testCase_getInitConfig_null ==========>>> " + getInitConfig(null));
    }

    public void testCase_getInitConfig_empty() {
        SDKLog.i("play cache testCase_getInitConfig_empty ==========>>> " + getInitConfig(""));
    }

}
