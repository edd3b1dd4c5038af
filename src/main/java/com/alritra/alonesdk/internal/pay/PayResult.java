/*
 * Holds the result of a payment. fromOrdeInfo copies the platform order id, buttonId as the
 * product id and chargeType as the pay type, and adds the logged-in uid.
 */
package com.alritra.alonesdk.internal.pay;

import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;

public class PayResult {
    public String orderId;
    public String prodId;
    public String payType;
    public String userId;

    public static PayResult fromOrdeInfo(OrderInfo o) {
        PayResult result = new PayResult();
        result.orderId = o.platformOrderId;
        result.prodId = o.buttonId;
        result.payType = o.chargeType;
        result.userId = AloneLoginStatus.get().getUid();
        return result;
    }
}
