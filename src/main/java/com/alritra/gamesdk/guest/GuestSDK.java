/*
 * Implements guest login: the identity is this device's id, and the token comes from the account
 * server's SNS token request. It joins the login registry under "tyGuest" when the application is
 * created, so lookups by that name reach it.
 */
package com.alritra.gamesdk.guest;

import android.app.Application;
import android.text.TextUtils;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.AloneRuntimeError;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.SDKImpl;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 游客登录 (tyGuest): 身份标识为本设备的 deviceId, token 由账号服务端按 snsId 发放
 */
public class GuestSDK extends SDKImpl implements SDKLogin {
    private static final String TYPE = "tyGuest";

    @Override
    public void onApplicationCreate(Application application) {
        LoginSDKs.get().regist(TYPE, this);
    }

    @Override
    public Observable<IdentityInfo> getIdentity(final String sdkName, final HashMap<String, String> extra) {
        // Does nothing until subscribed, and each subscriber reads the device id afresh.
        return Observable.create(new Observable.OnSubscribe<IdentityInfo>() {
            @Override
            public void call(Subscriber<? super IdentityInfo> subscriber) {
                String deviceId = Configs.device().getMDeviceId();
                // A null or empty device id ends the stream with an error and emits no identity.
                if (TextUtils.isEmpty(deviceId)) {
                    subscriber.onError(new AloneRuntimeError(Configs.str(R.string.get_identity_failed)));
                    return;
                }
                IdentityInfo info = new IdentityInfo();
                // type echoes the caller's name while snsType is always "tyGuest"; extras holds
                // the caller's map itself, not a copy.
                info.type = sdkName;
                info.snsType = TYPE;
                info.indentity = deviceId;
                info.extras = extra;
                subscriber.onNext(info);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo, HashMap<String, String> extra) {
        // Hands the identity and extras straight to the login request manager.
        return AloneLoginReqManager.get().getToken4Sns(identityInfo, extra);
    }
}
