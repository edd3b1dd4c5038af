/*
 * Runtime error with a fixed message. The user list result and token info are taken by the
 * constructor but not stored, so handlers cannot inspect them.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.server.Result;

/**
 * 用户列表未能保存到本地
 */
public class SyncUserListError extends RuntimeException implements AloneError {

    public SyncUserListError(Result<UserListInfo> result, TokenInfo tokenInfo) {
        super("Sync user list failed");
    }
}
