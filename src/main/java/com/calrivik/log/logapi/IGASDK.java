package com.calrivik.log.logapi;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;

/** The GA analytics SDK: events tracked here are kept on the device and sent to the GA server. */
public interface IGASDK {

    /** Whether this instance is an SDK's own (its project and client ids go in every event) or the game's. */
    void isSDK(boolean isSdk);

    boolean isMainProcess();

    void stopTrackTaskThread();

    void resumeTrackTaskThread();

    long getMaxCacheSize();

    /** The most events kept on the device waiting to be sent; it is never lowered. */
    void setMaxCacheLogItems(long maxCacheSize);

    /** Drops every event not sent yet. */
    void deleteAll();

    void setUserId(String userId);

    void track(String eventName, ParamsBuilder params);

    void track(EventType eventType, String eventName, ParamsBuilder params);

    void setDebugMode(boolean isDebug);
}
