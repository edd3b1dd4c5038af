/*
 * Builds Retrofit instances for the SDK server and holds shared network-error helpers. Each
 * Retrofit gets its own OkHttp client, whose interceptor adds package and version headers to every
 * request. When encoding is on, the interceptor also appends a "code" query parameter, which is a
 * digest of the existing query parameters. It then logs the final URL, each parameter and the time
 * the call took. The error helpers decide whether a throwable is a network failure and show a
 * localized toast that depends on whether any connection is up.
 */
package com.alritra.alonesdk.internal.data.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.gamesdk.R;
import com.alritra.gamesdk.util.MD5Util;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtil {

    /**
     * These messages are resolved once, when the class is first loaded, so later changes to the
     * language table are not picked up.
     */
    public static final String ERROR_MSG_NO_NETWORK = AloneSdk.getConfigs().getLangContent().get("no_network");
    public static final String ERROR_MSG_NO_SERVICE = AloneSdk.getConfigs().getLangContent().get("no_server");
    public static final String ERROR_MSG_NO_DEFAULT = AloneSdk.getConfigs().getLangContent().get("no_default");

    public static Retrofit getRetrofit() {
        return getRetrofit(true, null);
    }

    public static Retrofit getRetrofit(String host) {
        return getRetrofit(true, host);
    }

    public static Retrofit getRetrofit(boolean useEncode) {
        return getRetrofit(useEncode, null);
    }

    /**
     * The host is chosen in this order: the argument, then the package config server, then the
     * string resource. If all three are empty it throws. A trailing slash is added because
     * Retrofit rejects a base URL that does not end in "/".
     */
    public static Retrofit getRetrofit(boolean useEncode, String host) {
        if (TextUtils.isEmpty(host)) {
            host = Configs.pkg().getServer();
        }
        if (TextUtils.isEmpty(host)) {
            host = Configs.str(R.string.ty_server_url);
        }
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("server empty");
        }
        if (!host.endsWith("/")) {
            host += "/";
        }
        // Each call builds a new client and Retrofit, and nothing is cached between calls.
        Retrofit.Builder mBuilder = new Retrofit.Builder()
                .baseUrl(host)
                .client(getOkHttpClient(useEncode))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return mBuilder.build();
    }

    private static OkHttpClient getOkHttpClient(final boolean needEncrypt) {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Headers are applied first, so the request rebuilt below with the new URL still
                // carries them.
                request = addHeaders(getReqHeader(), request);
                HttpUrl newHttpUrl = request.url();
                //encode
                if (needEncrypt) {
                    // The code is computed over the parameters that are already present. It is
                    // then appended to the original URL, so it never covers itself.
                    newHttpUrl = encode(request, newHttpUrl);
                } else {
                    newHttpUrl = request.url().newBuilder().build();
                }
                Request newRequest = request
                        .newBuilder()
                        .url(newHttpUrl)
                        .build();
                String url = newHttpUrl.toString();
                int length = url.length();
                // Long URLs are logged in 3000-character slices. For example, a 7000-character URL
                // gives the slices 0-3000, 3000-6000 and 6000-7000.
                if (length > 4000) {
                    for (int i = 0; i * 3000 < length; i++) {
                        SDKLog.i("[REQUEST].[URL]", url.substring(i * 3000, i * 3000 + 3000 > length ? length : i * 3000 + 3000));
                    }
                } else {
                    SDKLog.i("[REQUEST].[URL]", url);
                }

                if (!TextUtils.isEmpty(newHttpUrl.query())) {
                    SDKLog.i("[REQUEST].[QUERY]", newHttpUrl.query());
                }
                SDKLog.i("[REQUEST].[BEGIN]", "\n============REQUEST BEGIN============\n");
                int querySize = newHttpUrl.querySize();
                for (int i = 0; i < querySize; i++) {
                    SDKLog.i("[REQUEST].[PARAMS]", newHttpUrl.queryParameterName(i) + " = " + newHttpUrl.queryParameterValue(i) + "\n");
                }
                long start = System.currentTimeMillis();
                // The measured time covers everything after this interceptor, including any
                // retries and the whole network round trip.
                Response response = chain.proceed(newRequest);
                SDKLog.i("[REQUEST].[END]", "============REQUEST END============== \ncost : [" + (System.currentTimeMillis() - start) + " ms]  \n");
                return response;
            }
        };
        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * addHeader appends rather than replaces, so a header of the same name already on the request
     * is kept next to the new one.
     */
    private static Request addHeaders(HashMap<String, String> map, Request request) {
        Request.Builder builder = request.newBuilder();
        for (String key : map.keySet()) {
            builder.addHeader(key, map.get(key));
        }
        return builder.build();
    }

    @NonNull
    private static HttpUrl encode(Request request, HttpUrl newHttpUrl) {
        // Names are distinct and queryParameter returns only the first value. A repeated parameter
        // therefore contributes only its first value, and a parameter with no "=" contributes
        // null.
        Set<String> names = newHttpUrl.queryParameterNames();
        HashMap<String, String> params = new HashMap<>();
        for (String name : names) {
            params.put(name, newHttpUrl.queryParameter(name));
        }
        String code = createUrlEncryptCode(params);
        newHttpUrl = request
                .url().newBuilder()
                .addQueryParameter("code", code)
                .build();
        return newHttpUrl;
    }

    /**
     * 获取加密code
     */
    private static String createUrlEncryptCode(HashMap<String, String> params) {
        // A null map gives an empty code. An empty map still goes through AlriTraUtil.encode and
        // MD5Util.MD5, with an empty string as input.
        if (params == null) {
            return "";
        }
        StringBuilder codeSB = new StringBuilder();
        Set<String> set = params.keySet();
        String[] sets = new String[set.size()];
        int index = 0;
        for (String key : set) {
            sets[index++] = key;
        }

        // Sorting makes the string independent of parameter order, so {b=2, a=1} always becomes
        // "a=1&b=2". A null value is appended as the text "null".
        Arrays.sort(sets);
        boolean isFirst = true;
        for (String key : sets) {
            String value = params.get(key);
            if (isFirst) {
                isFirst = false;
            } else {
                codeSB.append("&");
            }
            codeSB.append(key).append("=").append(value);
        }
        String strTmp = codeSB.toString();
        String urlEncoder = AlriTraUtil.encode(strTmp);
        strTmp = MD5Util.MD5(urlEncoder);
        return strTmp;
    }

    @NonNull
    private static HashMap<String, String> getReqHeader() {
        HashMap<String, String> map = new HashMap<>();
        // These two values are sent as headers on every request made through these clients.
        map.put("appPkg", Configs.ctx().getPackageName());
        map.put("appVerName", Configs.device().getVersionName());
        return map;
    }

    public static void refresh() {
        ApiHelper.get().refreshApi();
        LogManager.get().refreshApi();
    }

    public static boolean isForCP() {
        // A non-numeric app id throws NumberFormatException. Otherwise "10000" gives true and
        // "9999" gives false.
        return !TextUtils.isEmpty(Configs.pkg().getAppId()) && Integer.parseInt(Configs.pkg().getAppId()) > 9999;
    }

    /**
     * @return true/false 当前网络是否可用
     */
    public static boolean isNetAvailable() {
        ConnectivityManager manger = (ConnectivityManager) Configs.ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all. "Connecting" also counts as available.
        NetworkInfo activeNetwork = manger.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static boolean isNetWorkError(Throwable e) {
        // The instanceof checks also match subclasses. For example, SocketTimeoutException matches
        // through InterruptedIOException and ConnectException matches through SocketException.
        return e instanceof InterruptedIOException || e instanceof SocketException || e instanceof URISyntaxException || e instanceof MalformedURLException || e instanceof UnknownHostException;
    }

    public static boolean handledNetworkError(Throwable throwable) {

        if (isNetWorkError(throwable)) {
            // If a connection exists, the failure is blamed on the server. Otherwise the
            // no-network message is shown.
            String tips = isNetAvailable() ? ERROR_MSG_NO_SERVICE : ERROR_MSG_NO_NETWORK;
            SDKLog.e(tips);
            SDKToast.Toast(tips);
            return true;
        } else {
            // Other errors are only logged, and the false return leaves their handling to the
            // caller.
            SDKLog.i("not network error" + throwable.getClass().getSimpleName() + "\t" + throwable.toString());
            return false;
        }
    }
}
