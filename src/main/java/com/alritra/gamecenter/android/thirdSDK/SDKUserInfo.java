/*
 * Declares a lookup of a user's details, keyed by uid, as string pairs.
 */
package com.alritra.gamecenter.android.thirdSDK;

import java.util.HashMap;

import rx.Observable;

public interface SDKUserInfo extends SDK {

    Observable<HashMap<String, String>> getUserInfo(String uid);
}
