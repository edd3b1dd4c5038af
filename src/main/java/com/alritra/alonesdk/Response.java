/*
 * Builds the Response objects that carry a status code, payload and message back to callers. There
 * are three factories: from raw data, from a thrown error, or from a server Result. fromResult
 * folds a server-side failure code into the status code. fromThrowable turns the error into a
 * message chosen by getThrowableMessage.
 */
package com.alritra.alonesdk;

import com.alritra.alonesdk.internal.data.server.ApiUtil;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.alonesdk.internal.exception.AloneError;
import com.alritra.alonesdk.internal.exception.AloneRuntimeError;

/**
 * 传输数据的通用容器
 * {@link AloneApi}中定义的各个接口均返回Response对象,在{@link Callback}中区分各种状态
 * {@link Callback}
 */
public class Response<T> {

    /**
     * 状态码 - 详见{@link RspCode}
     */
    public int code;
    public T data;

    public String msg;


    /**
     * data stays null. msg comes from getThrowableMessage, which uses the throwable's own message
     * only when it is an AloneError.
     */
    public static <T> Response<T> fromThrowable(int code, Throwable t) {
        Response<T> rsp = new Response<>();
        rsp.data = null;
        rsp.code = code;
        rsp.msg = getThrowableMessage(t);
        return rsp;
    }


    /**
     * 从纯数据返回一个Response对象
     *
     * @param code    状态码
     * @param data    返回的数据
     * @return 一个不为<code>null</code>的指定类型数据的对象
     */
    public static <T> Response<T> fromData(int code, T data) {
        // getMsgForCode returns an empty string for every code, so msg is always empty here.
        return Response.fromData(code, getMsgForCode(code), data);
    }

    public static <T> Response<T> fromData(int code, String msg, T data) {
        Response<T> rsp = new Response<>();
        rsp.data = data;
        rsp.code = code;
        rsp.msg = msg;
        return rsp;
    }

    /**
     * 从网络查询接口返回的纯数据 {@link Result} 转换为一个{@link Response}
     * <p/>
     * {@code result}是服务端应答数据的通用封装,在其中分割出数据域,提供状态码等错误状态
     * 该方法依据参数{@code result}的数据域封装为通过{@link Response}输出。
     *
     * @param result 服务端返回的标准结果,如果为<code>null</code>,将抛出异常
     * @return 一个不为<code>null</code>的指定类型数据的对象
     */
    public static <T> Response<T> fromResult(int code, Result<T> result) {
        Response<T> rsp = new Response<>();
        if (result == null) {
            // A null result throws before any field is filled, so no partly built Response is
            // returned.
            throw new AloneRuntimeError("result == null");
        } else {
            rsp.data = result.getData();
            rsp.msg = result.getInfo();
            // result非空
            if (result.isOk()) {
                rsp.code = code;
            } else {
                // A failure keeps both codes in one int: caller code 12 with server code 3 gives
                // 12 * 1000 + 3 = 12003.
                rsp.code = code * 1000 + result.getCode();
            }
        }
        return rsp;
    }


    /**
     * Order matters. An AloneError keeps its own message. A network error becomes the no-service
     * or the no-network message, depending on current connectivity. Anything else gets the default
     * message.
     */
    private static String getThrowableMessage(Throwable t) {
        if (t instanceof AloneError) {
            return t.getMessage();
        }
        if (ApiUtil.isNetWorkError(t)) {
            if (ApiUtil.isNetAvailable()) {
                return ApiUtil.ERROR_MSG_NO_SERVICE;
            } else {
                return ApiUtil.ERROR_MSG_NO_NETWORK;
            }
        }
        return ApiUtil.ERROR_MSG_NO_DEFAULT;
    }


    private static String getMsgForCode(int code) {
        return "";
    }
}
