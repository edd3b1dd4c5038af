/*
 * Runtime error with a fixed message. The login result and token info passed in are accepted but
 * not stored, so handlers cannot read them back.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.server.Result;

/**
 * 登录成功, 但登录信息未能保存到本地
 */
public class SyncLoginInfoError extends RuntimeException implements AloneError {

    public SyncLoginInfoError(Result<LoginInfo> result, TokenInfo tokenInfo) {
        super("Sync login info failed");
    }
}
