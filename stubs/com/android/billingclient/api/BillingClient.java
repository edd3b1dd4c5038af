// Stand-in for Google Play Billing 2.x's BillingClient (Play's billing service is not here). It answers unpaid:
// a billing flow ends USER_CANCELED with no purchase, and no purchase is owned. It knows the products of
// stubs/data/billing-products.json. Only a test's own call makes a purchase succeed: setPurchaseForTest sets the
// purchase the user has paid for (the flow for its sku answers it, queryPurchases lists it, consumeAsync consumes
// it); disconnectForTest drops the connection as Play's service does. Answers come on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are always passed on here. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    static final String PRODUCTS = "stubs/data/billing-products.json";
    private static Purchase paid;
    private static BillingClient connected;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private BillingClientStateListener stateListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Tests only: the user has paid for sku (order orderId, in purchaseState); a null sku: nothing is paid. */
    public static void setPurchaseForTest(String sku, String orderId, int purchaseState) {
        paid = sku == null ? null : new Purchase(orderId, sku, purchaseState, UUID.randomUUID().toString());
    }

    /** Tests only: Play's billing service drops the connected client. */
    public static void disconnectForTest() {
        final BillingClient client = connected;
        if (client != null) {
            client.endConnection();
            client.main.post(() -> client.stateListener.onBillingServiceDisconnected());
        }
    }

    /** Tests only: whether a client is connected to Play's billing service. */
    public static boolean connectedForTest() {
        return connected != null;
    }

    public void startConnection(final BillingClientStateListener listener) {
        System.out.println("BillingClient.startConnection: connected");
        stateListener = listener;
        ready = true;
        connected = this;
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
        if (connected == this) {
            connected = null;
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        if (ready) {
            try {
                JSONArray products = new JSONArray(new String(Files.readAllBytes(Paths.get(PRODUCTS)), StandardCharsets.UTF_8));
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (params.skus.contains(product.getString("productId")) && params.type.equals(product.getString("type"))) {
                        found.add(new SkuDetails(product));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("reading " + PRODUCTS, e);
            }
        }
        final BillingResult result = new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
        final List<SkuDetails> answer = ready ? found : null;
        main.post(() -> listener.onSkuDetailsResponse(result, answer));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        if (paid != null) {
            owned.add(paid);
        }
        return new Purchase.PurchasesResult(ready ? owned : null);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        final Purchase purchase = paid != null && paid.getSku().equals(params.skuDetails.getSku()) ? paid : null;
        System.out.println("BillingClient.launchBillingFlow " + params.skuDetails.getSku() + ": " + (purchase == null ? "unpaid" : "paid by the test"));
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(purchase == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK),
                purchase == null ? null : Collections.singletonList(purchase)));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : paid != null && paid.getPurchaseToken().equals(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        if (code == BillingResponseCode.OK) {
            System.out.println("BillingClient.consumeAsync " + paid.getOrderId() + ": consumed");
            paid = null;
        }
        main.post(() -> listener.onConsumeResponse(new BillingResult(code), params.purchaseToken));
    }
}
