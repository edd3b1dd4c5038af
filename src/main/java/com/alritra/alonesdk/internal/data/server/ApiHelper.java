/*
 * Exposes HTTP GET and POST requests as RxJava Observables that yield either the response body as
 * a String or a JSONObject. Each method builds an ApiAdapter from a Retrofit Api proxy, the URL,
 * query parameters, and either a list of backup URLs or a retry count. The adapter's post,
 * postJSON, get or getJSON call produces the Observable. One encrypted and one plain Retrofit
 * instance are created on first use, cached in static fields, and cleared by refreshApi.
 */
package com.alritra.alonesdk.internal.data.server;

import static com.alritra.alonesdk.internal.data.server.ApiAdapter.Builder.anApiAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

@SuppressWarnings("WeakerAccess")
public class ApiHelper {

    /**
     * Plain Retrofit instance; it stays null until the first request with isEncrypt false.
     */
    private static Retrofit retrofit;
    /**
     * Encrypted Retrofit instance; it stays null until the first request with isEncrypt true.
     */
    private static Retrofit encrptRetrofit;

    private ApiHelper() {

    }

    public static ApiHelper get() {
        return CREATOR.instance;
    }

    /**
     * Passes the backup URL list to the adapter instead of a retry count; the other postString
     * overloads use a retry count.
     */
    public Observable<String> postString(String url, HashMap<String, String> map, boolean isEncrypt, ArrayList<String> backups) {
        return anApiAdapter()
                .withApi(getRetrofit(isEncrypt, url).create(Api.class))
                .withBackup(backups)
                .withMap(map)
                .withUrl(url)
                .build()
                .post();
    }

    public Observable<String> postString(String url, HashMap<String, String> map, boolean isEncrypt, int retryCount) {
        return anApiAdapter()
                .withApi(getRetrofit(isEncrypt, url).create(Api.class))
                .withRetryTimes(retryCount)
                .withMap(map)
                .withUrl(url)
                .build()
                .post();
    }

    /**
     * Uses a retry count of 0.
     */
    public Observable<String> postString(String url, HashMap<String, String> map, boolean isEncrypt) {
        return postString(url, map, isEncrypt, 0);
    }

    /**
     * Defaults to the encrypted Retrofit with a retry count of 0; postJSON, getJSON and getString
     * follow the same defaults.
     */
    public Observable<String> postString(String url, HashMap<String, String> map) {
        return postString(url, map, true, 0);
    }

    /**
     * Like postString, but the adapter hands back the response as a JSONObject.
     */
    public Observable<JSONObject> postJSON(String url, HashMap<String, String> map, boolean isEncrypt, ArrayList<String> backups) {
        return anApiAdapter()
                .withApi(getRetrofit(isEncrypt, url).create(Api.class))
                .withBackup(backups)
                .withMap(map)
                .withUrl(url)
                .build()
                .postJSON();
    }

    public Observable<JSONObject> postJSON(String url, HashMap<String, String> map, boolean isEncrypt, int retryCount) {
        return anApiAdapter()
                .withApi(getRetrofit(isEncrypt, url).create(Api.class))
                .withRetryTimes(retryCount)
                .withMap(map)
                .withUrl(url)
                .build()
                .postJSON();
    }

    public Observable<JSONObject> postJSON(String url, HashMap<String, String> map, boolean isEncrypt) {
        return this.postJSON(url, map, isEncrypt, 0);
    }

    public Observable<JSONObject> postJSON(String url, HashMap<String, String> map) {
        return this.postJSON(url, map, true, 0);
    }

    /**
     * GET counterpart of postJSON, so parameters go only into the query string.
     */
    public Observable<JSONObject> getJSON(String url, HashMap<String, String> map, boolean isEncrypt, ArrayList<String> backups) {
        return anApiAdapter()
                .withApi(getRetrofit(isEncrypt, url).create(Api.class))
                .withBackup(backups)
                .withMap(map)
                .withUrl(url)
                .build()
                .getJSON();
    }

    public Observable<JSONObject> getJSON(String url, HashMap<String, String> map, boolean isEncrypt, int retryCount) {
        return anApiAdapter()
                .withApi(getRetrofit(isEncrypt, url).create(Api.class))
                .withRetryTimes(retryCount)
                .withMap(map)
                .withUrl(url)
                .build()
                .getJSON();
    }

    public Observable<JSONObject> getJSON(String url, HashMap<String, String> map, boolean isEncrypt) {
        return this.getJSON(url, map, isEncrypt, 0);
    }

    public Observable<JSONObject> getJSON(String url, HashMap<String, String> map) {
        return this.getJSON(url, map, true, 0);
    }

    public Observable<String> getString(String url, HashMap<String, String> map, boolean isEncrypt, ArrayList<String> backups) {
        return anApiAdapter()
                .withApi(getRetrofit(isEncrypt, url).create(Api.class))
                .withBackup(backups)
                .withMap(map)
                .withUrl(url)
                .build()
                .get();
    }

    public Observable<String> getString(String url, HashMap<String, String> map, boolean isEncrypt, int retryCount) {
        return anApiAdapter()
                .withApi(getRetrofit(isEncrypt, url).create(Api.class))
                .withRetryTimes(retryCount)
                .withMap(map)
                .withUrl(url)
                .build()
                .get();
    }

    public Observable<String> getString(String url, HashMap<String, String> map, boolean isEncrypt) {
        return this.getString(url, map, isEncrypt, 0);
    }

    public Observable<String> getString(String url, HashMap<String, String> map) {
        return this.getString(url, map, true, 0);
    }

    /**
     * The next request of each kind rebuilds its Retrofit, using that request's URL as the
     * argument to ApiUtil.
     */
    public void refreshApi() {
        encrptRetrofit = null;
        retrofit = null;
    }

    interface Api {
        @POST
        Observable<ResponseBody> post(@Url String url, @QueryMap HashMap<String, String> map);

        @GET
        Observable<ResponseBody> get(@Url String url, @QueryMap HashMap<String, String> map);
    }

    /**
     * Holder class: the JVM runs its static initializer only on the first get(), and that
     * initialization is thread-safe.
     */
    private static class CREATOR {
        private static ApiHelper instance = new ApiHelper();
    }

    /**
     * The URL is used only when the cached instance for that mode is null. For example, a first
     * encrypted call with URL A builds encrptRetrofit from A, and a later encrypted call with URL
     * B reuses it unchanged until refreshApi.
     */
    private static Retrofit getRetrofit(boolean isEncrypt, String url) {
        if (isEncrypt) {
            if (null == encrptRetrofit) {
                encrptRetrofit = ApiUtil.getRetrofit(true, url);
            }
            return encrptRetrofit;
        } else {
            if (null == retrofit) {
                retrofit = ApiUtil.getRetrofit(false, url);
            }
            return retrofit;
        }
    }
}
