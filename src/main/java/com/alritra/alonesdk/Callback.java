package com.alritra.alonesdk;

/**
 * 所有异步操作均通过此接口执行回调（字段见 {@link Response#code} {@link Response#msg} {@link Response#data}）
 *
 * {@link AloneApi} 提供了各内核级服务的调用入口,所有通过{@link AloneApi}访问的服务均通过此回调反馈结果,
 * 注意回调中的不同字段对应着不同的接口定义。
 */
public interface Callback<T> {
    /**
     * 0.成功
     */
    int OPERATION_OK = 0;
    /**
     * 1.操作失败
     */
    int OPERATION_FAILED = 1;
    /**
     * 2.操作取消
     */
    int OPERATION_CANCEL = 2;


    void call(int code, Response<T> data);
}
