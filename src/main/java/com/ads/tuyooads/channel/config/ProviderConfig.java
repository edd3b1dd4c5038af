/*
 * Carries provider setup values: app id and key, host activity, debug and debugger flags, a
 * skip-init flag, and test device ids, one single id and one list. They are set only through the
 * nested Builder, whose build() copies every builder field into a new ProviderConfig. Any field
 * whose with-method was not called stays null or false. Getters return the stored values
 * unchanged.
 */
package com.ads.tuyooads.channel.config;

import android.app.Activity;

import java.util.List;

public class ProviderConfig {

    private String appId;
    private String appkey;
    private boolean debug;
    private Activity activity;

    private String fbTestDeviceId;
    private List<String> glTestDeviceIds;

    private boolean debugger;
    private boolean skipInit;

    public boolean isDebug() {
        return debug;
    }

    /**
     * Reports the debugger field, which is set by withDebugger, not withDebug.
     */
    public boolean isShowDebugger() {
        return debugger;
    }

    public boolean isSkipInit() {
        return skipInit;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getFBTestDeviceId() {
        return fbTestDeviceId;
    }

    public List<String> getGLTestDeviceIds() {
        return glTestDeviceIds;
    }

    public Activity getActivity() {
        return activity;
    }

    public final static class Builder {

        private String appId;
        private String appKey;
        private boolean debug;
        private Activity activity;

        private String fbTestDeviceId;
        private List<String> glTestDeviceIds;
        private boolean debugger;
        private boolean skipInit;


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

        public Builder withSkipInit(boolean skipInit) {
            this.skipInit = skipInit;
            return this;
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withFBTestDeviceId(String fbTestDeviceId) {
            this.fbTestDeviceId = fbTestDeviceId;
            return this;
        }

        /**
         * Keeps the caller's list reference, so the built config shares that list with the caller.
         */
        public Builder withGLTestDeviceIds(List<String> glTestDeviceIds) {
            this.glTestDeviceIds = glTestDeviceIds;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }


        /**
         * The local is named adConfig but holds a ProviderConfig; each call makes a new instance.
         */
        public ProviderConfig build() {
            ProviderConfig adConfig = new ProviderConfig();
            adConfig.appId = appId;
            adConfig.debug = debug;
            adConfig.debugger = debugger;
            adConfig.fbTestDeviceId = fbTestDeviceId;
            adConfig.glTestDeviceIds = glTestDeviceIds;
            // The builder's appKey goes into the field read by getAppkey.
            adConfig.appkey = appKey;
            adConfig.activity = activity;
            adConfig.skipInit = skipInit;
            return adConfig;
        }


    }

}
