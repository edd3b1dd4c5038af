/*
 * Holds the settings one GA SDK instance is made with, filled through the chained Builder and
 * fixed by build. build copies each builder field into final fields and checks nothing, so an
 * unset value stays null. The common params JSONObject is not copied: the configuration holds the
 * builder's own object.
 */
package com.calrivik.log.builder;

import android.content.Context;

import com.calrivik.log.ebarton.BaseUrl;

import org.json.JSONException;
import org.json.JSONObject;

/** What one GA SDK instance is made with: its context, GA server, ids and the common params of every event. */
public class GAConfiguration {
    private final Context context;
    private final BaseUrl baseUrl;
    private final String projectId;
    private final String clientId;
    private final String gameId;
    private final JSONObject propertiesJson;

    private GAConfiguration(Builder builder) {
        context = builder.context;
        baseUrl = builder.baseUrl;
        projectId = builder.projectId;
        clientId = builder.clientId;
        gameId = builder.gameId;
        propertiesJson = builder.propertiesJson;
    }

    public Context getContext() {
        return context;
    }

    public BaseUrl getBaseUrl() {
        return baseUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getGameId() {
        return gameId;
    }

    /** The common params, merged into the properties of every event. */
    public JSONObject getPropertiesJson() {
        return propertiesJson;
    }

    public static class Builder {
        private Context context;
        private BaseUrl baseUrl;
        private String projectId;
        private String clientId;
        private String gameId;
        /**
         * Starts empty and is shared with every configuration this builder builds, so params added
         * after build still show up in them.
         */
        private final JSONObject propertiesJson = new JSONObject();

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withBaseUrl(BaseUrl baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder withProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        /**
         * A repeated key keeps the last value; with org.json a null value removes the key, and a
         * null key throws JSONException, which is only printed.
         */
        public Builder withCommonParams(String key, String value) {
            try {
                propertiesJson.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Each call returns a new configuration holding the builder's current values.
         */
        public GAConfiguration build() {
            return new GAConfiguration(this);
        }
    }
}
