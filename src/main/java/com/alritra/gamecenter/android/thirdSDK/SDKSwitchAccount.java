/*
 * Extends login with account switching, emitting the resulting identity through an RxJava
 * Observable.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.login.IdentityInfo;

import java.util.HashMap;

import rx.Observable;

public interface SDKSwitchAccount extends SDKLogin {
    Observable<IdentityInfo> switchAccount(String uid, HashMap<String, String> loginInfo);
}
