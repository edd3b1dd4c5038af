/*
 * Adapts RxJava's Observer callbacks to shorter template methods: subclasses must implement next
 * and error, while subscribe and complete default to doing nothing.
 */
package com.ads.tuyooads.channel.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SerialObserver<T> implements Observer<T> {
    private final String mUnitId;
    public SerialObserver(String unitId) {

        mUnitId = unitId;
    }

    /**
     * Override to keep the Disposable if a subclass needs to cancel the stream; the default drops
     * it.
     */
    public void subscribe(Disposable d) {
    }

    public abstract void next(T t);

    public abstract void error(Throwable e);

    public void complete() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        subscribe(d);
    }

    @Override
    public void onNext(T t) {
        next(t);
    }

    @Override
    public void onError(Throwable e) {
        error(e);
    }

    @Override
    public void onComplete() {
        complete();
    }
}
