/*
 * Runtime error for a rejected binding. Its message is the server result's info, or empty when the
 * result is null; only the result is kept, not the uid or identity.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.login.IdentityInfo;

/**
 * 绑定第三方账号被服务端拒绝, 消息为服务端的 info; code 2 表示该账号已被绑定
 */
public class BindSnsError extends RuntimeException implements AloneError {
    private final Result<Void> mResult;

    public BindSnsError(String uid, IdentityInfo identityInfo, Result<Void> result) {
        super(null != result ? result.getInfo() : "");
        mResult = result;
    }

    public Result<Void> getResult() {
        return mResult;
    }
}
