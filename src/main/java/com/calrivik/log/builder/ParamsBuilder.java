/*
 * Collects string key-value pairs in insertion order and turns them into an org.json object or its
 * JSON string. Append returns the builder so calls can chain, and each conversion reads the map as
 * it stands then, so pairs added later show up in the next call.
 */
package com.calrivik.log.builder;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 生产json字符串的工具类
 *
 */
public class ParamsBuilder {

    private final LinkedHashMap<String, String> innerPropertyMap;

    private ParamsBuilder() {
        innerPropertyMap = new LinkedHashMap<String, String>();
    }

    public static ParamsBuilder newInstance() {
        return new ParamsBuilder();
    }


    public ParamsBuilder append(String key, String value) {
        try {
            innerPropertyMap.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    public JSONObject toJSONObject() {
        // Drops any entry stored under a null key before building, and the removal stays in effect
        // for this builder.
        innerPropertyMap.remove(null);
        if (innerPropertyMap.isEmpty()) {
            return new JSONObject();
        }

        JSONObject json = new JSONObject();
        for (String s : innerPropertyMap.keySet()) {
            try {
                // A pair that put rejects is printed and skipped, so the remaining pairs still
                // reach the result.
                json.put(s, innerPropertyMap.get(s));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public String toJsonString() {
        return toJSONObject().toString();
    }

    public int size() {
        return innerPropertyMap.size();
    }

    public Object remove(String key) {
        return innerPropertyMap.remove(key);
    }

    public void clear() {
        innerPropertyMap.clear();
    }
}
