/*
 * Payment failure carrying the order id, payment type and reason, with localized status texts.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.AloneSdk;

public class PayFailed extends Exception implements PayErrorInfo, AloneError {

    /**
     * These three are read once when the class is first initialized, so the AloneSdk configs must
     * be loaded before anything touches PayFailed.
     */
    public static final String PAY_FAILED = (String)AloneSdk.getConfigs().getLangContent().get("pay_failed");
    public static final String PAY_CANCEL = (String)AloneSdk.getConfigs().getLangContent().get("pay_cancel");
    public static final String PAY_ERROR = (String)AloneSdk.getConfigs().getLangContent().get("pay_error");


    private final String mOrderId;
    private final String mWhy;
    private final String mPayType;

    public PayFailed(String orderId, String payType, String why) {
        mPayType = payType;
        mOrderId = orderId;
        mWhy = why;
    }

    @Override
    public String getMessage() {
        // Joins the order id, the localized "order_failed" text and the reason; for orderId "A1"
        // and why "timeout", that gives "A1", then that text, then "timeout".
        return mOrderId + (String) AloneSdk.getConfigs().getLangContent().get("order_failed") + mWhy;
    }

    @Override
    public String orderId() {
        return mOrderId;
    }

    @Override
    public String why() {
        return mWhy;
    }

    @Override
    public String payType() {
        return mPayType;
    }
}
