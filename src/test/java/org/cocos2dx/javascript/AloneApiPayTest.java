/*
 * Exercises AloneSdk's pay, consume and thirdExtend after Start.launch has logged in the guest
 * whose uid setUp keeps. The pay helper builds a PayReq, calls pay or consume, and idles the main
 * looper until the callback stores an Answer. orderOf, awaitOrder and awaitBi then read the orders
 * and BI records kept by StandInServer, polling until the expected entry appears.
 * BillingClient.setPurchaseForTest decides whether Google Play reports a purchase, and tearDown
 * resets it. The crash test calls CrashHandler's private handleException through reflection and
 * reads the last crash log listed.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.exception.CrashHandler;
import com.alritra.alonesdk.internal.log.LogManager;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.pay.PayReq;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** AloneApi's pay, consume and "googleplay" extend from the start after the guest login; the BI logger; the crash log. */
@RunWith(RobolectricTestRunner.class)
public class AloneApiPayTest {
    /**
     * Uid of the logged-in user, compared with the server order's uid, the pay result and the BI
     * user_id.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        Start.launch();
        userId = AloneLoginStatus.get().getUid();
    }

    @After
    public void tearDown() {
        BillingClient.setPurchaseForTest(null, null, 0);
    }

    @Test
    public void unpaidPayEndsCancelledAndCancelsItsOrderOnTheServer() throws Exception {
        // With no purchase set, the payment ends with OPERATION_CANCEL and response code 25, and
        // the server's order is then marked "cancelled".
        Answer answer = pay(true, "coins_1200", "1", "cp-unpaid", "googleplay");
        assertEquals(Callback.OPERATION_CANCEL, answer.code);
        assertEquals(25, answer.response.code);
        assertTrue(answer.response.msg.endsWith("PayCancel: The payment was cancelled"));
        JSONObject order = awaitOrder("cp-unpaid", "cancelled");
        assertEquals(Integer.parseInt(userId), order.getInt("uid"));
        assertEquals("coins_1200", order.getString("buttonId"));
    }

    @Test
    public void paidPayAnswersThePayResultOfItsOrder() throws Exception {
        // The purchase is set for the same product being bought, so the callback reports
        // OPERATION_OK with code 23 and the server's order stays "open".
        BillingClient.setPurchaseForTest("coins_6500", "GPA.3300-0000-0000-00042", Purchase.PurchaseState.PURCHASED);
        Answer answer = pay(true, "coins_6500", "2", "cp-paid", "googleplay");
        assertEquals(Callback.OPERATION_OK, answer.code);
        assertEquals(23, answer.response.code);
        JSONObject result = new JSONObject(answer.response.data);
        JSONObject order = awaitOrder("cp-paid", "open");
        assertEquals(order.getString("platformOrderId"), result.getString("orderId"));
        assertEquals("coins_6500", result.getString("prodId"));
        assertEquals("googleplay", result.getString("payType"));
        assertEquals(userId, result.getString("userId"));
        // A count of 2 gives a chargeTotal of 9.98.
        assertEquals("9.98", order.getString("chargeTotal"));
    }

    @Test
    public void payFailsWithTheServersRefusalOrAnUnknownPayType() throws Exception {
        // An unknown product is refused by the server with code 24 and its message; an unknown pay
        // type also gives 24, but no order is created.
        Answer refused = pay(true, "no_such_product", "1", "cp-refused", "googleplay");
        assertEquals(Callback.OPERATION_FAILED, refused.code);
        assertEquals(24, refused.response.code);
        assertEquals("unknown product: no_such_product", refused.response.msg);
        Answer noType = pay(true, "coins_1200", "1", "cp-no-type", "alipay");
        assertEquals(24, noType.response.code);
        assertNull(orderOf("cp-no-type"));
    }

    @Test
    public void consumeSpendsTheUsersCoinsAndIsRefusedBeyondThem() throws Exception {
        // Consume with the default price "100" and count 2 spends 200 coins; a second consume
        // priced at one more than leftCoin is refused with code 27 and no data.
        Answer spent = pay(false, "hint_pack", "2", "cp-consume", null);
        assertEquals(26, spent.response.code);
        JSONObject info = new JSONObject(spent.response.data);
        assertEquals("200", info.getString("consumeCoin"));
        assertEquals(userId, info.getString("userId"));
        int left = Integer.parseInt(info.getString("leftCoin"));
        Answer refused = pay(false, "hint_pack", "1", "cp-consume", String.valueOf(left + 1));
        assertEquals(27, refused.response.code);
        assertNull(refused.response.data);
    }

    @Test
    public void googlePlayExtendCommandSetsUpBilling() throws Exception {
        // Disconnecting first makes the connection state depend only on the startSetup flag of
        // each command.
        BillingClient.disconnectForTest();
        AloneSdk.getAloneApi().thirdExtend("googleplay", "{\"action\": \"ACTION_GOOGLEPLAY\", \"startSetup\":false}");
        Start.waitQuiet(0, 200);
        assertFalse(BillingClient.connectedForTest());
        AloneSdk.getAloneApi().thirdExtend("googleplay", "{\"action\": \"ACTION_GOOGLEPLAY\", \"startSetup\":true}");
        Start.waitQuiet(0, 200);
        assertTrue(BillingClient.connectedForTest());
    }

    @Test
    public void biLoggerReportsTheLoginAndPayEventsToTheBiServer() throws Exception {
        // Clearing the records lets awaitBi see only this test's events: 13 and 14 for the login
        // (14 carrying the login text with the userId), then 100 for the pay.
        StandInServer.get().bi.records.clear();
        // A zero wait returns at once; the outcome is checked through the BI records instead.
        Start.call("com.elnonor.utils.TYSDK.Login()", 0);
        awaitBi("13");
        JSONObject loggedIn = awaitBi("14");
        assertEquals(Long.parseLong(userId), loggedIn.getLong("user_id"));
        assertEquals(AloneSdk.getConfigs().getClientId(), loggedIn.getString("client_id"));
        assertTrue(loggedIn.getJSONObject("event_params").getString("loginNextMessage").contains("userId='" + userId + "'"));
        pay(true, "coins_1200", "1", "cp-bi", "googleplay");
        assertEquals(Long.parseLong(userId), awaitBi("100").getLong("user_id"));
    }

    @Test
    public void crashHandlerWritesTheCrashLogIntoTheLogDirectory() throws Exception {
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        // handleException returns true when it handled the throwable, and the log must hold the
        // user_id plus both the exception and its cause.
        assertTrue((Boolean) handle.invoke(CrashHandler.get(), new IllegalStateException("boom", new ArithmeticException("cause"))));
        File[] logs = new File(LogManager.get().getLogDir(), "crash").listFiles();
        String log = new String(Files.readAllBytes(logs[logs.length - 1].toPath()));
        assertTrue(log.contains("user_id=" + userId));
        assertTrue(log.contains("java.lang.IllegalStateException: boom") && log.contains("java.lang.ArithmeticException: cause"));
    }

    /**
     * Holds the callback's result code together with the Response it received.
     */
    private static class Answer {
        int code;
        Response<String> response;
    }

    /** AloneApi.pay (pay) or consume with a PayReq of the logged-in user; payType: for pay, price: for consume. */
    private Answer pay(boolean pay, String prodId, String count, String cpOrderId, String typeOrPrice) throws Exception {
        PayReq.Builder builder = PayReq.newBuilder().withUserId(userId).withProdId(prodId).withProdCount(count).withCpOrderId(cpOrderId);
        // For consume, a null price defaults to "100".
        PayReq req = pay ? builder.withPayType(typeOrPrice).build() : builder.withPrice(typeOrPrice == null ? "100" : typeOrPrice).build();
        final AtomicReference<Answer> answer = new AtomicReference<>();
        Callback<String> callback = (code, response) -> {
            Answer a = new Answer();
            a.code = code;
            a.response = response;
            answer.set(a);
        };
        if (pay) {
            AloneSdk.getAloneApi().pay(req, callback);
        } else {
            AloneSdk.getAloneApi().consume(req, callback);
        }
        // Up to 1500 rounds of about 20 ms each (roughly 30 s); returns null if the callback never
        // ran.
        for (int i = 0; i < 1500 && answer.get() == null; i++) {
            idle();
        }
        return answer.get();
    }

    private static JSONObject orderOf(String cpOrderId) throws Exception {
        // Iterates while holding the orders map's lock, so it doesn't race with code that changes
        // the map under the same lock.
        synchronized (StandInServer.get().pay.orders) {
            for (JSONObject order : StandInServer.get().pay.orders.values()) {
                // Orders are matched on prodOrderId holding the cp order id; returns null when
                // none matches.
                if (cpOrderId.equals(order.optString("prodOrderId"))) {
                    return order;
                }
            }
        }
        return null;
    }

    private static JSONObject awaitOrder(String cpOrderId, String state) throws Exception {
        // Polls up to 500 rounds of about 20 ms, roughly 10 s, before failing with the order's
        // current state.
        for (int i = 0; i < 500; i++) {
            JSONObject order = orderOf(cpOrderId);
            if (order != null && state.equals(order.getString("state"))) {
                return order;
            }
            idle();
        }
        throw new AssertionError("no " + state + " order " + cpOrderId + ": " + orderOf(cpOrderId));
    }

    private static JSONObject awaitBi(String eventId) throws Exception {
        for (int i = 0; i < 500; i++) {
            List<JSONObject> records = StandInServer.get().bi.records(eventId);
            if (!records.isEmpty()) {
                // Returns the latest record for the event id.
                return records.get(records.size() - 1);
            }
            idle();
        }
        throw new AssertionError("no BI event " + eventId);
    }

    private static void idle() throws InterruptedException {
        // Runs the tasks posted to the main looper, where the SDK callbacks are delivered, then
        // sleeps to give work on other threads time to finish.
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }
}
