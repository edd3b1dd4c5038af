/*
 * Runtime error whose message is the server result's info, or empty if the result is null. Neither
 * the result nor the token info is stored.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;

/**
 * 服务端拒绝了 token 登录, 消息为服务端的 info
 */
public class TokenError extends RuntimeException implements AloneError {

    public TokenError(Result<LoginInfo> result, TokenInfo tokenInfo) {
        super(null != result ? result.getInfo() : "");
    }
}
