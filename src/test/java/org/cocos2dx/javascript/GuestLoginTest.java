package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.login.IdentityInfo;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
    public void guestLoginFromTheStartKeepsTheUserAndASecondStartLogsInTheSameUser() throws Exception {
        Start.launch();
        Response<LoginInfo> first = login(null);
        assertEquals(0, first.code);
        assertTrue(first.data.userId.matches("\\d+"));
        assertTrue(!first.data.userName.isEmpty() && first.data.snsPic.startsWith("http"));
        assertTrue(StandInServer.get().received("/open/v5/user/loginBySnsId").get(0).query.contains("snsId=tyGuest%3A"));
        JSONArray stored = new JSONArray(AloneSdk.getAloneApi().getLoginDataSync(false));
        assertEquals(first.data.userId, stored.getJSONObject(0).getString("id"));

        Robolectric.buildActivity(AppActivity.class).setup();
        Response<LoginInfo> second = login(null);
        assertEquals(first.data.userId, second.data.userId);
        assertEquals(1, new JSONArray(AloneSdk.getAloneApi().getLoginDataSync(false)).length());
    }

    @Test
    public void refusedLoginAndUnissuedTokenFailWithTheServersMessage() throws Exception {
        Start.launch();
        AccountServer.refuseLogins("device banned");
        Response<LoginInfo> refused = login(null);
        assertEquals(1, refused.code);
        assertEquals("device banned", refused.msg);

        AccountServer.refuseLogins(null);
        final AtomicReference<Response<LoginInfo>> answer = new AtomicReference<>();
        AloneSdk.getAloneApi().loginByToken(new TokenInfo("never-issued", "tyGuest", true), new Callback<LoginInfo>() {
            @Override
            public void call(int code, Response<LoginInfo> response) {
                answer.set(response);
            }
        });
        assertEquals("invalid token", await(answer).msg);
    }

    @Test
    public void storedLoginDataIsUpsertedByIdAndSortedByTimeLatestFirst() throws Exception {
        Start.launch();
        String device = login(null).data.userId;
        IdentityInfo other = new IdentityInfo();
        other.type = "tyGuest";
        other.snsType = "tyGuest";
        other.indentity = "another-device";
        String another = login(other).data.userId;
        login(null);

        JSONArray stored = new JSONArray(AloneSdk.getAloneApi().getLoginDataSync(false));
        assertEquals(2, stored.length());
        assertEquals(device, stored.getJSONObject(0).getString("id"));
        assertEquals(another, stored.getJSONObject(1).getString("id"));
        assertTrue(stored.getJSONObject(0).getLong("time") > stored.getJSONObject(1).getLong("time"));
    }

    /** Logs in as TYSDK.Login does: the guest identity of the device (or the given one), then loginByIdentity. */
    private static Response<LoginInfo> login(IdentityInfo identity) throws InterruptedException {
        final AtomicReference<Response<LoginInfo>> answer = new AtomicReference<>();
        final Callback<LoginInfo> loggedIn = new Callback<LoginInfo>() {
            @Override
            public void call(int code, Response<LoginInfo> response) {
                answer.set(response);
            }
        };
        if (identity != null) {
            AloneSdk.getAloneApi().loginByIdentity(identity, loggedIn);
        } else {
            AloneSdk.getAloneApi().getIdentity("tyGuest", null, new Callback<IdentityInfo>() {
                @Override
                public void call(int code, Response<IdentityInfo> response) {
                    AloneSdk.getAloneApi().loginByIdentity(response.data, loggedIn);
                }
            });
        }
        return await(answer);
    }

    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return answer.get();
    }
}
