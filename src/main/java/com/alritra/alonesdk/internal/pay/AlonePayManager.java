/*
 * Runs a payment for the logged-in user. pay checks the request's user id against the login
 * status, fetches optional pay info from the third-party invoker and places an order through
 * AlonePayReqManager. It then hands the returned order to the invoker to pay. These steps block
 * one after another on a computation thread, and results arrive on the main thread. Any error that
 * carries PayErrorInfo, directly or somewhere in its cause chain, triggers an order cancel
 * request. consume applies the same user checks before delegating.
 */
package com.alritra.alonesdk.internal.pay;

import android.text.TextUtils;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.data.info.ConsumeInfo;
import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.invoker.SdkInvoker;
import com.alritra.alonesdk.internal.exception.AloneIllegalError;
import com.alritra.alonesdk.internal.exception.OrderError;
import com.alritra.alonesdk.internal.exception.PayErrorInfo;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlonePayManager {

    private AlonePayManager() {

    }

    /**
     * Holder-class idiom: the single instance is created when CREATOR is first accessed, and JVM
     * class initialization makes that thread-safe.
     */
    public static AlonePayManager get() {
        return CREATOR.INS;
    }

    private static final class CREATOR {
        private static final AlonePayManager INS = new AlonePayManager();
    }

    public Observable<PayResult> pay(final PayReq payReq) {
        // A null request fails at once, before any deferred work is created.
        if (payReq == null) {
            return Observable.error(new AloneIllegalError("PayReq==null"));
        }
        return Observable.create(new Observable.OnSubscribe<PayResult>() {
            @Override
            public void call(Subscriber<? super PayResult> subscriber) {
                try {
                    if (TextUtils.isEmpty(payReq.userId)) {
                        subscriber.onError(new AloneIllegalError(AloneSdk.getConfigs().getLangContent().get
                                ("id_cannot_null")));
                        return;
                    }
                    // Only the uid currently logged in may pay. If the login uid is null while
                    // userId is non-empty, equals returns false and id_not_match is emitted.
                    if (TextUtils.equals(AloneLoginStatus.get().getUid(), payReq.userId)) {
                        SdkInvoker invoker = ThirdSDKManager.get().getInvoker();

                        Observable<HashMap<String, String>> payinfo = invoker.getPayInfo(payReq.payType);
                        HashMap<String, String> info = null;
                        // A null pay-info observable leaves info null, and order then builds its
                        // own parameter map.
                        if (payinfo != null) {
                            // toBlocking().first() waits on this computation thread and throws if
                            // the source errors or emits nothing; the catch below turns that into
                            // onError.
                            info = payinfo.toBlocking().first();
                        }
                        Observable<Result<OrderInfo>> order = AlonePayReqManager.get().order(payReq, info);
                        Result<OrderInfo> orderInfo = order.toBlocking().first();

                        OrderInfo data = orderInfo.getData();
                        // A non-ok result or a missing OrderInfo fails with OrderError, which
                        // carries both the server result and the pay info that was sent.
                        if (orderInfo.isOk() && data != null) {
                            Observable<PayResult> result = invoker.payByType(payReq.payType, data);
                            PayResult payResult = result.toBlocking().first();
                            subscriber.onNext(payResult);
                        } else {
                            subscriber.onError(new OrderError(orderInfo, info));
                        }
                    } else {
                        subscriber.onError(new AloneIllegalError(AloneSdk
                                .getConfigs()
                                .getLangContent().get("id_not_match")));
                    }

                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A direct PayErrorInfo is cancelled as is. Otherwise the cause chain is
                        // walked, and the first PayErrorInfo found is cancelled; setting cause to
                        // null ends the loop.
                        if (throwable instanceof PayErrorInfo) {
                            AlonePayReqManager.get().cancel((PayErrorInfo) throwable);
                        } else {
                            Throwable cause = throwable.getCause();
                            while (cause != null) {
                                if (cause instanceof PayErrorInfo) {
                                    AlonePayReqManager.get().cancel((PayErrorInfo) cause);
                                    cause = null;
                                } else {
                                    cause = cause.getCause();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same null and user checks as pay, but evaluated eagerly when called, returning error
     * observables instead of emitting on a scheduler.
     */
    public Observable<Result<ConsumeInfo>> consume(PayReq payReq) {
        if (payReq == null) {
            return Observable.error(new AloneIllegalError("PayReq==null"));
        }
        if (TextUtils.isEmpty(payReq.userId)) {
            return Observable.error(new AloneIllegalError(AloneSdk.getConfigs().getLangContent().get
                    ("id_cannot_null")));
        }
        if (TextUtils.equals(AloneLoginStatus.get().getUid(), payReq.userId)) {
            return AlonePayReqManager.get().consume(payReq);
        } else {
            return Observable.error(new AloneIllegalError(AloneSdk
                    .getConfigs()
                    .getLangContent().get("id_not_match")));
        }
    }
}
