/*
 * Provides per-project event logging: instances are cached by project id in two maps, one for app
 * use and one for SDK use, and a lookup without a config falls back to an empty implementation.
 * Each real instance builds shared base and properties JSON templates at construction, opens the
 * database adapter and message queue, and starts a track task thread. The track methods only queue
 * a task. When that task runs, trackEvent copies the templates, adds per-event fields, merges
 * preset and caller properties, fills missing ids from GASDKFactory.config and enqueues the
 * formatted JSON.
 */
package com.calrivik.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrivik.log.adapter.DbAdapter;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.logapi.IGASDK;
import com.calrivik.log.manager.GAJsonFromatManager;
import com.calrivik.log.manager.TrackTaskManager;
import com.calrivik.log.message.AnalyticsMessages;
import com.calrivik.log.thread.TrackTaskManagerThread;
import com.calrivik.log.utils.NetworkUtil;
import com.calrivik.log.utils.Utils;
import com.alritra.component.device.DeviceInfo;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class GASDKAPI implements IGASDK {
    private static final String TAG = "GASDK.GASDKAPI.LOG";
    private static final String SDK_VERSION = "2.0.2";

    /**
     * Keyed by project id; a later getInstance with the same id returns the cached object and
     * ignores the new config.
     */
    private static final Map<String, GASDKAPI> instanceMap = new HashMap<>();
    /**
     * Kept apart from instanceMap so one project id can have both an app instance and an SDK
     * instance.
     */
    private static final Map<String, GASDKAPI> sdkInstanceMap = new HashMap<>();
    private final AnalyticsMessages mMessages;
    private Context mContext;

    /**
     * Starts at 50,000 and can only be raised, through setMaxCacheLogItems.
     */
    private long mMaxCacheSize = 50 * 1000;
    private String mProjectId;

    private GAConfiguration bartonInitConfig;
    private TrackTaskManager mTrackTaskManager;
    private TrackTaskManagerThread mTrackTaskManagerThread;
    private boolean isDebug;
    /**
     * The properties and base objects are templates copied for every event; their add and get
     * helpers synchronize on this instance.
     */
    private JSONObject properties;
    /**
     * Stays empty here; trackEvent sets lib_type and lib_version only on its per-event copy.
     */
    private JSONObject lib;
    private JSONObject base;
    /**
     * Leaves mMessages null, which is why deleteAll checks it before use.
     */
    GASDKAPI() {
        mContext = null;
        mMessages = null;
    }
    private boolean isSdk = false;
    /**
     * Order matters: the config must be stored before initGAJson reads it. Because isSdk is still
     * false here, project_id and client_id are not added until isSDK calls notifyParamsChange.
     */
    private GASDKAPI(Context context, String projectId, GAConfiguration config) {
        mProjectId = projectId;
        bartonInitConfig = config;
        mContext = context;
        isDebug = false;

        properties = new JSONObject();
        lib = new JSONObject();
        base = new JSONObject();

        Log.i(TAG, "BartonLogAPI: BartonLogAPI" + context);
        DeviceInfo.getInstance().init(context.getApplicationContext());
        String packageName = context.getApplicationContext().getPackageName();
        initGAJson();
        DbAdapter.getInstance(context, packageName);
        mMessages = AnalyticsMessages.getInstance(context);

        mTrackTaskManager = TrackTaskManager.getInstance();
        mTrackTaskManagerThread = new TrackTaskManagerThread();
        // Every constructed instance starts its own track task thread.
        new Thread(mTrackTaskManagerThread).start();
    }

    public static GASDKAPI getInstance(String projectId, GAConfiguration config) {
        synchronized (instanceMap) {
            GASDKAPI instance = instanceMap.get(projectId);
            if (instance == null) {
                // Holds the application context rather than the caller's context, since the
                // instance lives on in the static map.
                instance = new GASDKAPI(config.getContext().getApplicationContext(), projectId, config);
                instanceMap.put(projectId, instance);
            }
            return instance;
        }
    }
    public static GASDKAPI getInstance(String projectId) {
        synchronized (instanceMap) {
            GASDKAPI instance = instanceMap.get(projectId);
            if (instance == null) {
                // Not put in the map, so each miss returns a fresh empty object, and a later call
                // with a config still creates the real instance.
                instance = new GASDKAPIEmptyImplementation();
            }
            return instance;
        }
    }
    public static GASDKAPI getSDKInstance(String projectId, GAConfiguration config) {
        synchronized (sdkInstanceMap) {
            GASDKAPI instance = sdkInstanceMap.get(projectId);
            if (instance == null) {
                instance = new GASDKAPI(config.getContext().getApplicationContext(), projectId, config);
                // Switches the new instance to SDK mode, which writes the config's project and
                // client ids into the base template.
                instance.isSDK(true);
                sdkInstanceMap.put(projectId, instance);
            }
            return instance;
        }
    }
    public static GASDKAPI getSDKInstance(String projectId) {
        synchronized (sdkInstanceMap) {
            GASDKAPI instance = sdkInstanceMap.get(projectId);
            if (instance == null) {
                instance = new GASDKAPIEmptyImplementation();
            }
            return instance;
        }
    }

    @Override
    public void isSDK(boolean isSdk) {
        this.isSdk = isSdk;
        notifyParamsChange();
    }

    /**
     * 客户端参数变化的时候调用
     */
    private void notifyParamsChange() {
        // In app mode the ids are empty strings, and trackEvent then fills them from
        // GASDKFactory.config when that is non-null.
        if (isSdk) {
            addBaseJson("project_id", bartonInitConfig.getProjectId());
            addBaseJson("client_id", bartonInitConfig.getClientId());
        } else {
            addBaseJson("project_id", "");
            addBaseJson("client_id", "");
        }
    }

    private String mUserId = "0";

    /**
     * 初始化JSON 数据
     */
    private void initGAJson() {

        addDeviceId();
        // Placeholder value; the background task started by addDeviceId writes a non-empty device
        // id under the same key.
        addBaseJson("device_id", "0");


        Log.d(TAG, "initGAJson: " + isSdk + "，：" + mProjectId);
        if(isSdk){
            addBaseJson("project_id", bartonInitConfig.getProjectId());
            addBaseJson("client_id", bartonInitConfig.getClientId());
        }
        addPropertiesJson("sdk_google_id", "0");
        addPropertiesJson("game_id", bartonInitConfig.getGameId());
        addPropertiesJson("phone_model", DeviceInfo.getInstance().getPhoneModel());
        addPropertiesJson("phone_maker", DeviceInfo.getInstance().getPhoneMaker());
        addPropertiesJson("os_name", "Android");
        addPropertiesJson("os_version", DeviceInfo.getInstance().getOsVersion());
        // Random for each instance and fixed for all of its events.
        addPropertiesJson("sdk_track_id", new SecureRandom().nextInt());
        addPropertiesJson("sdk_imei", DeviceInfo.getInstance().getIMEI());
        // Every event replaces this with its own random UUID in trackEvent.
        addPropertiesJson("sdk_uuid", DeviceInfo.getInstance().getLocalUUID());
        addPropertiesJson("sdk_api_version", DeviceInfo.getInstance().getApiLevel());
        addPropertiesJson("ga_ppt_url", bartonInitConfig.getBaseUrl().getBaseUrl());


    }

    private synchronized void addPropertiesJson(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addDeviceId() {
        // The device id lookup runs on a new single-thread executor so construction does not wait
        // for it. An empty id leaves both keys unchanged.
        Executors.newSingleThreadExecutor().execute(() -> {
            String deviceId = DeviceInfo.getInstance().getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                addBaseJson("device_id", deviceId);
                addPropertiesJson("sdk_google_id", DeviceInfo.getInstance().getGoogleId());
            }
        });
    }

    private synchronized void addBaseJson(String key, Object value) {
        try {
            base.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMainProcess() {
        return NetworkUtil.isMainProcess(mContext, NetworkUtil.getMainProcessName(mContext));
    }

    @Override
    public void stopTrackTaskThread() {
        Log.i(TAG, "stopTrackTaskThread: ");
        // Only flags the current thread object; resumeTrackTaskThread starts a new runnable and
        // thread instead of restarting this one.
        mTrackTaskManagerThread.setStop(true);
    }

    @Override
    public void resumeTrackTaskThread() {
        Log.i(TAG, "resumeTrackTaskThread: ");
        mTrackTaskManagerThread = new TrackTaskManagerThread();
        new Thread(mTrackTaskManagerThread).start();
    }

    @Override
    public long getMaxCacheSize() {
        return mMaxCacheSize;
    }

    @Override
    public void setMaxCacheLogItems(long maxCacheSize) {
        if (maxCacheSize > 0) {
            // Values of zero or less are ignored, and smaller values never lower the limit: with
            // 50,000 stored, 20,000 keeps 50,000 while 80,000 sets 80,000.
            mMaxCacheSize = Math.max(mMaxCacheSize, maxCacheSize);
        }
    }

    @Override
    public void deleteAll() {
        if (mMessages != null) {
            mMessages.deleteAll();
        }
    }

    @Override
    public void setUserId(String userId) {
        mUserId = userId;
    }

    private void trackEvent(EventType eventType, String eventName, ParamsBuilder params) {
        try {
            JSONObject presetProperties = bartonInitConfig.getPropertiesJson();
            // Deep copies made through a string round trip, so per-event keys never reach the
            // shared templates.
            JSONObject properties = getProperties();
            JSONObject base = getBase();
            JSONObject libJson = getLib();


            //设置lib 属性
            libJson.put("lib_type", "JAVA");
            libJson.put("lib_version", SDK_VERSION);

            //设置其他参数
            base.put("event_time", System.currentTimeMillis());
            base.put("type", eventType.getEventType());

            properties.put("phone_carrier", DeviceInfo.getInstance().getCarrier());
            properties.put("network", DeviceInfo.getInstance().getNetworkType());

            // A dashless UUID gives 32 hex characters, which differ for every event.
            properties.put("sdk_uuid", UUID.randomUUID().toString().replace("-", ""));

            //预设属性
            Utils.mergeJSONObject(presetProperties, properties);

            //传入的参数
            if (params != null) {
                // Caller parameters are merged after the preset properties.
                JSONObject paramsJson = params.toJSONObject();
                //处理特殊属性
                Utils.mergeJSONObject(paramsJson, properties);
            }

            base.put("user_id", mUserId);
            base.put("event", eventName);

            // Only an empty or absent id is filled, so ids written in SDK mode are kept.
            if (base.optString("client_id").isEmpty() && GASDKFactory.config != null) {
                base.put("client_id", GASDKFactory.config.getClientId());
            }

            if (base.optString("project_id").isEmpty() && GASDKFactory.config != null) {
                base.put("project_id", GASDKFactory.config.getProjectId());
            }

            //添加特殊参数
            if (GASDKFactory.config != null) {
                properties.put("proj_project_id", GASDKFactory.config.getProjectId());
                properties.put("proj_client_id", GASDKFactory.config.getClientId());
            }

            properties.put("ga_ppt_debug", isDebug);

            //JSON 合并
            GAJsonFromatManager finalJson = new GAJsonFromatManager.Builder()
                    .withBaseFieldJson(base)
                    .withLibJson(libJson)
                    .withPropertiesJson(properties)
                    .build();

            // Any exception thrown before this line skips the enqueue, so the event is dropped and
            // only a stack trace is printed.
            mMessages.enqueueEventMessage(finalJson.genarateSendJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized JSONObject getProperties() throws JSONException {
        // Synchronized with addPropertiesJson, so a copy never sees a half-finished write from the
        // device id thread.
        return new JSONObject(properties.toString());
    }

    private synchronized JSONObject getBase() throws JSONException {
        return new JSONObject(base.toString());
    }

    private JSONObject getLib() throws JSONException {
        return new JSONObject(lib.toString());
    }

    @Override
    public void track(String eventName, ParamsBuilder params) {
        // Event building is deferred, so user id, debug flag and timestamp are read when the task
        // runs.
        mTrackTaskManager.addTrackEventTask(() -> trackEvent(EventType.TRACK, eventName, params));
    }

    @Override
    public void track(EventType eventType, String eventName, ParamsBuilder params) {
        mTrackTaskManager.addTrackEventTask(() -> trackEvent(eventType, eventName, params));
    }

    @Override
    public void setDebugMode(boolean isDebug) {

        // Read when each queued event is built, so this also affects events that are queued but
        // not yet processed.
        this.isDebug = isDebug;

    }
}
