/*
 * Runtime error carrying the order result's info as its message, or an empty message for a null
 * result. Neither the result nor the pay info map is retained.
 */
package com.alritra.alonesdk.internal.exception;

import com.alritra.alonesdk.internal.data.info.OrderInfo;
import com.alritra.alonesdk.internal.data.server.Result;

import java.util.HashMap;

/**
 * 下单失败, 消息为服务端的 info
 */
public class OrderError extends RuntimeException implements AloneError {

    public OrderError(Result<OrderInfo> result, HashMap<String, String> payInfo) {
        super(null != result ? result.getInfo() : "");
    }
}
