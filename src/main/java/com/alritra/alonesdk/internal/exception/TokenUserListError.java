/*
 * Runtime error whose message is the user list result's info, or an empty string for a null
 * result. The result and the token info are dropped after construction.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.server.Result;

/**
 * 服务端拒绝了用 token 查询用户列表, 消息为服务端的 info
 */
public class TokenUserListError extends RuntimeException implements AloneError {

    public TokenUserListError(Result<UserListInfo> result, TokenInfo tokenInfo) {
        super(null != result ? result.getInfo() : "");
    }
}
