package com.alritra.alonesdk.internal.event;

import androidx.annotation.NonNull;

import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 通过{@link #get()} 获取当前{@link RxBus} 实例
 * @see #subscribe(UnSafeEvent)
 * @see #subscribe(UnSafeEvent, Subject)
 * @see #subscribe(String, Subscriber)
 * @see #publish(String, Object, Subject)
 * @see #publish(String, Object)
 */

public class RxBus {

    private final HashMap<String, Subject> mMap;

    public RxBus() {
        mMap = new HashMap<>();
    }

    public static RxBus get() {
        return CREATOR.BUS;
    }

    /**
     * 发布一条对应的事件
     * @param event 事件，请在调用{@link #subscribe(String, Subscriber)} 时使用相同的值
     * @param data 事件携带数据
     * @param subject 接收此事件所需要指定的返回值，为空时 默认PublishSubject
     * @see #subscribe(String, Subscriber)
     * @see PublishSubject
     * @see BehaviorSubject
     * @see AsyncSubject
     * @see ReplaySubject
     * @see ReplaySubject#create()
     * @see ReplaySubject#create(int)
     * @see ReplaySubject#createUnbounded()
     * @param <T> 确保subject与Subscriber的Generic类型一致即可
     */
    public <T> void publish(@NonNull String event, T data, Subject<T, T> subject) {
        subject = getPublishSubject(event, subject);
        SDKLog.i("publish event " + event);
        subject.onNext(data);
    }

    /**
     * 发布一条对应的事件
     * @param event 事件，请在调用{@link #subscribe(String, Subscriber)} 时使用相同的值
     * @param data 事件携带数据
     * @param <T>
     */
    public <T> void publish(@NonNull String event, T data) {
        Subject<T, T> subject = getPublishSubject(event, null);
        SDKLog.i("publish event " + event);
        subject.onNext(data);
    }

    /**
     * 订阅一条对应的事件
     * @param event 事件，请在调用{@link #publish(String, Object)} 时使用相同的值
     * @param subscriber 接收此事件的返回数据
     * @param <T>
     */
    public <T> void subscribe(@NonNull String event, Subscriber<T> subscriber) {
        Subject<T, T> subject = getPublishSubject(event, null);
        subject.subscribe(subscriber);
    }

    /**
     * 订阅一条对应的事件，必须先于 publish 初始化后才可被使用
     * @param subscriber 接收此事件的返回数据
     * @param <T>
     */
    public <T> void subscribe(@NonNull UnSafeEvent<T> subscriber) {
        Subject<T, T> subject = getPublishSubject(subscriber.getEvent(), null);
        subject.subscribe(subscriber);
    }

    /**
     * 订阅一条对应的事件，必须先于 publish 初始化后才可被使用
     * @param subscriber 接收此事件的返回数据
     * @param subject 此事件接收的Subject，空时默认PublishSubject
     * @see #publish(String, Object, Subject)
     * @param <T>
     */
    public <T> void subscribe(@NonNull UnSafeEvent<T> subscriber, Subject<T, T> subject) {
        Subject<T, T> s = getPublishSubject(subscriber.getEvent(), subject);
        s.subscribe(subscriber);
    }

    @NonNull
    private <T> Subject<T, T> getPublishSubject(@NonNull String event, Subject<T, T> subject) {
        if (mMap.containsKey(event)) {
            subject = mMap.get(event);
        } else {
            synchronized (mMap) {
                if (subject == null) {
                    subject = PublishSubject.create();
                }
                mMap.put(event, subject);
            }
        }
        return subject;
    }

    private final static class CREATOR {
        private final static RxBus BUS = new RxBus();
    }
}
