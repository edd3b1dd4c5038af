/*
 * Runs one HTTP GET or POST through ApiHelper.Api and exposes the response body as an RxJava
 * Observable of text or JSON. Builder collects the parameters, URL, backup URLs, Api and retry
 * count, and build passes them to the setters. Each request method checks the Api, defers the
 * call, runs it on the io scheduler and delivers on the main thread. It then converts the body,
 * drops empty results and retries failures. The URL, the backup list and retryTimes are mutable
 * adapter state read at every subscription, so retries spent by one Observable reduce those left
 * for the others created from the same adapter.
 */
package com.alritra.alonesdk.internal.data.server;

import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.LanguageUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@SuppressWarnings("WeakerAccess")
public class ApiAdapter {

    private HashMap<String, String> map = null;
    private String url = null;
    private List<String> backup = null;
    private ApiHelper.Api api = null;
    /**
     * Counts down as retries are spent and is never reset.
     */
    private int retryTimes;

    private ApiAdapter() {
    }

    public void setBackup(List<String> backup) {
        this.backup = backup;
    }

    /**
     * Null values are replaced with empty strings in the caller's own map. Replacing the value of
     * an existing key does not change the HashMap's structure, so doing it while iterating keySet
     * is allowed. A null map is stored as-is.
     */
    public void setMap(HashMap<String, String> map) {
        if (null != map) {

            for (String k : map.keySet()) {
                if (null == map.get(k)) {
                    map.put(k, "");
                }
            }
        }
        this.map = map;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setApi(ApiHelper.Api api) {
        this.api = api;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /**
     * An empty body is filtered out, so the Observable completes without emitting anything. I/O
     * errors go to the retry logic instead.
     */
    public Observable<String> post() {
        ensureApi();

        return deferCall(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToString())
                .filter(getStringPredicate())
                .retry(getRetry());
    }

    public Observable<String> get() {
        ensureApi();

        return deferCall(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToString())
                .filter(getStringPredicate())
                .retry(getRetry());
    }


    public Observable<JSONObject> postJSON() {
        ensureApi();

        return deferCall(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToJson())
                .filter(getJsonPredicate())
                .retry(getRetry());
    }

    public Observable<JSONObject> getJSON() {
        ensureApi();

        return deferCall(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(responseToJson())
                .filter(getJsonPredicate())
                .retry(getRetry());
    }

    /**
     * Backup URLs are tried first, taken from the end of the list, and the caller's list is
     * emptied in the process. Only after that does retryTimes count down. For example, with
     * backups [A, B] and retryTimes 3, a request that keeps failing runs on the main URL, then B,
     * then A, then three more times on A: six attempts before the error reaches the subscriber.
     */
    @NonNull
    private Func2<Integer, Throwable, Boolean> getRetry() {
        return new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer integer, Throwable throwable) {
                if (null != backup && backup.size() > 0) {
                    url = backup.remove(backup.size() - 1);
                    SDKLog.e("retry backup urls:[" + url + "]");
                    return true;
                }
                if (retryTimes > 0) {
                    retryTimes--;
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Deferring builds the call at subscription time. Without it, a retry would resubscribe to the
     * same call and ignore the URL switched in by getRetry.
     */
    private Observable<ResponseBody> deferCall(final boolean isPost) {
        return Observable.defer(new Func0<Observable<ResponseBody>>() {
            @Override
            public Observable<ResponseBody> call() {
                return isPost ? api.post(url, map) : api.get(url, map);
            }
        });
    }

    @AnyThread
    private void ensureApi() {
        // This runs while the Observable is being assembled, so a missing Api throws straight to
        // the caller rather than becoming an onError.
        if (null == api)
            throw new NullPointerException("create GameUtilService failed");
    }

    @NonNull
    private Func1<ResponseBody, String> responseToString() {
        return new Func1<ResponseBody, String>() {
            @Override
            public String call(ResponseBody body) {
                try {
                    // Wrapping the IOException lets RxJava deliver it as an error, which the retry
                    // logic then handles.
                    String s = body.string();
                    SDKLog.i("[RESPONSE]", s);
                    return s;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    @NonNull
    private Func1<ResponseBody, JSONObject> responseToJson() {
        return new Func1<ResponseBody, JSONObject>() {
            @Override
            public JSONObject call(ResponseBody body) {
                try {
                    String s = body.string();
                    SDKLog.i("[RESPONSE]", s);
                    // A body that is not valid JSON throws here. It becomes an error and triggers
                    // a retry just like a network failure.
                    return new JSONObject(s);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

            }
        };
    }

    @NonNull
    private Func1<String, Boolean> getStringPredicate() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        };
    }

    @NonNull
    private Func1<JSONObject, Boolean> getJsonPredicate() {
        return new Func1<JSONObject, Boolean>() {
            @Override
            public Boolean call(JSONObject jsonObject) {
                return null != jsonObject;
            }
        };
    }

    public static final class Builder {
        private HashMap<String, String> map = null;
        private String url = null;
        private List<String> backup = null;
        private ApiHelper.Api api = null;
        /**
         * The default applies when withRetryTimes is not called.
         */
        private int retryTimes = 3;

        private Builder() {
        }

        public static Builder anApiAdapter() {
            return new Builder();
        }

        public Builder withMap(HashMap<String, String> map) {
            // The caller's map is modified. A language is added only if "lang" is missing or null,
            // while "country" is always overwritten with the default locale. A null map throws
            // NullPointerException here.
            map.putIfAbsent("lang", LanguageUtil.getLocaleLanguage(ThirdSDKManager.get().getContext()));
            map.put("country", Locale.getDefault().getCountry());

            this.map = map;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder withBackup(List<String> backup) {
            this.backup = backup;
            return this;
        }

        public Builder withApi(ApiHelper.Api api) {
            this.api = api;
            return this;
        }

        /**
         * If withMap was never called, the adapter keeps a null map and passes it to the Api
         * unchanged.
         */
        public ApiAdapter build() {
            ApiAdapter apiAdapter = new ApiAdapter();
            apiAdapter.setMap(map);
            apiAdapter.setUrl(url);
            apiAdapter.setBackup(backup);
            apiAdapter.setRetryTimes(retryTimes);
            apiAdapter.setApi(api);
            return apiAdapter;
        }

        public Builder withRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }
    }
}
