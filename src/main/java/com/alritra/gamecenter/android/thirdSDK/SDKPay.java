/*
 * Declares a payment SDK: getPayInfo yields key-value payment info for a name, and pay runs one
 * order, both as rx Observables.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.pay.PayResult;

import java.util.HashMap;

import rx.Observable;

public interface SDKPay extends SDK {
    Observable<HashMap<String, String>> getPayInfo(String sdkName);

    Observable<PayResult> pay(String sdkName, OrderInfo orderInfo);
}
