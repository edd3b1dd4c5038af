/*
 * Declares a login SDK in two rx steps: getIdentity yields the user's identity for a login type,
 * and getToken trades that identity for a server token.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;

import java.util.HashMap;

import rx.Observable;

public interface SDKLogin extends SDK {
    Observable<IdentityInfo> getIdentity(String sdkName, HashMap<String, String> extra);

    Observable<Result<TokenInfo>> getToken(IdentityInfo identityInfo, HashMap<String, String> extra);
}
