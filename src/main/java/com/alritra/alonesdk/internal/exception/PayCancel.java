/*
 * Payment cancellation that records the order, the payment type and a reason, which is shown as
 * its message.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.AloneSdk;

public class PayCancel extends Exception implements PayErrorInfo, AloneError {
    private final String mOrderId;
    private final String mPayType;
    private final String mWhy;

    /**
     * Uses the localized "pay_cancel" text from the SDK configs as the reason, so the configs must
     * be loaded before this runs.
     */
    public PayCancel(String orderId, String payType) {
        this(orderId, payType, (String) AloneSdk.getConfigs().getLangContent().get("pay_cancel"));
    }

    public PayCancel(String orderId, String payType, String why) {
        mOrderId = orderId;
        mPayType = payType;
        mWhy = why;
    }

    @Override
    public String getMessage() {
        // Returns the same reason as why.
        return mWhy;
    }

    @Override
    public String orderId() {
        return mOrderId;
    }

    @Override
    public String payType() {
        return mPayType;
    }

    @Override
    public String why() {
        return mWhy;
    }
}
