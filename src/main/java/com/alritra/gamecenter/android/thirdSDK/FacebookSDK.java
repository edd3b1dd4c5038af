/*
 * Adapts the Facebook login library to the game's login pipeline. At application start it
 * registers itself under one type name with the login, account-switch, user-info, exit and
 * lifecycle registries. Login and account switching share one flow: it creates a CallbackManager,
 * opens the permission dialog on the current Activity, and waits for onActivityResult to forward
 * the result; success emits an IdentityInfo whose identity is the Facebook user id. getToken then
 * sends that identity to the account server, and getUserInfo turns a Graph request's JSON fields
 * into a string map.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.LoginError;
import com.alritra.alonesdk.internal.exception.NeedLoginError;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ExitSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.SwitchAccountSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamecenter.android.thirdSDK.manager.UserInfoSDKs;
import com.alritra.gamesdk.util.SDKLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Facebook 登录 (facebook): 身份标识为 Facebook 用户 id, token 由账号服务端按 snsId 发放; 切换账号时先登出再登录
 * Facebook; 用户信息取自 Graph API 的 me; 登出账号即 Facebook 登出, 退出游戏时结束游戏的 Activity
 */
public class FacebookSDK extends SDKImpl implements SDKSwitchAccount, SDKUserInfo, SDKExit, SDKLife {
    private static final String TYPE = "facebook";
    /**
     * Comma-separated field list sent as the Graph fields parameter in getUserInfo. Only keys
     * present in the response reach the returned map.
     */
    private static final String FIELDS = "id,name,first_name,last_name,email";

    // 登录对话框打开期间接收其结果, 结果到达后置空
    private CallbackManager loginCallbacks;

    @Override
    public void onApplicationCreate(Application application) {
        // The same instance serves every role under TYPE and also joins the lifecycle list, so all
        // roles share the one loginCallbacks field.
        LoginSDKs.get().regist(TYPE, this);
        SwitchAccountSDKs.get().regist(TYPE, this);
        UserInfoSDKs.get().regist(TYPE, this);
        ExitSDKs.get().regist(TYPE, this);
        LifeSDKs.get().regist(this);
    }

    @Override
    public Observable<IdentityInfo> getIdentity(String sdkName, HashMap<String, String> extra) {
        // Nothing runs until the returned Observable is subscribed, and each subscription opens a
        // new login dialog.
        return login(sdkName, extra);
    }

    @Override
    public Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo, HashMap<String, String> extra) {
        // The identity built in identity() supplies snsType and the Facebook user id that the
        // server exchanges for a token.
        return AloneLoginReqManager.get().getToken4Sns(identityInfo, extra);
    }

    @Override
    public Observable<IdentityInfo> switchAccount(String sdkName, HashMap<String, String> extra) {
        // Clears the current Facebook session at call time, before and regardless of subscription,
        // so the login that follows starts without a token.
        LoginManager.getInstance().logOut();
        return login(sdkName, extra);
    }

    @Override
    public Observable<HashMap<String, String>> getUserInfo(String sdkName) {
        return Observable.create(new Observable.OnSubscribe<HashMap<String, String>>() {
            @Override
            public void call(final Subscriber<? super HashMap<String, String>> subscriber) {
                AccessToken token = AccessToken.getCurrentAccessToken();
                // A missing or expired token ends the stream with NeedLoginError before any
                // network call.
                if (token == null || token.isExpired()) {
                    subscriber.onError(new NeedLoginError(TYPE));
                    return;
                }
                // The request runs asynchronously, so the subscriber is completed from this
                // callback, not from call().
                GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the request produced no user data, so the stream
                        // fails with LoginError instead of emitting an empty map.
                        if (object == null) {
                            subscriber.onError(new LoginError("facebook graph request failed"));
                            return;
                        }
                        HashMap<String, String> userInfo = new HashMap<>();
                        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            // optString turns numbers and nested objects into their text form, so
                            // every value in the map is a string.
                            userInfo.put(key, object.optString(key));
                        }
                        subscriber.onNext(userInfo);
                        subscriber.onCompleted();
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", FIELDS);
                request.setParameters(parameters);
                request.executeAsync();
            }
        });
    }

    @Override
    public void exitGame() {
        // Finishes only the Activity currently held by ThirdSDKManager; if none is held, exiting
        // does nothing.
        Activity activity = ThirdSDKManager.get().getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void logoutAccount() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        // Read into a local so that a callback which clears the field during dispatch cannot cause
        // a null dereference. Results that arrive when no login is pending are dropped.
        CallbackManager callbacks = loginCallbacks;
        if (callbacks != null) {
            callbacks.onActivityResult(activityResult.requestCode, activityResult.resultCode, activityResult.data);
        }
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * 打开 Facebook 登录对话框, 结果经 Activity 的 onActivityResult 到达
     */
    private Observable<IdentityInfo> login(final String sdkName, final HashMap<String, String> extra) {
        return Observable.create(new Observable.OnSubscribe<IdentityInfo>() {
            @Override
            public void call(final Subscriber<? super IdentityInfo> subscriber) {
                // A new CallbackManager is created per subscription. The field holds only the
                // latest one, so only the most recent login receives activity results.
                loginCallbacks = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(loginCallbacks, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Cleared before emitting, so onActivityResult forwards nothing further to
                        // a login that has already finished.
                        loginCallbacks = null;
                        SDKLog.i("facebook login success");
                        subscriber.onNext(identity(sdkName, loginResult.getAccessToken(), extra));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onCancel() {
                        loginCallbacks = null;
                        // A user cancel becomes a LoginError built from the cancel constant, while
                        // library errors carry the exception's message instead.
                        subscriber.onError(new LoginError(LoginError.LOGING_CANCEL));
                    }

                    @Override
                    public void onError(FacebookException error) {
                        loginCallbacks = null;
                        subscriber.onError(new LoginError(error.getMessage()));
                    }
                });
                // The outcome arrives later through onActivityResult, not from this call.
                LoginManager.getInstance().logInWithReadPermissions(ThirdSDKManager.get().getActivity(),
                        Arrays.asList("public_profile", "email"));
            }
        });
    }

    /**
     * Only the access token's user id becomes the identity; the token string is not passed on.
     * extras is the caller's own map, not a copy.
     */
    private static IdentityInfo identity(String sdkName, AccessToken token, HashMap<String, String> extra) {
        IdentityInfo info = new IdentityInfo();
        info.type = sdkName;
        info.snsType = TYPE;
        info.indentity = token.getUserId();
        info.extras = extra;
        return info;
    }
}
