/*
 * Bridges plugin actions from the script layer to the Play Billing client for one-time in-app
 * products. exec dispatches each action name to a handler. startConnection must run first, because
 * it builds the client and the map of unconsumed purchases that the other handlers read. Purchases
 * enter that map from checkOrder's query or from onPurchasesUpdated after execPay opens a purchase
 * flow. consumeByOrder then finds them by order id, consumes them and removes them, while
 * _callback carries asynchronous purchase results back to the latest checkOrder or execPay caller.
 */
package com.elnonor.utils;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.elnonor.jsb.CallbackContext;
import com.elnonor.jsb.Plugin;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the client's purchase listener in startConnection, so onPurchasesUpdated receives
 * the outcome of every flow opened by execPay.
 */
public class GooglePlayBilling extends Plugin implements PurchasesUpdatedListener {
    private BillingClient client = null;
    /**
     * Keyed by order id and recreated on each startConnection, so entries from an earlier
     * connection are dropped; filled by checkOrder and onPurchasesUpdated, drained by
     * consumeByOrder.
     */
    private Map<String, Purchase> uncompOrders = null;
    /**
     * Holds the context of the most recent checkOrder or execPay; a newer call replaces where
     * later purchase updates are reported.
     */
    private CallbackContext _callback = null;

    @Override
    public boolean exec(String action, JSONObject args, final CallbackContext callbackContext) throws JSONException {
        // Handled actions return true even when the handler reports failure through the callback;
        // unmatched names fall through to the base plugin.
        if (action.equals(StartConnection)) {
            startConnection(args,callbackContext);
            return  true;
        }else if(action.equals(CheckOrder)){
            checkOrder(args,callbackContext);
            return true;
        }else if(action.equals(ExecPay)){

            execPay(args,callbackContext);
            return true;
        }else if(action.equals(ConsumeByOrder)){
            consumeByOrder(args,callbackContext);
            return true;
        }else if(action.equals(EndConnection)){
            endConnection(args,callbackContext);
            return true;
        }else if(action.equals(RequestProductData)){
            requestProductData(args,callbackContext);

            return true;
        }
        return super.exec(action, args, callbackContext);
    }

    /**
     * Reports success or failure, both with an empty message, according to whether Play services
     * are usable.
     */
    public void isPlayServiceAvailability(JSONObject args, final CallbackContext callbackContext){
        if(_checkService()){
            callbackContext.success("");
        }else{
            callbackContext.failure("");
        }
    }

    public boolean _checkService(){
        // Any status other than SUCCESS, such as missing or outdated services, counts as
        // unavailable.
        return (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(AppActivity.Instance) == ConnectionResult.SUCCESS);
    }

    public void startConnection(JSONObject args, final CallbackContext callbackContext){

        if(!_checkService()){
            callbackContext.failure("no service");
            return;
        }

        uncompOrders = new HashMap<String, Purchase>();

        // enablePendingPurchases lets PENDING purchases arrive in onPurchasesUpdated, where they
        // are reported with a ",pending" suffix.
        client = BillingClient.newBuilder(AppActivity.Instance).setListener(this).enablePendingPurchases().build();
        // Setup is asynchronous: failure sends the numeric response code as text, and a later
        // disconnect sends "disconnected" to the same context, possibly after it already received
        // success.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode() == BillingResponseCode.OK){
                    callbackContext.success("");
                }else{
                    callbackContext.failure("" + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                callbackContext.failure("disconnected");
            }
        });
    }

    /**
     * Later actions fail their client check until startConnection runs again; no callback is sent
     * here.
     */
    public void endConnection(JSONObject args, final CallbackContext callbackContext){
        if(client != null){
            client.endConnection();
            client = null;
        }
    }

    public void requestProductData(JSONObject args, final CallbackContext callbackContext) throws JSONException {
        if(!_checkService() || client == null){
            callbackContext.failure("");
            return;
        }

        // getJSONArray throws JSONException when "skus" is absent; each element is read as text
        // through optString.
        JSONArray arr = args.getJSONArray("skus");

        List<String> skus = new ArrayList<String>();
        for(int a = 0; a < arr.length(); a++){
            skus.add(arr.optString(a));
        }

        SkuDetailsParams.Builder detailBuilder = SkuDetailsParams.newBuilder();
        detailBuilder.setSkusList(skus).setType(BillingClient.SkuType.INAPP);

        client.querySkuDetailsAsync(detailBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                // A query that succeeds but returns no products still fails, with the OK code as
                // the message.
                if(billingResult.getResponseCode() != BillingResponseCode.OK || skuDetails == null || skuDetails.size() <= 0){
                    callbackContext.failure("" + billingResult.getResponseCode());
                }else{
                    List<String> originals = new ArrayList<String>();
                    for(SkuDetails detail : skuDetails){
                        originals.add(detail.getOriginalJson());
                    }

                    // List.toString wraps the raw JSON strings in brackets separated by ", ", so
                    // the result reads as JSON array text.
                    callbackContext.success(originals.toString());
                }
            }
        });
    }

    public void checkOrder(JSONObject args, final CallbackContext callbackContext) {
        if(!_checkService() || client == null){
            return;
        }

        // Stored so that purchase updates arriving later are also sent to this caller.
        _callback = callbackContext;

        String orderId = "";
        // queryPurchases answers synchronously from the client's record of owned in-app items.
        Purchase.PurchasesResult purchaseResult = client.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchaseResult.getPurchasesList();
        if(purchases != null){
            for(Purchase purchase : purchases){
                // Only unacknowledged purchases are kept; orderId ends as the id of the last one
                // found, or "" when there is none, and only that single id is returned.
                if(!purchase.isAcknowledged()){

                    orderId = purchase.getOrderId();

                    String sku = purchase.getSku();

                    uncompOrders.put(orderId, purchase);

                }
            }
        }

        callbackContext.success(orderId);
    }

    public void execPay(JSONObject args, final CallbackContext callbackContext) throws JSONException {
        if(!_checkService() || client == null){
            callbackContext.failure("");
            return;
        }

        // The flow's result arrives in onPurchasesUpdated, so that listener reports through this
        // context.
        _callback = callbackContext;

        final String sku = args.optString("sku");

        List<String> skus = new ArrayList<String>();
        skus.add(sku);

        SkuDetailsParams.Builder detailBuilder = SkuDetailsParams.newBuilder();
        detailBuilder.setSkusList(skus).setType(BillingClient.SkuType.INAPP);

        client.querySkuDetailsAsync(detailBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {

                if(billingResult.getResponseCode() != BillingResponseCode.OK || skuDetails == null || skuDetails.size() <= 0){
                    // Cleared so that a failed query leaves no context for purchase updates to
                    // report to.
                    _callback = null;
                    callbackContext.failure("" + billingResult.getResponseCode());
                }else{
                    // b1 stays true unless some returned detail matches the requested sku; then
                    // the failure message is the query's OK code.
                    boolean b1 = true;
                    for(SkuDetails detail:skuDetails){

                        if(sku.equals(detail.getSku())){
                            b1 = false;

                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(detail).build();
                            // This only opens the purchase screen; the outcome arrives later in
                            // onPurchasesUpdated.
                            BillingResult result = client.launchBillingFlow(AppActivity.Instance, flowParams);
                        }
                    }
                    if(b1){
                        String code = "" + billingResult.getResponseCode();
                        callbackContext.failure(code);
                    }
                }
            }
        });
    }

    public void consumeByOrder(JSONObject args, final CallbackContext callbackContext) throws JSONException {
        if(!_checkService() || client == null){
            callbackContext.failure("");
            return;
        }

        String orderID = args.optString("orderID");
        // Only order ids recorded in uncompOrders can be consumed; unknown ids fail.
        Purchase purchase = uncompOrders.get(orderID);

        if(purchase != null){
            handlePurchase(purchase);
            // Removing the entry stops the same order from being consumed twice; success is sent
            // as soon as the consume request starts.
            uncompOrders.remove(orderID);
            callbackContext.success("");
        }else{
            callbackContext.failure("");
        }
    }

    public void handlePurchase(Purchase purchase) {

        if(!_checkService() || client == null){
            return;
        }

        // Only PURCHASED items are consumed, and consuming also acknowledges them, so purchases
        // already acknowledged are skipped.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .setDeveloperPayload(purchase.getDeveloperPayload())
                        .build();
                // The consume result is not passed back; consumeByOrder has already replied.
                client.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    }
                });
            }
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Each purchase in the batch produces one callback, so a multi-item update calls the same
        // context several times.
        if(billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null){
            for(Purchase purchase:purchases){

                String sku = purchase.getSku();
                String orderId = purchase.getOrderId(); //Google Play发货的唯一订单id号

                int state = purchase.getPurchaseState();
                if(state == Purchase.PurchaseState.PURCHASED){
                    // Recording the purchase lets consumeByOrder consume it later by the id
                    // reported here.
                    uncompOrders.put(orderId,purchase);

                    if(_callback != null) {
                        _callback.success(orderId);
                    }
                }else if(state == Purchase.PurchaseState.PENDING){
                    if(_callback != null){
                        // For order X the message is "X,pending"; such purchases are not added to
                        // the map, so consumeByOrder cannot consume them until a PURCHASED update
                        // arrives.
                        _callback.success(orderId + ",pending");
                    }

                }else{

                    if(_callback != null){
                        // Purchases in any other state are reported as failure, with their order
                        // id as the message.
                        _callback.failure(orderId);
                    }
                }
            }
        }else{

            if(_callback != null) {
                // A non-OK result, such as a cancelled flow, is reported as its numeric response
                // code.
                _callback.failure("" + billingResult.getResponseCode());
            }
        }
    }

    /**
     * Action names that exec compares against; the script side must send exactly these strings.
     */
    public static   final String StartConnection   = "startConnection";
    public static   final String CheckOrder   = "checkOrder";
    public static   final String ExecPay   = "execPay";
    public static   final String ConsumeByOrder   = "consumeByOrder";
    public static   final String EndConnection   = "endConnection";
    public static   final String RequestProductData   = "requestProductData";
}
