/*
 * Keeps the ad SDK's shared state in one lazily created instance: the Activity and SdkConfig given
 * to init, a provider-name-to-AlriTraChannel map filled by Utils.initProviderMap, the user id,
 * splash JSON and a PlayCache. The first getInstance builds the PlayCache, which reads
 * ThirdSDKManager's context, so that context must be set beforehand. init skips everything once
 * isInit is true, but only setInit changes that flag.
 */
package com.ads.tuyooads;

import android.app.Activity;

import com.ads.tuyooads.cache.KVCache.PlayCache;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.model.Provider;
import com.ads.tuyooads.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdboxManager {

    private static AdboxManager _instance;
    /**
     * Static, yet reassigned by the constructor and again by init, so a map obtained from
     * getProviderMap before init is not the one in use afterwards.
     */
    private static Map<String, AlriTraChannel> providerMap;
    private String _userId;
    private static Activity _activity = null;
    private static SdkConfig _config = null;

    private boolean isInit;

    private PlayCache adCache;

    private JSONObject splashJSONObject;

    private AdboxManager() {
        adCache = new PlayCache();
        providerMap = new HashMap<>();
        _userId = "0";
        isInit = false;
    }

    public static synchronized AdboxManager getInstance() {

        if (_instance == null) {
            _instance = new AdboxManager();
        }

        return _instance;
    }

    public void init(Activity activity, final SdkConfig config) {
        if (isInit) {
            return;
        }
        initConfig(activity, config);

        initProviderMap();
    }

    private void initConfig(Activity activity, SdkConfig config) {
        _activity = activity;
        _config = config;
    }

    public void setInit(boolean initValue) {
        isInit = initValue;
    }

    public SdkConfig getConfig() {
        return _config;
    }

    public Activity getActivity() {
        return _activity;
    }

    public Map<String, AlriTraChannel> getProviderMap() {
        return providerMap;
    }

    private void initProviderMap() {
        providerMap = Utils.initProviderMap();
    }

    public String getAdid() {
        if (_config != null) {
            return _config.getAdid();
        }
        return "";
    }

    public void setUserId(String userId) {
        _userId = userId;
    }

    public String getUserId() {
        return _userId;
    }


    /**
     * Reverse lookup that scans every entry with equals. It returns "UNKNOWN" for a null channel
     * but null when no entry matches. If a channel is mapped under several names, it returns the
     * first one in HashMap order.
     */
    public String getProviderByChannel(AlriTraChannel channel) {
        if (channel == null) {
            return "UNKNOWN";
        }

        String providerName = null;
        for (String key : providerMap.keySet()) {
            if (channel.equals(providerMap.get(key))) {
                providerName = key;
                break;
            }
        }

        return providerName;
    }

    public AlriTraChannel getChannelByProvider(String provider) {
        return providerMap.get(provider);
    }

    public void setSplashData(JSONObject jsonObject) {
        this.splashJSONObject = jsonObject;
    }

    /**
     * Falls back to a fresh empty object on each call, so changes made to that fallback are not
     * kept.
     */
    public JSONObject getSplashJSONObject() {
        if (splashJSONObject != null) {
            return splashJSONObject;
        }
        return new JSONObject();
    }

    /**
     * Round-trips the JSON text through Gson into a Provider and substitutes a default Provider
     * when Gson yields null; a null origin throws on toString.
     */
    public Provider formatProviderByJSONObject(JSONObject origin) {
        Gson gson = new Gson();
        Provider provider = gson.fromJson(origin.toString(), Provider.class);
        if (provider != null) {
            return provider;
        }
        return new Provider();
    }

    public PlayCache getAdCache() {
        return this.adCache;
    }
}
