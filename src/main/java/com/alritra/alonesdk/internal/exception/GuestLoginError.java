/*
 * Runtime error whose message is the result's info, or empty when no result is given. The result
 * itself is not retained.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;

/**
 * 游客登录未能取得 token, 消息为服务端的 info
 */
public class GuestLoginError extends RuntimeException implements AloneError {

    public GuestLoginError(Result<TokenInfo> result) {
        super(null != result ? result.getInfo() : "");
    }
}
