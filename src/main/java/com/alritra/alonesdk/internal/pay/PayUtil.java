package com.alritra.alonesdk.internal.pay;

import com.alritra.alonesdk.pay.PayReq;

import java.util.HashMap;

public class PayUtil {
    /**
     * 获取PayReq
     *
     * @param payType      payType
     * @param prodId       prodId
     * @param productName  productName
     * @param prodCount    prodCount
     * @param price        price
     * @param cpOrderId    cpOrderId
     * @param useId        useId
     * @param gameId       gameId
     * @param transcentOut transcentOut
     * @return PayReq
     */
    public static PayReq buildPayReq(String payType, String prodId,
                                     String productName, String prodCount, String price,
                                     String cpOrderId, String useId, String gameId,
                                     HashMap<String, String> transcentOut) {
        PayReq payReq = PayReq.newBuilder()
                .withCpOrderId(cpOrderId)
                .withPrice(price)
                .withProdCount(prodCount)
                .withProdId(prodId)
                .withProductName(productName)
                .withUserId(useId)
                .withGameId(gameId)
                .withPayType(payType)
                .withExtras(transcentOut)
                .build();
        return payReq;
    }


}
