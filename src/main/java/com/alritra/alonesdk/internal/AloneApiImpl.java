/*
 * Adapts the SDK's login, account, language and payment operations to callbacks. Each method asks
 * a manager (AloneLoginManager, AloneLoginReqManager, AloneLoginDataManager, AlonePayManager or
 * the third-party invoker) for an rx Observable, subscribes to it, and turns what arrives into a
 * Response passed to the caller's Callback. An error raised by the stream becomes
 * Response.fromThrowable with a failure code. An emitted server Result is checked with isOk and
 * getData and mapped to a success or failure RspCode, and in most methods both outcomes are still
 * reported under OPERATION_OK. All reporting happens in onNext or onError, so a stream that
 * completes without emitting never reaches the callback, and a few methods only delegate and
 * report nothing.
 */
package com.alritra.alonesdk.internal;

import android.content.Context;

import com.google.gson.Gson;
import com.alritra.alonesdk.AloneApi;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.RspCode;
import com.alritra.alonesdk.TYResultSubscriber;
import com.alritra.alonesdk.TYSubscriber;
import com.alritra.alonesdk.internal.data.info.CheckInfo;
import com.alritra.alonesdk.internal.data.info.ConsumeInfo;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.BindSnsError;
import com.alritra.alonesdk.internal.exception.ErrorUtil;
import com.alritra.alonesdk.internal.exception.PayCancel;
import com.alritra.alonesdk.internal.exception.PayFailed;
import com.alritra.alonesdk.internal.login.AloneLoginDataManager;
import com.alritra.alonesdk.internal.login.AloneLoginManager;
import com.alritra.alonesdk.internal.login.AloneLoginReqManager;
import com.alritra.alonesdk.internal.pay.AlonePayManager;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.LanguageUtil;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.util.HashMap;

import rx.Subscriber;

/**
 * Implements AloneApi through the single instance held by CREATOR; it keeps no fields, so each
 * call's state lives only in its own anonymous subscriber.
 */
public class AloneApiImpl implements AloneApi {
    /**
     * Hands out the one shared AloneApiImpl; see CREATOR for when it is built.
     */
    public static AloneApiImpl get() {
        return CREATOR.INS;
    }

    @Override
    public void getIdentity(String thirdPlatform, HashMap<String, String> config, final Callback<IdentityInfo> callback) {
        // Stream errors map to GET_IDENTITY_FAILED under OPERATION_FAILED. A null identity also
        // gets GET_IDENTITY_FAILED but is reported under OPERATION_OK, so callers must read the
        // RspCode and not only the status.
        AloneLoginManager.get().getIdentity(thirdPlatform, config)
                .subscribe(new TYSubscriber<IdentityInfo>() {
                    @Override
                    public void onStart1() {

                    }

                    @Override
                    public void onError1(Throwable e) {
                        Response<IdentityInfo> response = Response.fromThrowable(RspCode.GET_IDENTITY_FAILED, e);
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext1(IdentityInfo identityInfo) {
                        if (identityInfo != null) {
                            Response<IdentityInfo> response = Response.fromData(RspCode.GET_IDENTITY_OK, identityInfo);
                            callback.call(Callback.OPERATION_OK, response);
                        } else {
                            // The message is a fixed Chinese text, because there is no server
                            // Result here to take an info string from.
                            Response<IdentityInfo> response = Response.fromData(RspCode.GET_IDENTITY_FAILED, "获取登录身份标识失败", null);
                            callback.call(Callback.OPERATION_OK, response);
                        }

                    }
                });
    }

    @Override
    public void checkIdentity(IdentityInfo identityInfo, final Callback<Boolean> callback) {
        // Asks the server through AloneLoginReqManager whether the identity exists, and reports
        // the answer as a Boolean built from CheckInfo.exist.
        AloneLoginReqManager.get().checkIdentity(identityInfo)
                .subscribe(new Subscriber<Result<CheckInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response<Boolean> response = Response.fromThrowable(RspCode.CHECK_IDENTITY_FAILED, e);
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<CheckInfo> checkInfoResult) {
                        // Success needs both non-null data and isOk; if either check fails, the
                        // else branch runs.
                        if (checkInfoResult.getData() != null && checkInfoResult.isOk()) {
                            // Only exist == 1 gives true. For example, exist 0, or any other value
                            // such as 2, gives false while the code stays CHECK_IDENTITY_OK.
                            Response<Boolean> response = Response.fromData(RspCode.CHECK_IDENTITY_OK, checkInfoResult.getInfo(),
                                    checkInfoResult.getData().exist == 1);
                            callback.call(Callback.OPERATION_OK, response);
                        } else {
                            // A refused or empty result carries the server's info text as message
                            // and null data. A null Boolean therefore means the check itself did
                            // not succeed, not that the identity is absent.
                            Response<Boolean> response = Response.fromData(RspCode.CHECK_IDENTITY_FAILED, checkInfoResult.getInfo(), null);
                            callback.call(Callback.OPERATION_OK, response);
                        }
                    }
                });
    }

    @Override
    public void loginByIdentity(IdentityInfo identityInfo, final Callback<LoginInfo> callback) {
        // Logs in with a resolved identity. This subscriber overrides TYResultSubscriber's
        // onStart1, onError1 and onNext1 hooks rather than the plain rx methods.
        AloneLoginManager.get().loginByIdentity(identityInfo)
                .subscribe(new TYResultSubscriber<LoginInfo>() {

                    @Override
                    public void onError1(Throwable e) {
                        Response<LoginInfo> response = Response.fromThrowable(RspCode.FAILED, e);
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext1(Result<LoginInfo> loginInfoResult) {
                        // Either a null payload or a not-ok flag yields RspCode.FAILED with the
                        // server info as message, still under OPERATION_OK.
                        if (loginInfoResult.getData() != null && loginInfoResult.isOk()) {
                            Response<LoginInfo> response = Response.fromData(RspCode.SUCCESS, loginInfoResult.getData());
                            callback.call(Callback.OPERATION_OK, response);
                        } else {
                            Response<LoginInfo> response = Response.fromData(RspCode.FAILED, loginInfoResult.getInfo(), null);
                            callback.call(Callback.OPERATION_OK, response);
                        }
                    }

                    @Override
                    public void onStart1() {

                    }
                });
    }

    @Override
    public void refreshUserInfo(final Callback<UserListInfo> callback) {
        // Uses the same mapping as loginByIdentity, applied to a refreshed UserListInfo, with the
        // generic SUCCESS and FAILED codes.
        AloneLoginManager.get().refreshUserInfo()
                .subscribe(new Subscriber<Result<UserListInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response<UserListInfo> response = Response.fromThrowable(RspCode.FAILED, e);
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<UserListInfo> loginInfoResult) {
                        if (loginInfoResult.getData() != null && loginInfoResult.isOk()) {
                            Response<UserListInfo> response = Response.fromData(RspCode.SUCCESS, loginInfoResult.getData());
                            callback.call(Callback.OPERATION_OK, response);
                        } else {
                            Response<UserListInfo> response = Response.fromData(RspCode.FAILED, loginInfoResult.getInfo(), null);
                            callback.call(Callback.OPERATION_OK, response);
                        }
                    }
                });
    }

    @Override
    public void bindSns(String userId, IdentityInfo identityInfo, final Callback<LoginInfo> callback) {
        // Binds a third-party identity to userId. Stream errors are split into already-bound and
        // generic bind failure, while emitted results map to BIND_SNS_OK or BIND_SNS_FAILED.
        AloneLoginManager.get().bindSns(userId, identityInfo)
                .subscribe(new Subscriber<Result<LoginInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response<LoginInfo> response = null;
                        // A throwable that is not a BindSnsError is wrapped in one built from
                        // nulls, so the code below reads getResult the same way for both; the
                        // response still carries the original e.
                        BindSnsError error = e instanceof BindSnsError ? (BindSnsError) e : new BindSnsError(null, null, null);
                        if (error != null) {
                            // result code 2 gets its own error code
                            if (error.getResult() != null && error.getResult().getCode() == 2) {
                                // Example: a BindSnsError whose Result has code 2 yields
                                // BIND_ALREADY_BIND, while code 1 or a null Result yields
                                // BIND_SNS_FAILED; in both cases the status is OPERATION_FAILED.
                                response = Response.fromThrowable(RspCode.BIND_ALREADY_BIND, e);
                            } else {
                                response = Response.fromThrowable(RspCode.BIND_SNS_FAILED, e);
                            }
                        }
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<LoginInfo> loginInfoResult) {
                        if (loginInfoResult.getData() != null && loginInfoResult.isOk()) {
                            Response<LoginInfo> response = Response.fromData(RspCode.BIND_SNS_OK, loginInfoResult.getData());
                            callback.call(Callback.OPERATION_OK, response);
                        } else {
                            Response<LoginInfo> response = Response.fromData(RspCode.BIND_SNS_FAILED, loginInfoResult.getInfo(), null);
                            callback.call(Callback.OPERATION_OK, response);
                        }
                    }
                });
    }

    @Override
    public void getSnsUserInfo(String thirdPlatform, final Callback<HashMap<String, String>> callback) {
        // Asks the third-party SDK invoker for the user info of thirdPlatform, without going
        // through any of the login managers. The map it emits is handed to the Response as is.
        ThirdSDKManager.get().getInvoker().getUserInfo(thirdPlatform)
                .subscribe(new Subscriber<HashMap<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response<HashMap<String, String>> response = Response.fromThrowable(RspCode.GET_SNS_USERINFO_FAILED, e);
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(HashMap<String, String> userInfo) {
                        // When the emitted map is null nothing is reported, so the callback runs
                        // only when a map or an error arrives.
                        if (userInfo != null) {
                            Response<HashMap<String, String>> response = Response.fromData(RspCode.GET_SNS_USERINFO_OK, userInfo);
                            callback.call(Callback.OPERATION_OK, response);
                        }
                    }
                });
    }

    @Override
    public void getLoginData(boolean checkExist, final Callback<String> callback) {
        // checkExist is forwarded to AloneLoginDataManager. Whatever string it emits, including
        // null, is reported as GET_DATA_OK with no further check.
        AloneLoginDataManager.get().getLoginData(checkExist)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response<String> response = Response.fromThrowable(RspCode.GET_DATA_FAILED, e);
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(String s) {
                        Response<String> response = Response.fromData(RspCode.GET_DATA_OK, s);
                        callback.call(Callback.OPERATION_OK, response);
                    }
                });
    }

    @Override
    public String getLoginDataSync(boolean checkExist) {
        // Blocking counterpart of getLoginData: it returns the manager's string directly, with no
        // Response wrapping and no error mapping, so an exception thrown inside reaches the
        // caller.
        return AloneLoginDataManager.get().getLoginDataSync(checkExist);
    }

    @Override
    public void removeLoginData(String userId, final Callback<Void> callback) {
        // Deletes the stored login data for userId. Only isOk decides the code here, since the
        // Result carries no data to check.
        AloneLoginDataManager.get().removeLoginData(userId)
                .subscribe(new Subscriber<Result<Void>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Response<Void> response = Response.fromThrowable(RspCode.REMOVE_DATA_FAILED, e);
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<Void> r) {
                        Response<Void> response;
                        if (r.isOk()) {
                            // null is cast to Void so that the data argument has the type of
                            // Response<Void>.
                            response =
                                    Response.fromData(RspCode.REMOVE_DATA_OK, (Void) null);
                            callback.call(Callback.OPERATION_OK, response);
                        } else {
                            // A refused removal passes the server's info text as the message, with
                            // REMOVE_DATA_FAILED under OPERATION_OK.
                            response =
                                    Response.fromData(RspCode.REMOVE_DATA_FAILED, r.getInfo(), (Void) null);
                            callback.call(Callback.OPERATION_OK, response);
                        }
                    }
                });
    }

    @Override
    public void switchThirdAccount(String thirdPlatform, HashMap<String, String> config, final Callback<LoginInfo> callback) {
        // Switches to another account of thirdPlatform using config. Every emitted Result is
        // reported as SWITCH_OK with its data as is, without an isOk check, so the LoginInfo may
        // be null.
        AloneLoginManager.get().switchThirdAccount(thirdPlatform, config)
                .subscribe(new Subscriber<Result<LoginInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response<LoginInfo> response = Response.fromThrowable(RspCode.SWITCH_FAILED, e);
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<LoginInfo> loginInfoResult) {
                        Response<LoginInfo> response =
                                Response.fromData(RspCode.SWITCH_OK, loginInfoResult.getData());
                        callback.call(Callback.OPERATION_OK, response);
                    }
                });
    }

    @Override
    public void switchAccount(String otherUserId, final Callback<LoginInfo> callback) {
        // Reports in the same way as switchThirdAccount, but the target account is chosen by
        // otherUserId.
        AloneLoginManager.get().switchAccount(otherUserId)
                .subscribe(new Subscriber<Result<LoginInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response<LoginInfo> response = Response.fromThrowable(RspCode.SWITCH_FAILED, e);
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<LoginInfo> loginInfoResult) {
                        Response<LoginInfo> response =
                                Response.fromData(RspCode.SWITCH_OK, loginInfoResult.getData());
                        callback.call(Callback.OPERATION_OK, response);
                    }
                });
    }

    @Override
    public void setAvatar(String uri, final Callback<LoginInfo> callback) {
        // setAvatar and uploadAvatar differ only in the flag handed to updateAvatar: false here,
        // true there. Both use the SET_AVATAR codes.
        AloneLoginManager.get().updateAvatar(uri, false)
                .subscribe(new Subscriber<Result<LoginInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response<LoginInfo> response = Response.fromThrowable(RspCode.SET_AVATAR_FAILED, e);
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<LoginInfo> loginInfoResult) {
                        // Checks isOk before getData, the reverse order of the login methods, with
                        // the same outcome: both must hold for SET_AVATAR_OK.
                        if (loginInfoResult.isOk() && loginInfoResult.getData() != null) {
                            Response<LoginInfo> response1 =
                                    Response.fromData(RspCode.SET_AVATAR_OK, loginInfoResult.getData());
                            callback.call(Callback.OPERATION_OK, response1);
                        } else {
                            Response<LoginInfo> response2 =
                                    Response.fromData(RspCode.SET_AVATAR_FAILED, loginInfoResult.getInfo(), null);
                            callback.call(Callback.OPERATION_OK, response2);
                        }

                    }
                });
    }

    @Override
    public void uploadAvatar(String uri, final Callback<LoginInfo> callback) {
        // Passes true to updateAvatar; the subscriber below maps results exactly as in setAvatar.
        AloneLoginManager.get().updateAvatar(uri, true)
                .subscribe(new Subscriber<Result<LoginInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response<LoginInfo> response = Response.fromThrowable(RspCode.SET_AVATAR_FAILED, e);
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<LoginInfo> loginInfoResult) {
                        if (loginInfoResult.isOk() && loginInfoResult.getData() != null) {
                            Response<LoginInfo> response1 =
                                    Response.fromData(RspCode.SET_AVATAR_OK, loginInfoResult.getData());
                            callback.call(Callback.OPERATION_OK, response1);
                        } else {
                            Response<LoginInfo> response2 =
                                    Response.fromData(RspCode.SET_AVATAR_FAILED, loginInfoResult.getInfo(), null);
                            callback.call(Callback.OPERATION_OK, response2);
                        }
                    }
                });
    }

    @Override
    public void setUserInfo(String lang, HashMap<String, String> data, final Callback<LoginInfo> callback) {
        // lang is forwarded along with the field map. The raw Result is written to SDKLog before
        // mapping, so every update, accepted or refused, leaves a trace in the log.
        AloneLoginManager.get().setUserInfo(lang, data)
                .subscribe(new Subscriber<Result<LoginInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response<LoginInfo> response = Response.fromThrowable(RspCode.SET_USER_INFO_FAILED, e);
                        callback.call(Callback.OPERATION_FAILED, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<LoginInfo> loginInfoResult) {
                        SDKLog.i(loginInfoResult.toString());
                        if (loginInfoResult.isOk() && loginInfoResult.getData() != null) {
                            Response<LoginInfo> response1 =
                                    Response.fromData(RspCode.SET_USER_INFO_OK, loginInfoResult.getData());
                            callback.call(Callback.OPERATION_OK, response1);
                        } else {
                            Response<LoginInfo> response2 =
                                    Response.fromData(RspCode.SET_USER_INFO_FAILED, loginInfoResult.getInfo(), null);
                            callback.call(Callback.OPERATION_OK, response2);
                        }
                    }
                });
    }

    @Override
    public void pay(final PayReq req, final Callback<String> callback) {

        // Reports "100" to the BI logger before the pay stream is even subscribed, so the report
        // is made whatever the payment outcome.
        AloneSdk.getBiLogger().reportJson("100");
        AlonePayManager.get().pay(req).subscribe(new Subscriber<PayResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response<String> responseUser = null;
                SDKLog.i("------e:------" + e.getClass().getName() + "==" + e.getMessage() + "11" + e.toString());
                // Payment errors are told apart by whether the fully qualified name of PayFailed
                // or PayCancel appears in the message text, not by the exception's type. For
                // example, a message containing PayCancel's class name gives code 25 with status
                // 2.
                if (e.getMessage() != null && e.getMessage().contains(PayFailed.class.getName())) {

                    // The whole error message, class name included, becomes the response message;
                    // this branch uses code 24 with status 1.
                    responseUser = Response.fromData(24, e.getMessage(), null);
                    callback.call(1, responseUser);
                }
                if (e.getMessage() != null && e.getMessage().contains(PayCancel.class.getName())) {

                    responseUser = Response.fromData(25, e.getMessage(), null);
                    callback.call(2, responseUser);

                }
                // Any other error, including one with a null message, falls back to code 24 built
                // from the throwable, with status 1.
                if (responseUser == null) {
                    responseUser = Response.fromThrowable(24, e);
                    callback.call(1, responseUser);
                }
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(PayResult r) {
                Response<String> response;
                // A non-null PayResult is serialized to JSON with Gson and sent with code 23 and
                // the localized pay_success text. A null result is sent with code 24 and the
                // pay_cancel text. Both cases use status 0.
                if (r != null) {
                    response = Response.fromData(23,
                            AloneSdk.getConfigs().getLangContent().get("pay_success"), new Gson().toJson(r));
                    callback.call(0, response);
                } else {
                    response = Response.fromData(24,
                            AloneSdk.getConfigs().getLangContent().get("pay_cancel"), null);
                    callback.call(0, response);

                }
            }
        });
    }

    @Override
    public void consume(final PayReq req, final Callback<String> callback) {
        // Consumes the purchase described by req. Stream errors give code 24 built from the
        // throwable, with status 1.
        AlonePayManager.get().consume(req).subscribe(
                new Subscriber<Result<ConsumeInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Response<String> response = Response.fromThrowable(24, e);
                        callback.call(1, response);
                        ErrorUtil.printStacktrace(e);
                    }

                    @Override
                    public void onNext(Result<ConsumeInfo> baseInfoResult) {
                        Response<String> response;
                        // A null or not-ok result gives code 27 with the localized exchange_failed
                        // text and null data. An ok one gives code 26 with its ConsumeInfo
                        // serialized by Gson. Both report status 0.
                        if (baseInfoResult != null && baseInfoResult.isOk()) {
                            response = Response.fromData(26,
                                    AloneSdk.getConfigs().getLangContent().get("exchange_success"), new Gson().toJson(baseInfoResult.getData()));
                            callback.call(0, response);
                        } else {
                            response = Response.fromData(27,
                                    AloneSdk.getConfigs().getLangContent().get("exchange_failed"), null);
                            callback.call(0, response);
                        }
                    }
                }
        );
    }

    @Override
    public void exitGame(String sdkName) {
        // Delegates to the login manager and returns nothing; no outcome is reported to the
        // caller.
        AloneLoginManager.get().exitGame(sdkName);
    }

    @Override
    public void logoutAccount(String sdkName) {
        // Like exitGame, this only delegates by sdkName and has no callback.
        AloneLoginManager.get().logoutAccount(sdkName);
    }

    @Override
    public void loginByToken(TokenInfo tokenInfo, final Callback<LoginInfo> callback) {
        // Logs in with a stored token through loginByTokenAndSync. Unlike loginByIdentity, a
        // failed result here is reported under OPERATION_FAILED.
        AloneLoginManager.get().loginByTokenAndSync(tokenInfo)
                .subscribe(
                        new TYResultSubscriber<LoginInfo>() {
                            @Override
                            public void onStart1() {

                            }

                            @Override
                            public void onError1(Throwable e) {
                                Response<LoginInfo> response =
                                        Response.fromThrowable(RspCode.FAILED, e);
                                callback.call(Callback.OPERATION_FAILED, response);
                                ErrorUtil.printStacktrace(e);
                            }

                            @Override
                            public void onNext1(Result<LoginInfo> loginInfoResult) {
                                // A null Result counts as failure, while an ok Result is sent with
                                // its data even if that data is null.
                                if (loginInfoResult != null && loginInfoResult.isOk()) {
                                    Response<LoginInfo> response =
                                            Response.fromData(RspCode.SUCCESS, loginInfoResult.getData());
                                    callback.call(Callback.OPERATION_OK, response);
                                } else {
                                    // The failure response carries a new, empty LoginInfo instead
                                    // of null, with a fixed Chinese message, so data is non-null
                                    // on this branch.
                                    Response<LoginInfo> response =
                                            Response.fromData(RspCode.FAILED, "登录失败", new LoginInfo());
                                    callback.call(Callback.OPERATION_FAILED, response);
                                }
                            }
                        }
                );
    }

    @Override
    public void setGlobalCallback(Callback<String> callback) {

    }

    @Override
    public void setLocaleLanguage(Context context, String lang, Callback<String> callback) {

        // The callback is handed to LanguageUtil as is, so no Response is built here, and when it
        // is called is up to LanguageUtil.
        LanguageUtil.updateLocale(context, lang, callback);
    }

    @Override
    public void getLocaleLanguage(final Context context, final Callback<String> callback) {
        // Sends the locale read by LanguageUtil.getCurrentLocale to the server, then takes the
        // Result's info text as the language to apply.
        AloneLoginManager.get().getLocaleLanguage(context, LanguageUtil.getCurrentLocale(context)).subscribe(new Subscriber<Result<Void>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Response<String> response = Response.fromThrowable(RspCode.FAILED, e);
                callback.call(Callback.OPERATION_FAILED, response);
                ErrorUtil.printStacktrace(e);
            }

            @Override
            public void onNext(Result<Void> loginInfoResult) {
                if (loginInfoResult != null && loginInfoResult.isOk()) {
                    SDKLog.i("getLocaleLanguage" + loginInfoResult.getInfo());
                    // The returned info string is passed to LanguageUtil.setLocalLanguage before
                    // the callback runs, and the same string is sent back as the response data.
                    LanguageUtil.setLocalLanguage(context, loginInfoResult.getInfo());
                    Response<String> response =
                            Response.fromData(RspCode.SUCCESS, loginInfoResult.getInfo());
                    callback.call(Callback.OPERATION_OK, response);
                } else {
                    // Failure uses OPERATION_FAILED with an empty string as data and a fixed
                    // English message.
                    Response<String> response =
                            Response.fromData(RspCode.FAILED, "get format locale language failed", "");
                    callback.call(Callback.OPERATION_FAILED, response);
                }
            }
        });
    }

    @Override
    public boolean checkPermissions(Context context, String[] permissions, String rationaleMessage) {
        // Returns Util.checkPermission's answer unchanged, passing the permissions and
        // rationaleMessage along with the context.
        return Util.checkPermission(context, permissions, rationaleMessage);
    }

    @Override
    public void thirdExtend(String tag, final String jsonMessage) {
        // Passes tag and jsonMessage on to the login manager without parsing the JSON; nothing is
        // reported back.
        AloneLoginManager.get().thirdExtend(tag, jsonMessage);
    }


    /**
     * Holder class: INS is created when CREATOR is first initialized, which only get() triggers,
     * and the JVM initializes a class only once.
     */
    private static final class CREATOR {
        private static final AloneApiImpl INS = new AloneApiImpl();
    }
}
