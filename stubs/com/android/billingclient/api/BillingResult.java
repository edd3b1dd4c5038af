// Stand-in for Google Play Billing 2.x's BillingResult (see BillingClient): a BillingClient.BillingResponseCode.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
