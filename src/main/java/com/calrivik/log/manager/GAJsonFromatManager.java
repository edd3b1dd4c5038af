/*
 * A builder gathers three JSON objects and build hands them to a holder that combines them anew on
 * each genarateSendJson call. All three should be set before building, because a null base object
 * fails only later, when the JSON is generated.
 */
package com.calrivik.log.manager;

import org.json.JSONException;
import org.json.JSONObject;

/** Puts one event together: the base fields at the top level, plus "lib" and "properties". */
public class GAJsonFromatManager {
    private final JSONObject baseFieldJson;
    private final JSONObject libJson;
    private final JSONObject propertiesJson;

    private GAJsonFromatManager(Builder builder) {
        baseFieldJson = builder.baseFieldJson;
        libJson = builder.libJson;
        propertiesJson = builder.propertiesJson;
    }

    public JSONObject genarateSendJson() throws JSONException {
        // The base is copied through its text, so adding "lib" and "properties" never changes the
        // builder's base object, and repeated calls start from the same fields. A null base throws
        // NullPointerException here.
        JSONObject json = new JSONObject(baseFieldJson.toString());
        // With org.json, putting a null value removes the name, so an unset lib or properties
        // object leaves that key out instead of failing.
        json.put("lib", libJson);
        json.put("properties", propertiesJson);
        return json;
    }

    public static class Builder {
        private JSONObject baseFieldJson;
        private JSONObject libJson;
        private JSONObject propertiesJson;

        public Builder withBaseFieldJson(JSONObject baseFieldJson) {
            this.baseFieldJson = baseFieldJson;
            return this;
        }

        public Builder withLibJson(JSONObject libJson) {
            this.libJson = libJson;
            return this;
        }

        public Builder withPropertiesJson(JSONObject propertiesJson) {
            this.propertiesJson = propertiesJson;
            return this;
        }

        public GAJsonFromatManager build() {
            return new GAJsonFromatManager(this);
        }
    }
}
