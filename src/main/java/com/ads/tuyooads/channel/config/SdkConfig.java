/*
 * Collects SDK-wide settings: debug and debugger flags, test device ids, a random-test flag,
 * several ids, server URLs, an analytics base URL and a tracking device id. They are set through
 * the nested Builder, whose build() copies them into a new SdkConfig. The builder turns the public
 * GAUrl choice into a BaseUrl and builds the test device id list one id at a time.
 * getTrackDeviceId never returns null, and toString gives a short summary of the main fields.
 */
package com.ads.tuyooads.channel.config;

import android.text.TextUtils;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.calrivik.log.ebarton.BaseUrl;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SdkConfig {

    private boolean debug;
    private boolean debugger;
    private String fbTestDeviceId;
    private List<String> glTestDeviceIds;
    /**
     * False unless withRandomTest(true) is called.
     */
    private boolean randomTest = false;
    private String adid;
    private String adboxServerUrl;
    private String gameId;
    private String projectId;
    private String clientId;
    private String cloudId;
    private String biServerUrl;
    /**
     * Holds the BaseUrl picked in withGAServerUrl; it stays null if that method is never called.
     */
    private BaseUrl gaUrl;
    private String trackDeviceId;

    public boolean isDebug() {
        return debug;
    }

    public boolean isShowDebugger() {
        return debugger;
    }

    public String getTestFBTestDeviceId() {
        return fbTestDeviceId;
    }

    public List<String> getTestGLTestDeviceIds() {
        return glTestDeviceIds;
    }

    public boolean getRandomTest() {
        return randomTest;
    }

    public String getAdid() {
        return adid;
    }

    public String getAdboxServerUrl() {
        return adboxServerUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getBiServerUrl() {
        return biServerUrl;
    }

    public BaseUrl getGAServerUrl() {
        return gaUrl;
    }

    /**
     * Returns "" for both null and empty values, so callers can use the result without a null
     * check.
     */
    public String getTrackDeviceId() {
        if (TextUtils.isEmpty(trackDeviceId)) {
            return "";
        }
        return trackDeviceId;
    }

    /**
     * Caller-facing choice of analytics endpoint; withGAServerUrl maps INTERNAL and INTERNATIONAL
     * to the matching BaseUrl constants.
     */
    public enum GAUrl {
        INTERNAL,
        INTERNATIONAL
    }

    public final static class Builder {

        private String fbTestDeviceId;
        private boolean debug;
        private boolean debugger;
        private List<String> glTestDeviceIds;
        private boolean randomTest = false;
        private String adid;
        private String adboxServerUrl;
        private String gameId;
        private String projectId;
        private String clientId;
        private String cloudId;
        private String biServerUrl;
        private BaseUrl gaUrl;
        private String trackDeviceId;
        private Map<AlriTraChannel, String> channel;


        /**
         * Static factory named like the class; it does the same as new Builder().
         */
        public static Builder Builder() {
            return new Builder();
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withDebugger(boolean debugger) {
            this.debugger = debugger;
            return this;
        }

        public Builder withFBTestDeviceId(@NonNull String fbTestDeviceId) {
            this.fbTestDeviceId = fbTestDeviceId;
            return this;
        }

        /**
         * Appends to the list, creating it on first use. Calling it twice with "a" then "b" gives
         * [a, b], duplicates are kept, and the list stays null if the method is never called.
         */
        public Builder withGLTestDeviceId(@NonNull String glTestDeviceId) {
            if(glTestDeviceIds == null){
                glTestDeviceIds = new ArrayList<>();
            }

            this.glTestDeviceIds.add(glTestDeviceId);
            return this;
        }

        public Builder withRandomTest(@NonNull boolean random) {
            this.randomTest = random;
            return this;
        }

        public Builder withAdid(@NonNull String adid) {
            this.adid = adid;
            return this;
        }

        public Builder withAdboxServerUrl(@NonNull String adboxServerUrl) {
            this.adboxServerUrl = adboxServerUrl;
            return this;
        }

        public Builder withGameId(@NonNull String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder withProjectId(@NonNull String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder withClientId(@NonNull String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withCloudId(@NonNull String cloudId) {
            this.cloudId = cloudId;
            return this;
        }

        public Builder withBiServerUrl(@NonNull String biServerUrl) {
            this.biServerUrl = biServerUrl;
            return this;
        }

        /**
         * A null argument matches neither branch, so any earlier value is kept.
         */
        public Builder withGAServerUrl(@NonNull GAUrl gaUrl) {
            if (gaUrl == GAUrl.INTERNAL) {
                this.gaUrl = BaseUrl.INTERNAL;
            } else if (gaUrl == GAUrl.INTERNATIONAL) {
                this.gaUrl = BaseUrl.INTERNATIONAL;
            }
            return this;
        }

        /**
         * Stores the id as given; getTrackDeviceId later turns null or empty into "".
         */
        public Builder withrackDeviceId(@NonNull String trackDeviceId) {
            this.trackDeviceId = trackDeviceId;
            return this;
        }



        /**
         * The test id list is passed by reference, so calling withGLTestDeviceId after build()
         * also adds to the list inside the built config.
         */
        public SdkConfig build() {
            SdkConfig sdkConfig = new SdkConfig();
            sdkConfig.debug = this.debug;
            sdkConfig.debugger = this.debugger;
            sdkConfig.fbTestDeviceId = this.fbTestDeviceId;
            sdkConfig.glTestDeviceIds = this.glTestDeviceIds;
            sdkConfig.randomTest = this.randomTest;
            sdkConfig.adid = this.adid;
            sdkConfig.adboxServerUrl = this.adboxServerUrl;
            sdkConfig.clientId = this.clientId;
            sdkConfig.gameId = this.gameId;
            sdkConfig.projectId = this.projectId;
            sdkConfig.cloudId = this.cloudId;
            sdkConfig.biServerUrl = this.biServerUrl;
            sdkConfig.gaUrl = this.gaUrl;
            sdkConfig.trackDeviceId = this.trackDeviceId;
            return sdkConfig;
        }


    }

    /**
     * Leaves out debugger, randomTest, gaUrl and trackDeviceId, so two configs can print the same
     * while differing in those fields.
     */
    @Override
    public String toString() {
        return "SdkConfig{" +
                "debug=" + debug +
                ", fbTestDeviceId='" + fbTestDeviceId + '\'' +
                ", glTestDeviceIds='" + glTestDeviceIds + '\'' +
                ", adid='" + adid + '\'' +
                ", adboxServerUrl='" + adboxServerUrl + '\'' +
                ", gameId='" + gameId + '\'' +
                ", projectId='" + projectId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", cloudId='" + cloudId + '\'' +
                ", biServerUrl='" + biServerUrl + '\'' +
                '}';
    }
}
