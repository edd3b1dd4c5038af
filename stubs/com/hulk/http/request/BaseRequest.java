// Stand-in for com.hulk.http (see HulkHttp): what GET and POST requests share.
package com.hulk.http.request;

import android.os.Handler;
import android.os.Looper;

import com.hulk.http.HulkHttp;
import com.hulk.http.callback.CallBack;
import com.hulk.http.exception.HulkException;
import com.hulk.http.model.HttpParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final String url;
    private final HttpParams params = new HttpParams();
    private boolean timeStamp;

    BaseRequest(String url) {
        this.url = url;
    }

    /** Adds the current time as the query parameter timeStamp. */
    @SuppressWarnings("unchecked")
    public R timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return (R) this;
    }

    /** Query parameters. */
    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params.urlParamsMap);
        return (R) this;
    }

    abstract Request.Builder method(Request.Builder builder);

    /** Sends the request on a worker thread; the callback gets the body of a 2xx answer, else a HulkException. */
    public <T> Disposable execute(final CallBack<T> callBack) {
        HulkHttp http = HulkHttp.getInstance();
        HttpUrl.Builder builder = http.url(url).newBuilder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        if (timeStamp) {
            builder.addQueryParameter("timeStamp", String.valueOf(System.currentTimeMillis()));
        }
        final Request request = method(new Request.Builder().url(builder.build())).build();
        callBack.onStart();
        return Disposables.fromFuture(executor.submit(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 0; ; attempt++) {
                    http.log("--> " + request.method() + " " + request.url());
                    try (Response response = http.client().newCall(request).execute()) {
                        String body = response.body() == null ? "" : response.body().string();
                        http.log("<-- " + response.code() + " " + body);
                        deliver(callBack, response.isSuccessful() ? null : new HulkException(response.code(), response.code() + " " + response.message()), body);
                        return;
                    } catch (IOException e) {
                        if (attempt >= http.getRetryCount()) {
                            deliver(callBack, new HulkException(HulkException.NETWORK_ERROR, String.valueOf(e)), null);
                            return;
                        }
                    }
                    try {
                        Thread.sleep(http.retryDelay(attempt));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(final CallBack<T> callBack, final HulkException error, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callBack.onError(error);
                } else {
                    // The raw body string is passed as T unparsed, unlike RxEasyHttp, which
                    // converts the answer to the callback's type.
                    callBack.onSuccess((T) body);
                    callBack.onCompleted();
                }
            }
        });
    }
}
