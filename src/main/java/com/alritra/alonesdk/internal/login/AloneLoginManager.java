/*
 * Coordinates login, account switching, SNS binding and profile updates by chaining RxJava
 * observables. Identities and tokens come from the third-party SDK invoker, server calls go
 * through AloneLoginReqManager, and accepted responses are written into the shared
 * AloneLoginStatus singleton. Most flows end in loginByTokenAndSync, which stores the returned
 * LoginInfo together with its TokenInfo before passing the result on. Failures are raised by
 * throwing inside operators, so subscribers receive them through onError. Methods acting on the
 * current user read AloneLoginStatus before any server call, so a login must have completed first.
 */
package com.alritra.alonesdk.internal.login;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.internal.data.info.AvatarInfo;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.AloneIllegalError;
import com.alritra.alonesdk.internal.exception.AloneRuntimeError;
import com.alritra.alonesdk.internal.exception.BindSnsError;
import com.alritra.alonesdk.internal.exception.GetTokenError;
import com.alritra.alonesdk.internal.exception.GuestLoginError;
import com.alritra.alonesdk.internal.exception.NeedLoginError;
import com.alritra.alonesdk.internal.exception.SwitchIllegalError;
import com.alritra.alonesdk.internal.exception.SyncLoginInfoError;
import com.alritra.alonesdk.internal.exception.SyncUserListError;
import com.alritra.alonesdk.internal.exception.TokenError;
import com.alritra.alonesdk.internal.exception.TokenUserListError;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.LanguageUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Process-wide singleton reached only through get(); it holds no fields of its own, so all login
 * state lives in AloneLoginStatus and AloneLoginDataManager.
 */
public class    AloneLoginManager {

    private AloneLoginManager() {
    }

    /**
     * Holder idiom: INS is built when get() first touches CREATOR, and JVM class initialization
     * guarantees it is created once, even when several threads call get() together.
     */
    private static final class CREATOR {
        private static final AloneLoginManager INS = new AloneLoginManager();
    }

    public static AloneLoginManager get() {
        return CREATOR.INS;
    }

    /**
     * Only asks the invoker for an identity of the given type; nothing is exchanged or stored
     * here, and the emitted IdentityInfo is what loginByIdentity expects.
     */
    public Observable<IdentityInfo> getIdentity(final String type, final HashMap<String, String> extra) {
        return ThirdSDKManager.get().getInvoker().getIdentity(type, extra);
    }

    /**
     * Two steps: the invoker turns the identity into a token, then loginByTokenAndSync logs in
     * with it and updates AloneLoginStatus.
     */
    public Observable<Result<LoginInfo>> loginByIdentity(final IdentityInfo identityInfo) {
        SDKLog.i("login by identity : " + identityInfo.type + "\t" + identityInfo.indentity);
        return ThirdSDKManager.get().getInvoker().getToken(identityInfo).flatMap(new Func1<Result<TokenInfo>, Observable<Result<LoginInfo>>>() {
            @Override
            public Observable<Result<LoginInfo>> call(Result<TokenInfo> tokenInfoResult) {
                // An ok result with null data also fails, and GetTokenError keeps both the
                // response and the identity for the subscriber.
                if (tokenInfoResult.isOk() && tokenInfoResult.getData() != null) {
                    return loginByTokenAndSync(tokenInfoResult.getData());
                } else {
                    throw new GetTokenError(tokenInfoResult, identityInfo);
                }
            }
        });
    }

    /**
     * Refreshes the user list using the token of the most recently saved account. The work runs
     * blocking on an io thread and results or errors are delivered on the main thread.
     */
    public Observable<Result<UserListInfo>> refreshUserInfo() {
        return Observable.create(new Observable.OnSubscribe<Result<UserListInfo>>() {
            @Override
            public void call(Subscriber<? super Result<UserListInfo>> subscriber) {
                // Blocks the io thread until getLast emits; BlockingObservable.first() throws if
                // the source completes without emitting.
                AloneLoginDataWrapper mLastData = AloneLoginDataManager.get().getLast().toBlocking().first();
                // EMPTY is the sentinel for no saved account and is compared with equals, so this
                // check must run before any getter is used.
                if (mLastData.equals(AloneLoginDataWrapper.EMPTY)) {
                    subscriber.onError(new AloneRuntimeError(AloneSdk.getConfigs().getLangContent().get("no_available_account")));
                    return;
                }
                if (!TextUtils.isEmpty(mLastData.getToken())) {
                    TokenInfo tokenInfo = new TokenInfo(mLastData.getToken(), mLastData.getType(), mLastData.isAuto());
                    SDKLog.i("refreshUserInfo by TokenInfo : " + tokenInfo.type + "\t" + tokenInfo);
                    // The private overload runs listUserByToken and then UpdateUserListStatusFunc
                    // synchronously, so the user list is stored before onNext fires; errors thrown
                    // there leave first() as exceptions.
                    Result<UserListInfo> result = refreshUserInfo(tokenInfo).toBlocking().first();
                    if (result != null) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new AloneRuntimeError("Result is null"));
                    }
                } else {
                    subscriber.onError(new AloneRuntimeError(AloneSdk.getConfigs().getLangContent().get("no_available_token")));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(new Action1<Throwable>() {
            // Side effect only: the error still reaches the subscriber unchanged. The try/catch
            // stops a failure while logging from escaping this callback.
            @Override
            public void call(Throwable throwable) {
                try {
                    if (throwable instanceof GuestLoginError) {
                        SDKLog.e("That's impossible! Guest login failed!");
                    }
                } catch (Exception e) {
                    SDKLog.e("Exception while doOnError occurred [" + e.getClass() + "] : " + e.getMessage(), e);
                }
            }
        });
    }

    /**
     * The LoginInfo result reaches downstream only after AloneLoginStatus.update has accepted it;
     * otherwise UpdateLoginStatusFunc throws instead of emitting.
     */
    public Observable<Result<LoginInfo>> loginByTokenAndSync(final TokenInfo tokenInfo) {
        return loginByToken(tokenInfo).map(new UpdateLoginStatusFunc(tokenInfo));

    }

    /**
     * Counterpart for user lists: the list result is stored through updateUserList before it is
     * emitted.
     */
    private Observable<Result<UserListInfo>> refreshUserInfo(final TokenInfo tokenInfo) {
        return listUserByToken(tokenInfo).map(new UpdateUserListStatusFunc(tokenInfo));
    }

    @NonNull
    public Observable<Result<LoginInfo>> loginByToken(final TokenInfo tokenInfo) {
        // Raw server call with no status update; callers that need AloneLoginStatus kept in step
        // should use loginByTokenAndSync.
        return AloneLoginReqManager.get().loginByToken(tokenInfo);
    }

    @NonNull
    public Observable<Result<UserListInfo>> listUserByToken(final TokenInfo tokenInfo) {
        // Raw server call with no status update; refreshUserInfo adds the sync step.
        return AloneLoginReqManager.get().listUserByToken(tokenInfo);
    }

    /**
     * Two preconditions are checked before any network call: a stored token must exist, and uid
     * must equal the logged-in uid. TextUtils.equals also treats two nulls as equal. A failed
     * check returns an error observable instead of throwing.
     */
    public Observable<Result<LoginInfo>> bindSns(final String uid, final IdentityInfo identityInfo) {
        TokenInfo tokenInfo = AloneLoginStatus.get().getTokenInfo();
        if (tokenInfo == null) {
            return Observable.error(new NeedLoginError(AloneSdk.getConfigs().getLangContent().get("bind_account")));
        }
        if (!TextUtils.equals(uid, AloneLoginStatus.get().getUid())) {
            return Observable.error(new RuntimeException(AloneSdk.getConfigs().getLangContent().get("login_status_not_match")));
        }
        return AloneLoginReqManager.get().bindSns(uid, identityInfo).flatMap(new Func1<Result<Void>, Observable<Result<LoginInfo>>>() {
            @Override
            public Observable<Result<LoginInfo>> call(Result<Void> voidResult) {
                if (!voidResult.isOk()) {
                    throw new BindSnsError(uid, identityInfo, voidResult);
                }
                // After a successful bind the current session logs in again so the stored
                // LoginInfo includes the new binding; the token is read again when the bind
                // response arrives.
                return loginByTokenAndSync(AloneLoginStatus.get().getTokenInfo());
            }
        });
    }

    /**
     * Accepts the switch only when the result is ok, carries data and has a non-empty token
     * string; otherwise GetTokenError is raised with no identity because none exists in this flow.
     */
    public Observable<Result<LoginInfo>> switchThirdAccount(final String type, final HashMap<String, String> args) {
        return ThirdSDKManager.get().getInvoker().switchThirdAccount(type, args).flatMap(new Func1<Result<TokenInfo>, Observable<Result<LoginInfo>>>() {
            @Override
            public Observable<Result<LoginInfo>> call(Result<TokenInfo> result) {
                SDKLog.i("SwitchAccount:tokenInfo" + (result.getData() != null ? " received" : " missing"));
                TokenInfo info = result.getData();
                if (result.isOk() && info != null && !TextUtils.isEmpty(info.token)) {
                    // Overwrites the type on the received TokenInfo object, so the session is
                    // recorded under the type that was requested.
                    info.type = type;
                    return loginByTokenAndSync(info);
                } else {
                    throw new GetTokenError(result, null);
                }
            }
        });
    }

    /**
     * Looks up the saved entry for uid and chooses how to log in from it. Example: with no saved
     * phone, no SNS info and an empty token, a new guest login is made. With saved phone "A" while
     * the current mobile is "B", every branch fails and SwitchIllegalError is thrown. Results are
     * observed on the main thread.
     */
    public Observable<Result<LoginInfo>> switchAccount(final String uid) {
        return AloneLoginDataManager.get().findById(uid)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<AloneLoginDataWrapper, Observable<Result<LoginInfo>>>() {
                    @Override
                    public Observable<Result<LoginInfo>> call(AloneLoginDataWrapper loginData) {
                        // Switching needs an active session, because its mobile decides which
                        // branch is allowed.
                        final LoginInfo loginInfo = AloneLoginStatus.get().getLoginInfo();
                        if (loginInfo == null) {
                            throw new NeedLoginError(AloneSdk.getConfigs().getLangContent().get("switch_account"));
                        }
                        if (loginData.equals(AloneLoginDataWrapper.EMPTY)) {
                            throw new SwitchIllegalError(uid, null);
                        }
                        // Same phone as the current login plus a saved token means the saved token
                        // is reused. Since TextUtils.equals(null, null) is true, an entry with no
                        // phone also takes this branch when the current login has no mobile.
                        if (TextUtils.equals(loginData.getPhone(), loginInfo.mobile) && !TextUtils.isEmpty(loginData.getToken())) {
                            TokenInfo tokenInfo = new TokenInfo(loginData.getToken(), loginData.getType(), loginData.isAuto());
                            return loginByTokenAndSync(tokenInfo);

                        } else if (TextUtils.isEmpty(loginData.getPhone()) && TextUtils.isEmpty(loginData.getSnsInfo())) {
                            // Entry bound to neither a phone nor SNS: a saved token is reused
                            // first.
                            if (!TextUtils.isEmpty(loginData.getToken())) {
                                TokenInfo tokenInfo = new TokenInfo(loginData.getToken(), loginData.getType(), loginData.isAuto());
                                return loginByTokenAndSync(tokenInfo);
                            }

                            // Without a token a fresh guest login goes through the invoker, with
                            // extras built from the entry's saved auto flag, and its token is then
                            // synced like any other login.
                            return ThirdSDKManager.get().getInvoker().loginByType("tyGuest", LoginUtil.genAutoExtra(loginData.isAuto()))
                                    .flatMap(new Func1<Result<TokenInfo>, Observable<Result<LoginInfo>>>() {
                                        @Override
                                        public Observable<Result<LoginInfo>> call(Result<TokenInfo> tokenInfoResult) {
                                            if (tokenInfoResult.isOk() && tokenInfoResult.getData() != null) {
                                                final TokenInfo tokenInfo = tokenInfoResult.getData();
                                                return loginByTokenAndSync(tokenInfo);
                                            } else {
                                                throw new GuestLoginError(tokenInfoResult);
                                            }
                                        }
                                    });
                        } else {
                            // Any other entry, for example one with SNS info or a different phone,
                            // is rejected; the error carries the entry for diagnosis.
                            throw new SwitchIllegalError(uid, loginData);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requires a logged-in uid and a non-empty path. A successful upload is followed by a re-login
     * with the current token, so subscribers receive a refreshed LoginInfo rather than the
     * AvatarInfo.
     */
    public Observable<Result<LoginInfo>> updateAvatar(final String path, final boolean isLocal) {
        if (TextUtils.isEmpty(AloneLoginStatus.get().getUid())) {
            return Observable.error(new NeedLoginError(AloneSdk.getConfigs().getLangContent().get("set_avatar")));
        }
        if (TextUtils.isEmpty(path)) {
            return Observable.error(new AloneIllegalError("empty path"));
        }
        return AloneLoginReqManager.get().setAvatar(path, isLocal)
                .flatMap(new Func1<Result<AvatarInfo>, Observable<Result<LoginInfo>>>() {
                    @Override
                    public Observable<Result<LoginInfo>> call(Result<AvatarInfo> avatarInfo) {
                        if (!avatarInfo.isOk() || avatarInfo.getData() == null) {
                            throw new AloneRuntimeError(avatarInfo.getInfo());
                        }
                        // update userInfo
                        return loginByTokenAndSync(AloneLoginStatus.get().getTokenInfo());
                    }
                });
    }

    /**
     * Fetches language content, stores it on the device and in AloneSdk, then sends the user-info
     * request. It neither checks for a login nor resyncs AloneLoginStatus, and it emits the raw
     * AvatarInfo result.
     */
    public Observable<Result<AvatarInfo>> setLocaleUserInfo(final Context context, final String lang, final HashMap<String, String> avatarInfo){
        return AloneLoginReqManager.get().getLanguageContent(lang)
                .flatMap(new Func1<Result<Void>, Observable<Result<AvatarInfo>>>() {
                    @Override
                    public Observable<Result<AvatarInfo>> call(Result<Void> voidResult) {
                        // The response info is both the language JSON on success and the error
                        // message on failure; an ok result with empty info also counts as failure.
                        if(!voidResult.isOk() || TextUtils.isEmpty(voidResult.getInfo()))
                            throw new AloneRuntimeError(voidResult.getInfo());
                        try {
                            // A JSONException is only printed, so the setUserInfo request below is
                            // still sent, even if the language content was not applied.
                            LanguageUtil.setLanguageContent(context, voidResult.getInfo());
                            AloneSdk.setLangContent(LanguageUtil.jsonToMap(voidResult.getInfo()));
                        } catch (JSONException e) { e.printStackTrace(); }
                        return AloneLoginReqManager.get().setUserInfo(lang, avatarInfo);
                    }
                });
    }

    /**
     * Same pattern as updateAvatar: requires a uid and resyncs the login after the server accepts
     * the change, so subscribers get the updated LoginInfo.
     */
    public Observable<Result<LoginInfo>> setUserInfo(final String lang, final HashMap<String, String> avatarInfo){
        if (TextUtils.isEmpty(AloneLoginStatus.get().getUid())) {
            return Observable.error(new NeedLoginError(AloneSdk.getConfigs().getLangContent().get("set_user_info")));
        }
        return AloneLoginReqManager.get().setUserInfo(lang, avatarInfo)
                .flatMap(new Func1<Result<AvatarInfo>, Observable<Result<LoginInfo>>>() {
                    @Override
                    public Observable<Result<LoginInfo>> call(Result<AvatarInfo> avatarInfo) {
                        if (!avatarInfo.isOk() || avatarInfo.getData() == null) {
                            throw new AloneRuntimeError(avatarInfo.getInfo());
                        }
                        // update userInfo
                        return loginByTokenAndSync(AloneLoginStatus.get().getTokenInfo());
                    }
                });
    }

    /**
     * Plain delegate; the result carries no status update.
     */
    @NonNull
    public Observable<Result<Void>> getLocaleLanguage(final Context context, final String language) {
        return AloneLoginReqManager.get().getLocaleLanguage(language);
    }

    public Observable<Result<Void>> getLanguageContent(final String lang) {
        return AloneLoginReqManager.get().getLanguageContent(lang);
    }

    /**
     * Forwarded to the invoker as is; nothing in AloneLoginStatus is touched here.
     */
    public void exitGame(final String sdkName) {
        ThirdSDKManager.get().getInvoker().exitGame(sdkName);
    }

    /**
     * Only the third-party SDK is told to log out; the stored login status is not cleared here.
     */
    public void logoutAccount(final String sdkName) {
        ThirdSDKManager.get().getInvoker().logoutAccount(sdkName);
    }

    /**
     * Forwards an action with a JSON string extra to the third party SDK.
     */
    public void thirdExtend(String action, final String extra) {
        ThirdSDKManager.get().getInvoker().thirdExtend(action, extra);
    }
    // Inner Classes ==================================================================================================
    private class UpdateLoginStatusFunc implements Func1<Result<LoginInfo>, Result<LoginInfo>> {
        /**
         * Token the login was made with; it is stored with the response so later calls such as
         * bindSns can reuse it.
         */
        private final TokenInfo mTokenInfo;

        private UpdateLoginStatusFunc(TokenInfo tokenInfo) {
            this.mTokenInfo = tokenInfo;
        }

        /**
         * Checks run in order: a failed or empty response raises TokenError, a response the status
         * store rejects raises SyncLoginInfoError, and only a stored result triggers the extend
         * call and is emitted. Subscribers can thus tell a server failure from a local sync
         * failure.
         */
        @Override
        public Result<LoginInfo> call(Result<LoginInfo> loginInfoResult) {
            if (loginInfoResult.isOk() && loginInfoResult.getData() != null) {
                if (AloneLoginStatus.get().update(loginInfoResult.getData(), mTokenInfo)) {
                    // Sent after every successful sync, so each login or profile refresh repeats
                    // this setup request.
                    thirdExtend("googleplay", "{\"action\": \"ACTION_GOOGLEPLAY\", \"startSetup\":true}");
                    return loginInfoResult;
                } else {
                    throw new SyncLoginInfoError(loginInfoResult, mTokenInfo);
                }
            } else {
                throw new TokenError(loginInfoResult, mTokenInfo);
            }
        }
    }

    /**
     * Same check-store-emit sequence for user lists, with TokenUserListError and SyncUserListError
     * as the two failure types.
     */
    private class UpdateUserListStatusFunc implements Func1<Result<UserListInfo>, Result<UserListInfo>> {
        private final TokenInfo mTokenInfo;

        private UpdateUserListStatusFunc(TokenInfo tokenInfo) {
            this.mTokenInfo = tokenInfo;
        }

        @Override
        public Result<UserListInfo> call(Result<UserListInfo> listInfoResult) {
            if (listInfoResult.isOk() && listInfoResult.getData() != null) {
                // A false from updateUserList means the list was not stored, so the result is
                // withheld and SyncUserListError is raised.
                if (AloneLoginStatus.get().updateUserList(listInfoResult.getData(), mTokenInfo)) {
                    thirdExtend("googleplay", "{\"action\": \"ACTION_GOOGLEPLAY\", \"startSetup\":true}");
                    return listInfoResult;
                } else {
                    throw new SyncUserListError(listInfoResult, mTokenInfo);
                }
            } else {
                throw new TokenUserListError(listInfoResult, mTokenInfo);
            }
        }
    }
}
