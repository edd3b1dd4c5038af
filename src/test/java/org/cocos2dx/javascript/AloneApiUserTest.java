package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alritra.alonesdk.AloneApi;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.login.AloneLoginStatus;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamesdk.util.LanguageUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import standin.AccountServer;
import standin.StandInServer;

/** AloneApi's user, login data and language calls, after the start's guest login. */
@RunWith(RobolectricTestRunner.class)
public class AloneApiUserTest {
    /**
     * The launched activity, passed to the locale calls that need a Context.
     */
    private AppActivity activity;
    /**
     * The uid every later user id, bind, switch and stored record is compared against.
     */
    private String guest;

    @Before
    public void setUp() throws Exception {
        activity = Start.launch();
        guest = AloneLoginStatus.get().getUid();
    }

    @After
    public void tearDown() {
        AccountServer.refuseLogins(null);
    }

    /** Makes the call with a Callback, runs the main looper until it answers, returns the answer. */
    static <T> Response<T> answer(Consumer<Callback<T>> call) throws InterruptedException {
        // An AtomicReference, so a Response set by the callback is seen by the polling loop below.
        final AtomicReference<Response<T>> answer = new AtomicReference<>();
        // Only the Response is kept; the callback's separate code argument is dropped.
        call.accept((code, response) -> answer.set(response));
        // Polls at most 500 times with 20 ms sleeps, about ten seconds plus looper work, and stops
        // as soon as an answer arrives.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A call that never answers fails the test here instead of returning null.
        assertNotNull(answer.get());
        return answer.get();
    }

    static AloneApi api() {
        return AloneSdk.getAloneApi();
    }

    /**
     * Puts the same value in type and snsType and the id in indentity.
     */
    static IdentityInfo identity(String snsType, String id) {
        IdentityInfo info = new IdentityInfo();
        info.type = snsType;
        info.snsType = snsType;
        info.indentity = id;
        return info;
    }

    @Test
    public void bindSnsBindsTheSnsIdToTheUserOnceAndCheckIdentityFindsIt() throws Exception {
        // nanoTime makes the sns id new on each run, so the first checkIdentity finds nothing.
        IdentityInfo sns = identity("facebook", "bind-" + System.nanoTime());
        // The explicit Callback<Boolean> type fixes T. Without it, the result goes to
        // assertEquals, which gives no target type, and T would be inferred as Object.
        assertEquals(Boolean.FALSE, answer((Callback<Boolean> cb) -> api().checkIdentity(sns, cb)).data);
        Response<LoginInfo> bound = answer(cb -> api().bindSns(guest, sns, cb));
        // A first bind answers 17 with the guest's LoginInfo.
        assertEquals(17, bound.code);
        assertEquals(guest, bound.data.userId);
        Response<Boolean> exists = answer(cb -> api().checkIdentity(sns, cb));
        assertEquals(5, exists.code);
        assertEquals(Boolean.TRUE, exists.data);
        // Binding the same id to the same user again answers 35, not 17.
        assertEquals(35, answer((Callback<LoginInfo> cb) -> api().bindSns(guest, sns, cb)).code);
    }

    @Test
    public void refreshUserInfoKeepsTheServersUserList() throws Exception {
        Response<UserListInfo> refreshed = answer(cb -> api().refreshUserInfo(cb));
        assertEquals(0, refreshed.code);
        assertEquals(guest, refreshed.data.userList.get(0).id);
        // getLoginDataSync(false) agrees with the refreshed list: the stored first record is still
        // the guest.
        assertEquals(guest, new JSONArray(api().getLoginDataSync(false)).getJSONObject(0).getString("id"));
    }

    @Test
    public void setUserInfoSetsTheNameAndSendsItsLanguage() throws Exception {
        HashMap<String, String> info = new HashMap<>();
        info.put("name", "Alex");
        Response<LoginInfo> set = answer(cb -> api().setUserInfo("fr", info, cb));
        assertEquals(34, set.code);
        assertEquals("Alex", set.data.userName);
        // The language travels as a query parameter of the recorded setUserInfo request. get(0)
        // takes the first such request the server received.
        assertTrue(StandInServer.get().received("/open/v3/user/setUserInfo").get(0).query.contains("lang=fr"));
    }

    @Test
    public void setAvatarAndUploadAvatarChangeTheUsersPicture() throws Exception {
        String url = "http://images.example/avatar/head_male_1.png";
        Response<LoginInfo> set = answer(cb -> api().setAvatar(url, cb));
        assertEquals(30, set.code);
        assertEquals(url, set.data.avatar);
        // The server names the uploaded picture from the guest uid and a suffix after a dash, so
        // only the prefix is checked.
        Response<LoginInfo> uploaded = answer(cb -> api().uploadAvatar("stubs/data/avatar.jpg", cb));
        assertEquals(30, uploaded.code);
        assertTrue(uploaded.data.avatar.startsWith("http://images.example/avatar/upload/" + guest + "-"));
    }

    @Test
    public void loginByTokenLogsTheTokensUserIn() throws Exception {
        // The token kept from the launch's login logs the same user in again with code 0.
        Response<LoginInfo> login = answer(cb -> api().loginByToken(AloneLoginStatus.get().getTokenInfo(), cb));
        assertEquals(0, login.code);
        assertEquals(guest, login.data.userId);
    }

    @Test
    public void switchAccountLogsAStoredUserInAgain() throws Exception {
        // Logging in another identity makes it the current user, so the switch below really
        // changes users.
        String other = answer((Callback<LoginInfo> cb) -> api().loginByIdentity(identity("tyGuest", "another-device"), cb)).data.userId;
        assertFalse(other.equals(guest));
        Response<LoginInfo> switched = answer(cb -> api().switchAccount(guest, cb));
        assertEquals(15, switched.code);
        assertEquals(guest, switched.data.userId);
        // The switch also moves AloneLoginStatus's uid back, not only the answer's userId.
        assertEquals(guest, AloneLoginStatus.get().getUid());
        // A uid with no stored record answers 16.
        assertEquals(16, answer((Callback<LoginInfo> cb) -> api().switchAccount("99999", cb)).code);
    }

    @Test
    public void getLoginDataAnswersTheRecordsAndRemoveLoginDataRemovesTheUsersOne() throws Exception {
        String other = answer((Callback<LoginInfo> cb) -> api().loginByIdentity(identity("tyGuest", "another-device"), cb)).data.userId;
        Response<String> data = answer(cb -> api().getLoginData(false, cb));
        assertEquals(11, data.code);
        // Records come newest login first: the second user, logged in last, is at index 0 and the
        // guest at 1.
        assertEquals(other, new JSONArray(data.data).getJSONObject(0).getString("id"));
        assertEquals(guest, new JSONArray(data.data).getJSONObject(1).getString("id"));
        // Removing a stored user answers 13. Removing it again, once gone, answers 14.
        assertEquals(13, answer((Callback<Void> cb) -> api().removeLoginData(guest, cb)).code);
        JSONArray kept = new JSONArray(api().getLoginDataSync(false));
        assertEquals(1, kept.length());
        assertEquals(other, kept.getJSONObject(0).getString("id"));
        assertEquals(14, answer((Callback<Void> cb) -> api().removeLoginData(guest, cb)).code);
    }

    @Test
    public void getLocaleLanguageAsksTheServerForTheLocaleSetByLocaleLanguage() throws Exception {
        Response<String> language = answer(cb -> api().getLocaleLanguage(activity, cb));
        assertEquals(0, language.code);
        // Before any set, the server answers en.
        assertEquals("en", language.data);
        Response<String> set = answer(cb -> api().setLocaleLanguage(activity, "fr", cb));
        assertEquals(0, set.code);
        assertEquals("fr", set.data);
        assertEquals("fr", answer((Callback<String> cb) -> api().getLocaleLanguage(activity, cb)).data);
        // The set language is also what LanguageUtil reads locally, not only what the server
        // answers.
        assertEquals("fr", LanguageUtil.getLocaleLanguage(activity));
    }

    @Test
    public void refusalsAndErrorsGiveTheCallsFailureCodes() throws Exception {
        Response<Boolean> invalid = answer(cb -> api().checkIdentity(identity("facebook", ""), cb));
        assertEquals(6, invalid.code);
        // The message ends in the type, a colon and the empty id.
        assertEquals("invalid snsId: facebook:", invalid.msg);
        // Binding for a uid other than the logged-in user answers 18.
        assertEquals(18, answer((Callback<LoginInfo> cb) -> api().bindSns("not-the-user", identity("facebook", "x"), cb)).code);
        AccountServer.refuseLogins("device banned");
        // With logins refused, switching even to the stored guest fails with 16, the same code as
        // for an unknown uid.
        assertEquals(16, answer((Callback<LoginInfo> cb) -> api().switchAccount(guest, cb)).code);
    }
}
