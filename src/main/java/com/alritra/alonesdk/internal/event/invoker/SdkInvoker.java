/*
 * Looks up third-party SDK implementations by name in registries such as LoginSDKs and PaySDKs,
 * and forwards login, pay, user-info, exit and extend requests to them. Observable methods return
 * the SDK's stream, or Observable.error with LoginTypeError or PayTypeError when no SDK is
 * registered under the name. Void methods log and return in that case. Token results pass through
 * a private getToken that stamps the login type and auto flag onto successful data. init
 * subscribes to lifecycle events from ActivityInjectorImpl and fans them out to every SDK in
 * LifeMoreSDKs, LifeSDKs or DestroySDKs.
 */
package com.alritra.alonesdk.internal.event.invoker;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.internal.event.UnSafeEvent;
import com.alritra.alonesdk.internal.exception.LoginTypeError;
import com.alritra.alonesdk.internal.exception.PayTypeError;
import com.alritra.alonesdk.internal.login.LoginUtil;
import com.alritra.alonesdk.internal.pay.PayResult;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.SDKDestroy;
import com.alritra.gamecenter.android.thirdSDK.SDKExit;
import com.alritra.gamecenter.android.thirdSDK.SDKExtend;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;
import com.alritra.gamecenter.android.thirdSDK.SDKLifeMore;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.SDKPay;
import com.alritra.gamecenter.android.thirdSDK.SDKSwitchAccount;
import com.alritra.gamecenter.android.thirdSDK.SDKUserInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExitSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeMoreSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.SwitchAccountSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.UserInfoSDKs;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no fields; each call looks up its registry singleton afresh, so SDKs registered later are
 * still found.
 */
public class SdkInvoker {
    @NonNull
    public Observable<IdentityInfo> getIdentity(String sdkName, final HashMap<String, String> extra) {
        SDKLog.i("invoke login sdk getIdentity " + sdkName + "\t" + (extra == null ? "" : extra.toString()));
        final SDKLogin sdk = LoginSDKs.get().getSDK(sdkName);
        if (sdk == null) {
            SDKLog.i("query login sdk failed");
            // The missing SDK is reported through onError, not thrown, so callers handle it in the
            // same place as SDK failures.
            return Observable.error(new LoginTypeError(sdkName));
        }
        return sdk.getIdentity(sdkName, extra);
    }

    @NonNull
    public Observable<Result<TokenInfo>> getToken(@NonNull final IdentityInfo identityInfo) {
        SDKLog.i("invoke login sdk getToken " + identityInfo.type + "\t" + identityInfo.indentity + "\t" + (identityInfo.extras == null ? "" : identityInfo.extras.toString()));
        final SDKLogin login = LoginSDKs.get().getSDK(identityInfo.type);
        if (null == login) {
            SDKLog.i("query login sdk failed");
            return Observable.error(new LoginTypeError(identityInfo.type));
        }
        return getToken(identityInfo, login, identityInfo.extras);
    }

    @NonNull
    public Observable<Result<TokenInfo>> loginByType(String sdkName, final HashMap<String, String> extra) {
        SDKLog.i("invoke login sdk loginByType " + sdkName + "\t" + (extra == null ? "" : extra.toString()));
        final SDKLogin login = LoginSDKs.get().getSDK(sdkName);
        if (login == null) {
            SDKLog.i("query login sdk failed");
            return Observable.error(new LoginTypeError(sdkName));
        }
        return login.getIdentity(sdkName, extra).flatMap(new Func1<IdentityInfo, Observable<Result<TokenInfo>>>(){
            @Override
            public Observable<Result<TokenInfo>> call(IdentityInfo identityInfo) {
                return getToken(identityInfo, login, extra);
            }
        });
    }

    /**
     * map changes the result only when data is present and isOk() holds; failed results pass
     * through untouched. On success, data.type is overwritten with identityInfo.type, so a token
     * for identity type "x" always reports "x".
     */
    private Observable<Result<TokenInfo>> getToken(@NonNull final IdentityInfo identityInfo,
                                                   @NonNull final SDKLogin login, final HashMap<String, String> extra) {
        return login.getToken(identityInfo, extra).map(new Func1<Result<TokenInfo>, Result<TokenInfo>>() {
            @Override
            public Result<TokenInfo> call(Result<TokenInfo> result) {
                //注入type,auto
                if (result.getData() != null && result.isOk()) {
                    result.getData().type = identityInfo.type;
                    result.getData().auto = LoginUtil.getExtraAuto(extra);
                }
                return result;
            }
        });
    }

    @NonNull
    public Observable<Result<TokenInfo>> switchThirdAccount(String sdkName, HashMap<String, String> extra) {
        final SDKSwitchAccount switchAccount = SwitchAccountSDKs.get().getSDK(sdkName);
        if (switchAccount == null){
            SDKLog.i("query switchAccount sdk failed");
            return Observable.error(new LoginTypeError(sdkName));
        }
        return switchAccount.switchAccount(sdkName, extra).flatMap(new Func1<IdentityInfo, Observable<Result<TokenInfo>>>(){
            @Override
            public Observable<Result<TokenInfo>> call(IdentityInfo identityInfo) {
                return getToken(identityInfo, switchAccount, identityInfo.extras);
            }
        });
    }

    public Observable<HashMap<String, String>> getUserInfo(String sdkName) {
        final SDKUserInfo sdk = UserInfoSDKs.get().getSDK(sdkName);
        if (sdk == null) {
            SDKLog.i("query userInfo sdk failed");
            return Observable.error(new LoginTypeError(sdkName));
        }
        // This is the only method that forces threading: the work is subscribed on the computation
        // scheduler and results are delivered on the Android main thread. The other methods keep
        // whatever scheduling the SDK's observable has.
        return sdk.getUserInfo(sdkName).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<HashMap<String, String>> getPayInfo(String sdkName) {
        final SDKPay sdk = PaySDKs.get().getSDK(sdkName);
        if (sdk == null) {
            SDKLog.i("query pay sdk failed [" + sdkName + "]");
            // Pay lookups fail with PayTypeError rather than LoginTypeError, and the log wraps the
            // name in brackets so an empty name is still visible.
            return Observable.error(new PayTypeError(sdkName));
        }
        return sdk.getPayInfo(sdkName);
    }

    @NonNull
    public Observable<PayResult> payByType(String sdkName, OrderInfo orderInfo) {
        final SDKPay sdk = PaySDKs.get().getSDK(sdkName);
        if (sdk == null) {
            SDKLog.i("query pay sdk failed [" + sdkName + "]");
            return Observable.error(new PayTypeError(sdkName));
        }
        return sdk.pay(sdkName, orderInfo);
    }

    public void exitGame(String sdkName) {
        // exitGame and logoutAccount share the ExitSDKs registry; an unknown name only logs an
        // error.
        final SDKExit sdk = ExitSDKs.get().getSDK(sdkName);
        if (sdk == null) {
            SDKLog.e("The corresponding SDK was not found, please confirm sdkname");
            return;
        }
        sdk.exitGame();
    }

    public void logoutAccount(String sdkName) {
        final SDKExit sdk = ExitSDKs.get().getSDK(sdkName);
        if (sdk == null) {
            SDKLog.e("The corresponding SDK was not found, please confirm sdkname");
            return;
        }
        sdk.logoutAccount();
    }

    public void thirdExtend(String sdkName,String param){
        final SDKExtend sdk = ExtendSDKs.get().getSDK(sdkName);
        if (sdk == null) {
            SDKLog.e("未找到对应的SDK，请确认sdkName");
            return;
        }
        // The name and the raw param string go to command unchanged; their meaning is up to the
        // SDK.
        sdk.command(sdkName,param);
    }

    /**
     * Maps bus event names to fan-out methods. RESTART, STOP and START drop the Activity payload
     * because SDKLifeMore's matching callbacks take no argument. ON_ACT_CREATE and ON_BACK_PRESSED
     * have no subscriber here.
     */
    public void init() {
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_DESTROY") {
            @Override
            public void onNext(Activity activity) {
                callOnActivityDestory(activity);
            }
        });
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_PAUSE") {
            @Override
            public void onNext(Activity act) {
                callOnPause(act);
            }
        });
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_RESTART") {
            @Override
            public void onNext(Activity act) {
                callOnRestart();
            }
        });
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_STOP") {
            @Override
            public void onNext(Activity act) {
                callOnStop();
            }
        });
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_START") {
            @Override
            public void onNext(Activity act) {
                callOnStart();
            }
        });
        RxBus.get().subscribe(new UnSafeEvent<Intent>("ON_NEW_INTENT") {
            @Override
            public void onNext(Intent intent) {
                callOnNewIntent(intent);
            }
        });
        RxBus.get().subscribe(new UnSafeEvent<Activity>("ON_ACT_RESUME") {
            @Override
            public void onNext(Activity act) {
                callOnResume(act);
            }
        });
        RxBus.get().subscribe(new UnSafeEvent<SDKLife.ActivityResult>("ON_ACT_RESULT") {
            @Override
            public void onNext(SDKLife.ActivityResult activityResult) {
                callOnActivityResult(activityResult);
            }
        });
    }
    private void callOnNewIntent(Intent intent) {
        // A null or empty LifeMoreSDKs list makes this a no-op, and the same guard is used in the
        // three methods below.
        List<SDKLifeMore> sdkList = LifeMoreSDKs.get().getAll();
        if (sdkList != null && sdkList.size() > 0) {
            for (SDKLifeMore sdkLifeMore : sdkList) {
                sdkLifeMore.onNewIntent(intent);
            }
        }
    }

    private void callOnStart() {
        List<SDKLifeMore> sdkList = LifeMoreSDKs.get().getAll();
        if (sdkList != null && sdkList.size() > 0) {
            for (SDKLifeMore sdkLifeMore : sdkList) {
                sdkLifeMore.onStart();
            }
        }
    }
    private void callOnStop() {
        List<SDKLifeMore> sdkList = LifeMoreSDKs.get().getAll();
        if (sdkList != null && sdkList.size() > 0) {
            for (SDKLifeMore sdkLifeMore : sdkList) {
                sdkLifeMore.onStop();
            }
        }
    }
    private void callOnRestart() {
        List<SDKLifeMore> sdkList = LifeMoreSDKs.get().getAll();
        if (sdkList != null && sdkList.size() > 0) {
            for (SDKLifeMore sdkLifeMore : sdkList) {
                sdkLifeMore.onRestart();
            }
        }
    }

    private void callOnActivityDestory(Activity activity) {
        // Unlike the LifeMoreSDKs loops, the DestroySDKs and LifeSDKs loops skip null entries in
        // the list as well as a null list.
        List<SDKDestroy> list = DestroySDKs.get().getAll();
        if (null == list) {
            return;
        }
        for (SDKDestroy sdk : list) {
            if (sdk != null) {
                sdk.onActivityDestroy(activity);
            }
        }
    }

    private void callOnActivityResult(SDKLife.ActivityResult activityResult) {
        List<SDKLife> list = LifeSDKs.get().getAll();
        if (null == list) {
            return;
        }
        for (SDKLife sdk : list) {
            if (sdk != null) {
                sdk.onActivityResult(activityResult);
            }
        }
    }

    private void callOnResume(Activity activity) {
        List<SDKLife> list = LifeSDKs.get().getAll();
        if (null == list) {
            return;
        }
        for (SDKLife sdk : list) {
            if (sdk != null) {
                sdk.onResume(activity);
            }
        }
    }

    private void callOnPause(Activity activity) {
        List<SDKLife> list = LifeSDKs.get().getAll();
        if (null == list) {
            return;
        }
        for (SDKLife sdk : list) {
            if (sdk != null) {
                sdk.onPause(activity);
            }
        }
    }
}
