/*
 * Logging interface whose methods take an event type or JSON string plus parameters, passed as
 * varargs or a list; it also exposes a DeviceConfig.
 */
package com.alritra.alonesdk.log;

import com.alritra.alonesdk.internal.config.DeviceConfig;

import java.util.List;

public interface BiLogger {

    void report(String typ, String... params);

    void report(String typ, List<String> params);

    void reportJson(String json, String... params);

    void reportJsonString(String json, String context);

    void write(String typ, String... params);

    void write(String typ, List<String> params);

    DeviceConfig getDeviceConfig();

}
