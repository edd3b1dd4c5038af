/*
 * RxJava consumer for each emitted JSONObject that only writes a fixed log line and leaves the
 * object untouched.
 */
package com.ads.tuyooads.channel.observer;

import com.ads.tuyooads.utils.SDKLog;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class SerialSubscribeNextConsumer<T extends JSONObject> implements Consumer<T>{
    @Override
    public void accept(T t) throws Exception {
        SDKLog.i("adObservable -->> SerialSubscribeNextConsumer accept");
    }
}
