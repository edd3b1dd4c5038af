/*
 * Checks AloneSdk calls routed through the "facebook" SDK (switchThirdAccount, getSnsUserInfo,
 * logoutAccount and exitGame) plus checkPermissions. The tests reuse AloneApiUserTest's helpers:
 * api for the SDK's API object, and answer, which makes a callback-taking call and returns the
 * Response it receives. setUp logs out of LoginManager before launching, so each test begins
 * without a Facebook access token.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.javascript.AloneApiUserTest.answer;
import static org.cocos2dx.javascript.AloneApiUserTest.api;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** AloneApi's calls through the third SDKs ("facebook"), the permission check and the exit, after the start's guest login. */
@RunWith(RobolectricTestRunner.class)
public class AloneApiThirdSdkTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        LoginManager.getInstance().logOut();
        activity = Start.launch();
    }

    @Test
    public void switchThirdAccountLogsInTheFacebookAccountsUser() throws Exception {
        // Switching answers code 15, with snsId set to "facebook:" plus the Facebook user id, and
        // the access token now belongs to that user.
        Response<LoginInfo> switched = answer(cb -> api().switchThirdAccount("facebook", new HashMap<String, String>(), cb));
        assertEquals(15, switched.code);
        assertEquals("facebook:100000000000001", switched.data.snsId);
        assertEquals("100000000000001", AccessToken.getCurrentAccessToken().getUserId());
    }

    @Test
    public void getSnsUserInfoAnswersTheFacebookProfileAfterItsLoginOnly() throws Exception {
        // Before a Facebook login the profile call answers 22; after switchThirdAccount (a null
        // map also works) it answers 21 with the name and email.
        assertEquals(22, answer((Callback<HashMap<String, String>> cb) -> api().getSnsUserInfo("facebook", cb)).code);
        answer((Callback<LoginInfo> cb) -> api().switchThirdAccount("facebook", null, cb));
        Response<HashMap<String, String>> info = answer(cb -> api().getSnsUserInfo("facebook", cb));
        assertEquals(21, info.code);
        assertEquals("Alex Tripeaks", info.data.get("name"));
        assertEquals("alex.tripeaks@example.com", info.data.get("email"));
    }

    @Test
    public void logoutAccountLogsOutOfFacebookAndExitGameFinishesTheGame() throws Exception {
        answer((Callback<LoginInfo> cb) -> api().switchThirdAccount("facebook", null, cb));
        api().logoutAccount("facebook");
        // logoutAccount clears the access token, and the profile call answers 22 again.
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(22, answer((Callback<HashMap<String, String>> cb) -> api().getSnsUserInfo("facebook", cb)).code);
        assertFalse(activity.isFinishing());
        // exitGame finishes the activity.
        api().exitGame("facebook");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkPermissionsAsksForAMissingPermission() throws Exception {
        String[] camera = {Manifest.permission.CAMERA};
        // Without the camera permission the check answers false and requests it; once it is
        // granted, the check answers true.
        assertFalse(api().checkPermissions(activity, camera, "The camera takes your avatar"));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(api().checkPermissions(activity, camera, "The camera takes your avatar"));
    }
}
