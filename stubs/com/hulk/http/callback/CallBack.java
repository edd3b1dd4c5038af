// Stand-in for com.hulk.http (see HulkHttp): what a request reports, on the main thread.
package com.hulk.http.callback;

import com.hulk.http.exception.HulkException;

public abstract class CallBack<T> {

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onSuccess(T t);

    public abstract void onError(HulkException e);
}
