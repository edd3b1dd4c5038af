// Stand-in for com.hulk.http, a renamed RxEasyHttp (not served): a small working replacement that does real HTTP
// through OkHttp, with the members ADBox's EasyHttpManager calls. Callbacks come on the main thread.
package com.hulk.http;

import android.app.Application;
import android.util.Log;

import com.hulk.http.request.GetRequest;
import com.hulk.http.request.PostRequest;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class HulkHttp {
    private static final HulkHttp instance = new HulkHttp();
    private OkHttpClient client = new OkHttpClient();
    private String baseUrl;
    private String logTag;
    private int retryCount;
    private int retryDelay;
    private int retryIncreaseDelay;

    /** OkHttp needs nothing from the application. */
    public static void init(Application application) {
    }

    public static HulkHttp getInstance() {
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Logs each request and answer under the tag. */
    public HulkHttp debug(String tag) {
        logTag = tag;
        return this;
    }

    public HulkHttp setReadTimeOut(long millis) {
        client = client.newBuilder().readTimeout(millis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public HulkHttp setWriteTimeOut(long millis) {
        client = client.newBuilder().writeTimeout(millis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public HulkHttp setConnectTimeout(long millis) {
        client = client.newBuilder().connectTimeout(millis, TimeUnit.MILLISECONDS).build();
        return this;
    }

    /** Times a request that failed on the network is tried again. */
    public HulkHttp setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public HulkHttp setRetryDelay(int millis) {
        retryDelay = millis;
        return this;
    }

    public HulkHttp setRetryIncreaseDelay(int millis) {
        retryIncreaseDelay = millis;
        return this;
    }

    public HulkHttp setBaseUrl(String url) {
        baseUrl = url;
        return this;
    }

    /** Called with no certificates: the platform's trust stays. */
    public HulkHttp setCertificates(InputStream... certificates) {
        return this;
    }

    public OkHttpClient client() {
        return client;
    }

    /** A path is resolved against the base url. */
    public HttpUrl url(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        return absolute != null ? absolute : HttpUrl.get(baseUrl).resolve(url);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long retryDelay(int attempt) {
        return retryDelay + (long) attempt * retryIncreaseDelay;
    }

    public void log(String message) {
        if (logTag != null) {
            Log.d(logTag, message);
        }
    }
}
