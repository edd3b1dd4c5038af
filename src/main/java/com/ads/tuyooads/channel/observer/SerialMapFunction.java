/*
 * RxJava map step that turns each emitted integer into the next JSONObject taken from a JSONArray.
 */
package com.ads.tuyooads.channel.observer;

import com.ads.tuyooads.utils.SDKLog;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class SerialMapFunction<T extends Integer, R extends JSONObject> implements Function<T, R> {

    private JSONArray jsonArray;

    public SerialMapFunction(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public R apply(Integer integer) throws Exception {
        SDKLog.i("adObservable -->> SerialMapFunction apply");
        // The integer argument is ignored; each call removes the first element of the array held
        // by reference, so the caller's array shrinks by one per emission.
        return (R) jsonArray.remove(0);
    }
}
