/*
 * Handles one pending Google Play in-app purchase for an order. pay records the order, its type
 * name and its subscriber on the main thread. It then launches the purchase at once if the billing
 * client is connected, or connects first; a newer pay call replaces the pending one. Connection,
 * product lookup and purchase result each end in finishPay when they cannot go on, and finishPay
 * takes and clears the pending order before emitting, so an order is answered once. A JSON extend
 * command can also start the connection ahead of any payment.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.exception.PayCancel;
import com.alritra.alonesdk.internal.exception.PayFailed;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Google Play 支付 (googleplay): 用 Google Play Billing 购买订单的商品 (buttonId), 以购买结果回答 PayResult,
 * 未支付时以 PayCancel/PayFailed 结束 (AlonePayManager 据此取消订单); 登录后的扩展命令 startSetup 连接 Billing 服务
 */
public class GooglePlayPaySDK extends SDKImpl implements SDKPay, SDKExtend, PurchasesUpdatedListener {
    private static final String TYPE = "googleplay";
    /**
     * The action field of an extend command must equal this value for startSetup to take effect.
     */
    private static final String ACTION_GOOGLEPLAY = "ACTION_GOOGLEPLAY";

    /**
     * All pay-state changes and setup calls are posted here, which puts them on the main looper's
     * thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private BillingClient client;
    /**
     * True only between a successful setup and a disconnect; pay uses it to skip reconnecting.
     */
    private boolean ready;
    // 正在支付的订单与其订阅者, 仅在主线程读写
    private OrderInfo payOrder;
    private String payType;
    private Subscriber<? super PayResult> paySubscriber;

    @Override
    public void onApplicationCreate(Application application) {
        PaySDKs.get().regist(TYPE, this);
        ExtendSDKs.get().regist(TYPE, this);
    }

    @Override
    public void command(String sdkName, String json) {
        try {
            JSONObject command = new JSONObject(json);
            // Example: {"action":"ACTION_GOOGLEPLAY","startSetup":true} starts the connection. Any
            // other action, or a false or missing startSetup, is ignored, and malformed JSON is
            // only logged.
            if (ACTION_GOOGLEPLAY.equals(command.optString("action")) && command.optBoolean("startSetup")) {
                // With no order pending, the setup that follows ends harmlessly: launchPay returns
                // at once and finishPay finds no subscriber.
                main.post(this::startSetup);
            }
        } catch (JSONException e) {
            SDKLog.e(e.getMessage(), e);
        }
    }

    @Override
    public Observable<HashMap<String, String>> getPayInfo(String sdkName) {
        return Observable.just(new HashMap<String, String>());
    }

    @Override
    public Observable<PayResult> pay(final String sdkName, final OrderInfo orderInfo) {
        return Observable.create(new Observable.OnSubscribe<PayResult>() {
            @Override
            public void call(final Subscriber<? super PayResult> subscriber) {
                // Nothing happens until subscription. The fields are then set on the main thread,
                // replacing any pending order and subscriber.
                main.post(() -> {
                    payOrder = orderInfo;
                    payType = sdkName;
                    paySubscriber = subscriber;
                    if (ready) {
                        launchPay();
                    } else {
                        startSetup();
                    }
                });
            }
        });
    }

    /**
     * 连接 Billing 服务, 之后购买正在支付的订单
     */
    private void startSetup() {
        // The client is built once and reused, and later setups reconnect the same client. Passing
        // this as the listener routes purchase results to onPurchasesUpdated.
        if (client == null) {
            client = BillingClient.newBuilder(ThirdSDKManager.get().getContext()).setListener(this).enablePendingPurchases().build();
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                SDKLog.i("google play billing setup : " + billingResult.getResponseCode());
                // Any response other than OK leaves ready false and fails the pending order with
                // that code.
                ready = billingResult.getResponseCode() == BillingResponseCode.OK;
                if (ready) {
                    launchPay();
                } else {
                    finishPay(null, billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only marks the client unready, so the next pay call runs setup again; the
                // pending order is not failed here.
                ready = false;
            }
        });
    }

    private void launchPay() {
        // A setup started by the extend command, or one that finishes after the order was already
        // answered, arrives here with nothing to buy.
        if (payOrder == null) {
            return;
        }
        // The order's buttonId serves as the Play product id, queried as an in-app product rather
        // than a subscription.
        final String sku = payOrder.buttonId;
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.INAPP).build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (skuDetailsList != null) {
                    // The flow is launched for the first detail whose id matches. The purchase
                    // outcome then comes to onPurchasesUpdated, and only a launch that fails
                    // immediately finishes the order here.
                    for (SkuDetails details : skuDetailsList) {
                        if (sku.equals(details.getSku())) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                            BillingResult launched = client.launchBillingFlow(ThirdSDKManager.get().getActivity(), flowParams);
                            if (launched.getResponseCode() != BillingResponseCode.OK) {
                                finishPay(null, launched.getResponseCode());
                            }
                            return;
                        }
                    }
                }
                SDKLog.i("google play sku not found : " + sku);
                // A null list or a missing product fails the order with the query's code. Even
                // when that code is OK, the result is PayFailed, because no purchase is passed.
                finishPay(null, billingResult.getResponseCode());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Purchase bought = null;
        // A purchase counts only with an OK result, a pending order and a matching product in the
        // PURCHASED state; pending-state purchases and other products are ignored.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null && payOrder != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(payOrder.buttonId) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    bought = purchase;
                }
            }
        }
        finishPay(bought, billingResult.getResponseCode());
    }

    /**
     * 以购买结果结束正在支付的订单: 已购买为 PayResult, 用户取消为 PayCancel, 其余为 PayFailed
     */
    private void finishPay(Purchase bought, int responseCode) {
        // Taking and clearing the pending order first means a later callback for the same purchase
        // finds no subscriber and returns.
        Subscriber<? super PayResult> subscriber = paySubscriber;
        OrderInfo order = payOrder;
        paySubscriber = null;
        payOrder = null;
        if (subscriber == null) {
            return;
        }
        if (bought != null) {
            SDKLog.i("google play paid : " + bought.getOrderId() + " for order " + order.platformOrderId);
            // The Play purchase is only logged; the result is built from the order alone.
            subscriber.onNext(PayResult.fromOrdeInfo(order));
            subscriber.onCompleted();
        } else if (responseCode == BillingResponseCode.USER_CANCELED) {
            subscriber.onError(new PayCancel(order.platformOrderId, payType));
        } else {
            subscriber.onError(new PayFailed(order.platformOrderId, payType, "google play billing response " + responseCode));
        }
    }
}
