/*
 * Lists ad network channels, each with a fixed identifier string and two version strings that
 * start empty and change through setters. Enum constants are single shared instances, so a version
 * set on a constant is seen by every user of that constant in the process.
 */
package com.ads.tuyooads.channel;

import java.util.HashSet;
import java.util.Set;

public enum AlriTraChannel {
    BAIDU("baidu"),                 //"百度"
    GUANGDIANTONG("gdt"),           //"广点通"
    CHUANSANJIA("pangolin"),        //"穿山甲"
    FACEBOOK("fbads"),              //"Facebook"
    ADMOB("admob"),                 //"admob"
    IRONSOURCE("ironsource"),       //"IronSource"
    OPPO("oppo"),                   //"OPPO"
    VIVO("vivo"),                   //"VIVO"
    HUAWEI("huawei"),               //"HUAWEI"
    APPLOVIN("applovin"),           //"Applovin"
    UNITY("unity"),                 //"UNITY"
    VUNGLE("vungle"),               //"VUNGLE"
    UNION4399("union4399"),         //"4399"
    MYTARGET("MyTarget"),           //"MyTarget"
    MINTEGRAL("Mintegral"),         //"Mintegral"
    CHARTBOOST("Chartboost"),       //"Chartboost"
    SIGMOB("SigMob"),               //"SigMob"
    INMOBI("InMobi"),               //"InMobi"
    HELIUM("Helium"),               //"Helium"
    ADCOLONY("AdColony"),           //"AdColony"
    APPMONET("AppMonet"),           //"AppMonet"
    FYBER("Fyber"),                 //"Fyber"
    MAX("Max"),                     //"Max"
    ADBOX("adbox"),                 //"adbox"
    ;

    /**
     * Spellings are kept exactly as written, mixing "gdt" with "MyTarget", so string lookups
     * against them are case-sensitive.
     */
    private String channel;
    /**
     * Starts as an empty string rather than null, so the getter returns "" until a setter runs.
     */
    private String sdk_version = ""; // sdk版本号
    private String adapter_version = ""; // 适配器版本号
    private AlriTraChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel(){
      return channel;
    }

    /**
     * Ignores the receiver: walks every constant via values() and builds a new HashSet on each
     * call, yielding 24 identifiers since none repeat.
     */
    public Set<String> getAllChannle(){
        Set<String> allChannels = new HashSet<>();
        for (AlriTraChannel one : AlriTraChannel.values()) {
            allChannels.add(one.channel);
        }
        return allChannels;
    }

    /**
     * Stores the argument without checks, so a null passed here comes back from getSDKVersion.
     */
    public void setSDKVersion(String version) {
        sdk_version = version;
    }

    public String getSDKVersion() {
        return sdk_version;
    }

    public void setAdapterVersion(String version) {
        adapter_version = version;
    }

    public String getAdapterVersion() {
        return adapter_version;
    }
}
