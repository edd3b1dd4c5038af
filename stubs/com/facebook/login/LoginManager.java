// Stand-in for the Facebook SDK's LoginManager (Facebook sign-in is not served here). The login dialog answers as
// if the user accepted, with a token made for the permissions asked, back through the activity's onActivityResult
// to the callback registered on the CallbackManager: the token and the stand-in account's profile
// (stubs/data/facebook-account.json) become the current AccessToken and Profile. Every login behaviour logs in so.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class LoginManager {
    private static final int REQUEST_CODE = 0xface;
    private static final String ACCOUNT = "stubs/data/facebook-account.json";
    private static final long TOKEN_LIFE_MS = 60L * 24 * 3600 * 1000;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, data -> {
            JSONObject user;
            try {
                user = new JSONObject(new String(Files.readAllBytes(Paths.get(ACCOUNT)), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                callback.onError(new FacebookException(e.toString()));
                return;
            }
            AccessToken token = new AccessToken(data.getStringExtra("token"), user.optString("id"),
                    data.getStringArrayListExtra("permissions"), new Date(System.currentTimeMillis() + TOKEN_LIFE_MS));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(user));
            System.out.println("LoginManager: logged in " + token);
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        CallbackManager.answer(activity, REQUEST_CODE, new Intent()
                .putExtra("token", UUID.randomUUID().toString().replace("-", ""))
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
