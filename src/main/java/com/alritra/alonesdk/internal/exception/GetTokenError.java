/*
 * Reports a failed token fetch, either from an exception thrown during the request or from a
 * server Result, and keeps the identity involved so callers can react to it.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;

public class GetTokenError extends RuntimeException implements AloneError {
    private final Result<TokenInfo> mTokenInfo;
    private final IdentityInfo mIdentityInfo;

    /**
     * The throwable must be non-null because its message is read; the message becomes "Get token
     * failed : " followed by that text.
     */
    public GetTokenError(IdentityInfo identityInfo, Throwable throwable) {
        super("Get token failed : " + throwable.getMessage(), throwable);
        mIdentityInfo = identityInfo;
        mTokenInfo = null;
    }

    public GetTokenError(Result<TokenInfo> tokenInfo, IdentityInfo identityInfo) {
        // A null result gives an empty super message instead of null.
        super(null != tokenInfo ? tokenInfo.getInfo() : "");
        mTokenInfo = tokenInfo;
        mIdentityInfo = identityInfo;
    }

    public IdentityInfo getIdentityInfo() {
        return mIdentityInfo;
    }

    public Result<TokenInfo> getTokenInfo() {
        return mTokenInfo;
    }

    @Override
    public String getMessage() {
        // When a server result is held, its info text wins over the message built in the
        // constructor.
        if (null != mTokenInfo) {
            return mTokenInfo.getInfo();
        } else {
            return super.getMessage();
        }
    }
}
