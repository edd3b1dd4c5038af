package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.tuyooads.AdboxManager;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.login.IdentityInfo;
import com.appsflyer.AppsFlyerProperties;
import com.elnonor.utils.TYSDK;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import standin.AccountServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

    @After
    public void tearDown() {
        AccountServer.refuseLogins(null);
    }

    @Test
    public void startLogsInTheGuestEverywhereKeepsItAndASecondStartLogsInTheSameUser() throws Exception {
        // a start is a new process: TYSDK's once-a-process upload of the user starts undone
        Field uploadUser = TYSDK.class.getDeclaredField("uploadUser");
        uploadUser.setAccessible(true);
        // The target is null because uploadUser is static.
        uploadUser.set(null, false);
        int from = Cocos2dxJavascriptJavaBridge.received.size();
        Start.launch();
        // jsArgument pulls out the string the engine got, which is itself the user object's JSON.
        JSONObject user = new JSONObject(jsArgument(Start.awaitJs(from, "CallJSEvent.onLoginSuccess(")));
        String userId = user.getString("userId");
        // The user id must be all digits, the name non-empty and the picture an http URL.
        assertTrue(userId.matches("\\d+") && !user.getString("userName").isEmpty() && user.getString("snsPic").startsWith("http"));
        assertEquals(userId, AdboxManager.getInstance().getUserId());
        assertEquals(userId, AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        // The same id must reach ADBox, AppsFlyer's user id and an af_report event on the GA
        // server.
        assertTrue(awaitGaAfReport(userId));
        assertEquals(userId, new JSONArray(AloneSdk.getAloneApi().getLoginDataSync(false)).getJSONObject(0).getString("id"));

        from = Cocos2dxJavascriptJavaBridge.received.size();
        // A new AppActivity on the same app data stands for a second start. It must log in the
        // same user and keep one record, not add another.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(userId, new JSONObject(jsArgument(Start.awaitJs(from, "CallJSEvent.onLoginSuccess("))).getString("userId"));
        assertEquals(1, new JSONArray(AloneSdk.getAloneApi().getLoginDataSync(false)).length());
    }

    @Test
    public void refusedLoginAndUnissuedTokenFailWithTheServersMessage() throws Exception {
        AccountServer.refuseLogins("device banned");
        int from = Cocos2dxJavascriptJavaBridge.received.size();
        Start.launch();
        // The refusal text set on the account server becomes the onLoginFailure argument.
        assertEquals("device banned", jsArgument(Start.awaitJs(from, "CallJSEvent.onLoginFailure(")));

        AccountServer.refuseLogins(null);
        final AtomicReference<Response<LoginInfo>> answer = new AtomicReference<>();
        // A token the server never issued answers code 1 with the message invalid token.
        AloneSdk.getAloneApi().loginByToken(new TokenInfo("never-issued", "tyGuest", true), new Callback<LoginInfo>() {
            @Override
            public void call(int code, Response<LoginInfo> response) {
                answer.set(response);
            }
        });
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            idle();
        }
        assertEquals(1, answer.get().code);
        assertEquals("invalid token", answer.get().msg);
    }

    @Test
    public void storedLoginDataIsUpsertedByIdAndSortedByTimeLatestFirst() throws Exception {
        int from = Cocos2dxJavascriptJavaBridge.received.size();
        Start.launch();
        String device = new JSONObject(jsArgument(Start.awaitJs(from, "CallJSEvent.onLoginSuccess("))).getString("userId");
        IdentityInfo other = new IdentityInfo();
        other.type = "tyGuest";
        other.snsType = "tyGuest";
        other.indentity = "another-device";
        final AtomicReference<Response<LoginInfo>> answer = new AtomicReference<>();
        // Logging in another identity adds a second stored record, newer than the device guest's.
        AloneSdk.getAloneApi().loginByIdentity(other, new Callback<LoginInfo>() {
            @Override
            public void call(int code, Response<LoginInfo> response) {
                answer.set(response);
            }
        });
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            idle();
        }
        from = Cocos2dxJavascriptJavaBridge.received.size();
        // TYSDK.Login() logs the device guest in again. Its record is updated in place, not
        // duplicated, and moves to the top with the latest time.
        Start.call("com.elnonor.utils.TYSDK.Login()", 0);
        Start.awaitJs(from, "CallJSEvent.onLoginSuccess(");

        JSONArray stored = new JSONArray(AloneSdk.getAloneApi().getLoginDataSync(false));
        assertEquals(2, stored.length());
        assertEquals(device, stored.getJSONObject(0).getString("id"));
        assertEquals(answer.get().data.userId, stored.getJSONObject(1).getString("id"));
        // Strictly greater: the records are ordered by time, newest first.
        assertTrue(stored.getJSONObject(0).getLong("time") > stored.getJSONObject(1).getLong("time"));
    }

    /**
     * Iterates the events under the list's lock and releases it between polls, so events can be
     * added while waiting. Returns true on the first af_report with this user_id, or false after
     * 500 steps.
     */
    private static boolean awaitGaAfReport(String userId) throws Exception {
        for (int i = 0; i < 500; i++) {
            synchronized (StandInServer.get().ga.events) {
                for (JSONObject event : StandInServer.get().ga.events) {
                    if ("af_report".equals(event.optString("event")) && userId.equals(event.optString("user_id"))) {
                        return true;
                    }
                }
            }
            idle();
        }
        return false;
    }

    /** The one string argument of a CallJSEvent call the engine received. */
    private static String jsArgument(String js) throws Exception {
        assertTrue(js != null);
        // The argument lies between the first ( and the last ). Wrapping it in brackets lets
        // JSONArray parse the JavaScript string literal with its escapes. For example,
        // CallJSEvent.onLoginFailure("device banned") gives device banned.
        return new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(0);
    }

    /**
     * One polling step: runs the main looper's pending work, then sleeps 20 ms to give other
     * threads time.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }
}
