/*
 * Checks the GooglePlayBilling bridge commands against BillingClient's test hooks:
 * setPurchaseForTest decides what a purchase flow returns, disconnectForTest drops the connection,
 * and setAvailableForTest toggles Play services. billing sends one command, and answer reduces the
 * first message received to "success x", "failure x" or "none", so the assertions compare short
 * strings. Most tests call startConnection first. tearDown resets the purchase and the
 * availability so that neither carries over to the next test.
 */
package com.elnonor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.cocos2dx.javascript.Start;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayBillingTest {
    /**
     * Order id of the test purchase, expected back from execPay and checkOrder and passed to
     * consumeByOrder.
     */
    private static final String ORDER = "GPA.3391-4412-0000-00001";

    @Before
    public void setUp() throws Exception {
        Start.launch();
    }

    @After
    public void tearDown() {
        BillingClient.setPurchaseForTest(null, null, 0);
        GoogleApiAvailabilityLight.setAvailableForTest(true);
    }

    /** What the engine received for one GooglePlayBilling call, its callback id cut out: "success x" / "failure x". */
    private static String billing(String action, String json) throws Exception {
        return answer(Start.call("GooglePlayBilling " + action + " " + json, 100));
    }

    private static String answer(List<String> received) {
        // For example, JsbCall.failureCall("cb7", "no service") becomes "failure no service"; an
        // empty argument gives "success " with a trailing space.
        return received.isEmpty() ? "none" : received.get(0).replaceAll("JsbCall\\.(\\w+)Call\\(\"cb\\d+\", \"(.*)\"\\)", "$1 $2");
    }

    @Test
    public void startConnectionConnectsThenAnswersADisconnect() throws Exception {
        assertEquals("success ", billing("startConnection", "{}"));
        // The disconnect produces a "failure disconnected" message without any new call, so it is
        // collected from the current size of received.
        int from = Cocos2dxJavascriptJavaBridge.received.size();
        BillingClient.disconnectForTest();
        assertEquals("failure disconnected", answer(Start.waitQuiet(from, 100)));
        // Once disconnected, requests fail with "-1".
        assertEquals("failure -1", billing("requestProductData", "{\"skus\":[\"coins_1200\"]}"));
    }

    @Test
    public void startConnectionFailsWithoutPlayServices() throws Exception {
        GoogleApiAvailabilityLight.setAvailableForTest(false);
        assertEquals("failure no service", billing("startConnection", "{}"));
        // Without Play services, execPay fails with an empty message.
        assertEquals("failure ", billing("execPay", "{\"sku\":\"coins_1200\"}"));
    }

    @Test
    public void requestProductDataAnswersTheKnownSkus() throws Exception {
        billing("startConnection", "{}");
        String answer = billing("requestProductData", "{\"skus\":[\"coins_6500\",\"no_such_sku\"]}");
        // The product list is JSON escaped inside the JS string literal, hence the
        // backslash-quoted keys; unknown skus are left out, and if none is known the call fails
        // with "0".
        assertTrue(answer, answer.startsWith("success [{\\\"productId\\\":\\\"coins_6500\\\",\\\"type\\\":\\\"inapp\\\",\\\"price\\\":\\\"$4.99\\\""));
        assertTrue(!answer.contains("no_such_sku"));
        assertEquals("failure 0", billing("requestProductData", "{\"skus\":[\"no_such_sku\"]}"));
    }

    @Test
    public void execPayIsAnsweredUnpaid() throws Exception {
        billing("startConnection", "{}");
        // With no purchase set, execPay on a known sku answers "failure 1", an unknown sku answers
        // "failure 0", and checkOrder finds nothing.
        assertEquals("failure 1", billing("execPay", "{\"sku\":\"coins_1200\"}"));
        assertEquals("failure 0", billing("execPay", "{\"sku\":\"no_such_sku\"}"));
        assertEquals("success ", billing("checkOrder", "{}"));
    }

    @Test
    public void execPayAnswersTheTestsPurchasePaidOrPending() throws Exception {
        billing("startConnection", "{}");
        BillingClient.setPurchaseForTest("coins_1200", ORDER, Purchase.PurchaseState.PURCHASED);
        // The purchase is set for coins_1200 only, so buying coins_6500 still answers "failure 1";
        // a pending purchase adds ",pending" after the order id.
        assertEquals("failure 1", billing("execPay", "{\"sku\":\"coins_6500\"}"));
        assertEquals("success " + ORDER, billing("execPay", "{\"sku\":\"coins_1200\"}"));
        BillingClient.setPurchaseForTest("coins_1200", ORDER, Purchase.PurchaseState.PENDING);
        assertEquals("success " + ORDER + ",pending", billing("execPay", "{\"sku\":\"coins_1200\"}"));
    }

    @Test
    public void checkOrderFindsTheUnconsumedPurchase() throws Exception {
        billing("startConnection", "{}");
        BillingClient.setPurchaseForTest("coins_14000", ORDER, Purchase.PurchaseState.PURCHASED);
        assertEquals("success " + ORDER, billing("checkOrder", "{}"));
    }

    @Test
    public void consumeByOrderConsumesACheckedOrderOnce() throws Exception {
        billing("startConnection", "{}");
        BillingClient.setPurchaseForTest("coins_14000", ORDER, Purchase.PurchaseState.PURCHASED);
        // consumeByOrder fails until checkOrder has reported the order; after one consume,
        // checkOrder finds nothing and a second consume fails.
        assertEquals("failure ", billing("consumeByOrder", "{\"orderID\":\"" + ORDER + "\"}"));
        billing("checkOrder", "{}");
        assertEquals("success ", billing("consumeByOrder", "{\"orderID\":\"" + ORDER + "\"}"));
        assertEquals("success ", billing("checkOrder", "{}"));
        assertEquals("failure ", billing("consumeByOrder", "{\"orderID\":\"" + ORDER + "\"}"));
    }

    @Test
    public void endConnectionStopsBilling() throws Exception {
        billing("startConnection", "{}");
        // endConnection answers nothing, and later calls fail with an empty message.
        assertEquals("none", billing("endConnection", "{}"));
        assertEquals("failure ", billing("requestProductData", "{\"skus\":[\"coins_1200\"]}"));
        assertEquals("failure ", billing("execPay", "{\"sku\":\"coins_1200\"}"));
    }
}
