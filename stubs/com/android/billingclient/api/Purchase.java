// Stand-in for Google Play Billing 2.x's Purchase (see BillingClient): a purchase only a test sets.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }

    private final String orderId;
    private final String sku;
    private final int purchaseState;
    private final String purchaseToken;

    Purchase(String orderId, String sku, int purchaseState, String purchaseToken) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    /** Nothing acknowledges here: a purchase stays unacknowledged until it is consumed. */
    public boolean isAcknowledged() {
        return false;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Billing 2.x sets a payload only when acknowledging or consuming: an unacknowledged purchase has none. */
    public String getDeveloperPayload() {
        return "";
    }
}
