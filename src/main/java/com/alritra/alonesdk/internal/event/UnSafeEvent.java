/*
 * Base RxJava subscriber tagged with an event name: completion is ignored, errors are logged with
 * that name instead of propagating, and subclasses supply onNext.
 */
package com.alritra.alonesdk.internal.event;

import com.alritra.gamesdk.util.SDKLog;

import rx.Subscriber;

public abstract class UnSafeEvent<T> extends Subscriber<T> {

    //事件名称
    private String mEvent;

    public UnSafeEvent(String event) {
        mEvent = event;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        SDKLog.e("Event error : [" + mEvent + "] : " + e.getMessage(),e);
    }

    public String getEvent() {
        return mEvent;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

}
