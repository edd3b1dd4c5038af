package com.calrivik.log.ebarton;

/** The GA servers' log upload; the system property ga.server, when set, takes their place. */
public enum BaseUrl {
    INTERNAL("https://ga-cn.example/ga/log/upload"),
    INTERNATIONAL("https://ga.example/ga/log/upload");

    private final String url;

    BaseUrl(String url) {
        this.url = url;
    }

    public String getBaseUrl() {
        return System.getProperty("ga.server", url);
    }
}
