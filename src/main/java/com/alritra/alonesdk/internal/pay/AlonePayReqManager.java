/*
 * Builds and sends the payment server requests. order posts an order for a PayReq merged with pay
 * info, consume posts a consume-only request, and cancel reports the order of a failed payment.
 * Each URL is the configured server base plus a fixed path. Parameters mix request fields,
 * package, string and device configs, and the login uid. order and consume return deferred
 * observables that block on the io scheduler and emit one parsed Result on the main thread. cancel
 * subscribes immediately and only logs the outcome.
 */
package com.alritra.alonesdk.internal.pay;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.ConsumeInfo;
import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.PayErrorInfo;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlonePayReqManager {

    public static AlonePayReqManager get() {
        return CREATOR.INS;
    }

    private static final class CREATOR {
        private static final AlonePayReqManager INS = new AlonePayReqManager();
    }

    private AlonePayReqManager() {

    }

    public Observable<Result<OrderInfo>> order(final PayReq payReq, final HashMap<String, String> infos) {
        return Observable.create(new Observable.OnSubscribe<Result<OrderInfo>>() {
            @Override
            public void call(Subscriber<? super Result<OrderInfo>> subscriber) {
                //服务器端点的url
                String payUrl = Configs.pkg().getServer() + "open/v5/pay/order";
                // A non-null infos map is filled in place rather than copied, so the caller's map
                // holds all of these keys afterwards.
                HashMap<String, String> params = infos != null ? infos : new HashMap<String, String>();
                params.put("userId", payReq.userId);
                params.put("prodId", payReq.prodId);
                params.put("chargeType", payReq.payType);
                params.put("appId", Configs.pkg().getAppId());
                params.put("tyGameName", Configs.string().getSubGameName());
                params.put("clientId", Configs.pkg().getClientId());
                params.put("tySubGameName", Configs.string().getSubChannel());
                params.put("tyChannelName", Configs.string().getMainChannel());
                params.put("tyVersionName", Configs.device().getVersionName());
                params.put("prodCount", payReq.prodCount);
                params.put("packageName", Configs.device().getPackageName());

                params.put("prodOrderId", payReq.cpOrderId);

                // Fixed keys are written before the extras, so an extras entry with the same key
                // overrides it. For example, extras containing userId=7 replace payReq.userId in
                // the request.
                if (payReq.extras != null && payReq.extras.size() > 0) {
                    params.putAll(payReq.extras);
                }
                try {
                    Observable<String> post = ApiHelper.get().getString(payUrl, params, true);
                    // parseOrderInfo turns the response text into a Result. A failed or empty
                    // response makes the blocking first() throw, and that reaches the subscriber
                    // through onError.
                    Result<OrderInfo> orderInfo = Result.parseOrderInfo(post.toBlocking().first());
                    subscriber.onNext(orderInfo);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike order, userId comes from the login status rather than from the request, and gameId is
     * sent, while chargeType, tyChannelName and packageName are not.
     */
    public Observable<Result<ConsumeInfo>> consume(final PayReq payReq) {
        return Observable.create(new Observable.OnSubscribe<Result<ConsumeInfo>>() {
            @Override
            public void call(Subscriber<? super Result<ConsumeInfo>> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("prodId", payReq.prodId);
                params.put("prodCount", payReq.prodCount);
                params.put("prodOrderId", payReq.cpOrderId);
                params.put("userId", AloneLoginStatus.get().getUid());
                params.put("appId", Configs.pkg().getAppId());
                params.put("clientId", Configs.pkg().getClientId());
                params.put("gameId", Configs.string().getGameId());
                params.put("tyGameName", Configs.string().getSubGameName());
                params.put("tySubGameName", Configs.string().getSubChannel());
                params.put("tyVersionName", Configs.device().getVersionName());
                // As in order, extras are applied last and override any fixed key with the same
                // name.
                if (payReq.extras != null && payReq.extras.size() > 0) {
                    params.putAll(payReq.extras);
                }
                String consumeUrl = Configs.pkg().getServer() + "open/v5/pay/consumeOnly";

                try {
                    Observable<String> cmutOnly = ApiHelper.get().getString(consumeUrl, params);
                    String res = cmutOnly.toBlocking().first();
                    Result<ConsumeInfo> result = Result.fromJson(res, ConsumeInfo.class);
                    subscriber.onNext(result);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Nothing is returned and no scheduler is applied here. The caller cannot observe the outcome;
     * network errors and server refusals are only logged.
     */
    public void cancel(final PayErrorInfo errorInfo) {
        String cancelUrl = Configs.pkg().getServer() + "open/v5/pay/cancelorder";
        HashMap<String, String> params = new HashMap<>();
        params.put("payType", errorInfo.payType());
        params.put("errinfo", errorInfo.why());
        params.put("platformOrderId", errorInfo.orderId());
        params.put("appId", Configs.pkg().getAppId());
        params.put("clientId", Configs.pkg().getClientId());
        params.put("userId", AloneLoginStatus.get().getUid());
        ApiHelper.get()
                .getString(cancelUrl, params, true)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e(e.getMessage(), e);
                    }

                    @Override
                    public void onNext(String s) {
                        // Parsed with Void as the data type, since only isOk and getInfo are read
                        // from it.
                        Result result = Result.fromJson(s, Void.class);
                        if (result.isOk()) {
                            SDKLog.i("cancel order : " + errorInfo.orderId() + " because : " + errorInfo.why
                                    () + " while pay by : " + errorInfo.payType());
                        } else {
                            SDKLog.i("cancel order failed : " + result.getInfo());
                        }
                    }
                });
    }
}
